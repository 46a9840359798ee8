package live.value19.bobox.data.api

import android.content.Context
import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Device licence backend: JSON over HTTP. The device signs in with its MAC and install token and
 * gets its licence state; with a valid licence it asks for its playlists.
 */
class BoboxApiService {

    companion object {
        private const val DEFAULT_BASE_URL = "https://licence.example"

        /** Java system property that points the licence and update clients at another server. */
        const val SERVER_PROPERTY = "bobox.server"

        /** [path] on the server named by [SERVER_PROPERTY] (read at call time), or null when it is unset. */
        fun overrideUrl(path: String): String? =
            System.getProperty(SERVER_PROPERTY)?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() }?.plus(path)

        private val JSON = "application/json; charset=utf-8".toMediaType()

        // Shared, as each login makes a new BoboxApiService.
        private val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    private fun post(path: String, body: JSONObject): JSONObject {
        val request = Request.Builder()
            .url(overrideUrl(path) ?: (DEFAULT_BASE_URL + path))
            .post(body.toString().toRequestBody(JSON))
            .build()
        client.newCall(request).execute().use { response ->
            // A refusal comes with an error status and a JSON body, so the body is read either way.
            return JSONObject(response.body?.string().orEmpty())
        }
    }

    /** Never throws: an unreachable server or an unreadable answer gives success = false, isNetworkError = true. */
    fun deviceLogin(mac: String, context: Context): BoboxResponse {
        return try {
            val json = post("/api/device/login", JSONObject()
                .put("mac", mac)
                .put("installToken", InstallTokenManager.getOrCreate(context)))
            BoboxResponse(
                success = json.optBoolean("success", false),
                message = json.optStr("message"),
                mac = json.optStr("mac") ?: mac,
                deviceKey = json.optStr("deviceKey"),
                plan = json.optString("plan", ""),
                status = json.optString("status", ""),
                daysLeft = json.optInt("daysLeft", 0),
                expired = json.optBoolean("expired", false),
                renewSoon = json.optBoolean("renewSoon", false),
                streamType = json.optString("streamType", ""),
                m3uUrl = json.optStr("m3uUrl"),
                epgUrl = json.optStr("epgUrl"),
                xtreamServer = json.optStr("xtreamServer"),
                xtreamUser = json.optStr("xtreamUser"),
                xtreamPass = json.optStr("xtreamPass"),
                portalUrl = json.optStr("portalUrl"),
                supportWa = json.optString("supportWa", ""),
                playlists = parsePlaylists(json.optJSONArray("playlists"))
            )
        } catch (e: Exception) {
            Log.w("BoboxApiService", "Device login failed: ${e.message}")
            BoboxResponse(
                success = false, message = e.message, mac = mac, deviceKey = null, plan = "",
                status = "", daysLeft = 0, expired = false, renewSoon = false, streamType = "",
                m3uUrl = null, epgUrl = null, xtreamServer = null, xtreamUser = null,
                xtreamPass = null, portalUrl = null, supportWa = "", isNetworkError = true
            )
        }
    }

    /** The backend's playlists for this device; empty when there are none or the call fails. */
    fun fetchPlaylists(mac: String, deviceKey: String): List<BoboxPlaylist> {
        return try {
            val json = post("/api/device/playlists", JSONObject().put("mac", mac).put("deviceKey", deviceKey))
            parsePlaylists(json.optJSONArray("playlists"))
        } catch (e: Exception) {
            Log.w("BoboxApiService", "Playlist fetch failed: ${e.message}")
            emptyList()
        }
    }

    private fun parsePlaylists(array: JSONArray?): List<BoboxPlaylist> {
        if (array == null) return emptyList()
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map {
            BoboxPlaylist(
                type = it.optString("type", ""),
                name = it.optStr("name"),
                m3uUrl = it.optStr("m3uUrl"),
                xtreamServer = it.optStr("xtreamServer"),
                xtreamUser = it.optStr("xtreamUser"),
                xtreamPass = it.optStr("xtreamPass"),
                portalUrl = it.optStr("portalUrl"),
                epgUrl = it.optStr("epgUrl")
            )
        }
    }

    /** A string field, or null when it is missing, JSON null or blank. */
    private fun JSONObject.optStr(name: String): String? =
        if (isNull(name)) null else optString(name).takeIf { it.isNotBlank() }
}
