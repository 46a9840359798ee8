/*
 * Fetches account, category, stream, series and episode data from an Xtream Codes panel's
 * player_api.php and turns its JSON into the app's model classes. Every request goes through get,
 * which puts the username and password in the query and throws on a non-2xx status. list then
 * keeps only JSON arrays and drops entries that are not objects. The str and int helpers turn
 * missing, JSON null or empty fields into null, so one parse path serves panels that send numbers
 * as strings. Every call blocks on the network.
 */
package live.value19.bobox.data.api

import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/** A live, VOD or series category from get_*_categories. */
data class XtreamCategory(val category_id: String?, val category_name: String?)

/** Blocking client for an Xtream Codes panel's player_api.php; call it off the main thread. */
class XtreamClient(private val baseUrl: String) {
    companion object {
        // One client for every instance: a sync, a series page and an expiry lookup each make a new XtreamClient.
        private val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .build()
    }

    private fun get(user: String, pass: String, vararg params: Pair<String, String>): String {
        val url = "${baseUrl.trimEnd('/')}/player_api.php".toHttpUrl().newBuilder()
            .addQueryParameter("username", user)
            .addQueryParameter("password", pass)
            .apply { params.forEach { (k, v) -> addQueryParameter(k, v) } }
            .build()
        client.newCall(Request.Builder().url(url).build()).execute().use { resp ->
            if (!resp.isSuccessful) throw IOException("Xtream server answered HTTP ${resp.code}")
            // A missing body becomes an empty string. list reads it as an empty result, and the
            // JSONObject callers throw JSONException on it.
            return resp.body?.string() ?: ""
        }
    }

    private fun list(user: String, pass: String, action: String, vararg params: Pair<String, String>): List<JSONObject> {
        val body = get(user, pass, "action" to action, *params).trim()
        // Panels answer an empty list as [] or, for some actions, as {} or an empty body.
        if (!body.startsWith("[")) return emptyList()
        // Text that starts with "[" but is malformed makes JSONArray throw, and the exception
        // reaches the caller.
        val array = JSONArray(body)
        // Elements that are not objects, such as nulls, are skipped, so the result can be shorter
        // than the array.
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }
    }

    /**
     * The request carries no action. The result is null when the answer has no user_info object,
     * and a non-JSON body throws.
     */
    private fun userInfo(user: String, pass: String): JSONObject? =
        JSONObject(get(user, pass)).optJSONObject("user_info")

    private fun JSONObject.str(key: String): String? = if (isNull(key)) null else optString(key).takeIf { it.isNotEmpty() }
    /**
     * Accepts numbers sent as JSON numbers or as strings and truncates decimals: "12" gives 12,
     * "12.7" or 12.7 gives 12, and "abc" gives null.
     */
    private fun JSONObject.int(key: String): Int? = str(key)?.let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() }

    /** True when the panel accepts the account (user_info.auth == 1). */
    fun testLogin(user: String, pass: String): Boolean = try {
        // Both "1" and 1 pass through int. A missing user_info, a missing auth or any other value
        // gives false.
        userInfo(user, pass)?.int("auth") == 1
    } catch (e: Exception) {
        // Network, HTTP and parse failures all come back as false, the same as a refused account.
        false
    }

    /** user_info.exp_date as sent (epoch seconds), or null for an unlimited account. */
    fun fetchExpiryDate(user: String, pass: String): String? = userInfo(user, pass)?.str("exp_date")

    /**
     * A category with no id or name keeps null in that field; it is not dropped.
     */
    private fun categories(user: String, pass: String, action: String) =
        list(user, pass, action).map { XtreamCategory(it.str("category_id"), it.str("category_name")) }

    fun fetchLiveCategories(user: String, pass: String) = categories(user, pass, "get_live_categories")
    fun fetchMovieCategories(user: String, pass: String) = categories(user, pass, "get_vod_categories")
    fun fetchSeriesCategories(user: String, pass: String) = categories(user, pass, "get_series_categories")

    /**
     * tv_archive and tv_archive_duration are kept as raw opt values of whatever JSON type the
     * panel sent, null when absent. Every other field goes through str or int.
     */
    private fun streams(user: String, pass: String, action: String) = list(user, pass, action).map {
        XtreamStream(
            num = it.int("num"),
            name = it.str("name"),
            stream_id = it.int("stream_id"),
            stream_icon = it.str("stream_icon"),
            category_id = it.str("category_id"),
            rating = it.str("rating"),
            release_date = it.str("release_date"),
            container_extension = it.str("container_extension"),
            tv_archive = it.opt("tv_archive"),
            tv_archive_duration = it.opt("tv_archive_duration"),
            epg_channel_id = it.str("epg_channel_id")
        )
    }

    fun fetchLiveStreams(user: String, pass: String) = streams(user, pass, "get_live_streams")
    fun fetchMovieStreams(user: String, pass: String) = streams(user, pass, "get_vod_streams")

    /**
     * Series rows read series_id and cover in place of stream_id and stream_icon. The arguments
     * are positional in XtreamSeries order.
     */
    fun fetchSeriesList(user: String, pass: String) = list(user, pass, "get_series").map {
        XtreamSeries(it.str("name"), it.int("series_id"), it.str("cover"), it.str("category_id"), it.str("rating"), it.str("release_date"))
    }

    /** All episodes of a series, season by season, from get_series_info. */
    fun fetchSeriesEpisodes(user: String, pass: String, seriesId: String): List<XtreamEpisode> {
        // The episodes object is keyed by season. A missing or non-object episodes field gives an
        // empty list, while a non-JSON body throws.
        val episodes = JSONObject(get(user, pass, "action" to "get_series_info", "series_id" to seriesId))
            .optJSONObject("episodes") ?: return emptyList()
        // Season keys are sorted as numbers, so "10" comes after "2", and keys that are not
        // numbers go last. Within a season the panel's order is kept, and episodes without an id
        // are dropped.
        return episodes.keys().asSequence().sortedBy { it.toIntOrNull() ?: Int.MAX_VALUE }.flatMap { seasonKey ->
            val array = episodes.optJSONArray(seasonKey) ?: JSONArray()
            (0 until array.length()).mapNotNull { array.optJSONObject(it) }.mapNotNull { ep ->
                val id = ep.str("id") ?: return@mapNotNull null
                // Defaults: the title is "Episode N" from episode_num, the extension is mp4, and
                // the numbers are 0. A missing season falls back to the key, so key "3" gives
                // season 3.
                XtreamEpisode(
                    id = id,
                    title = ep.str("title") ?: "Episode ${ep.int("episode_num") ?: 0}",
                    containerExtension = ep.str("container_extension") ?: "mp4",
                    episodeNum = ep.int("episode_num") ?: 0,
                    season = ep.int("season") ?: seasonKey.toIntOrNull() ?: 0
                )
            }
        }.toList()
    }
}
