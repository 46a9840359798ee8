/*
 * Lazily turns an M3U playlist from the input stream into StreamEntity rows for playlistId,
 * yielding one row per URL line. Each #EXTINF line sets a pending name, group, tvg id and logo.
 * The next line that is not a comment uses them and then clears them, so a URL line with no
 * #EXTINF before it gets default names. A read error ends parsing quietly, and the reader is
 * closed once iteration finishes or fails.
 */
package live.value19.bobox.data

import android.util.Log
import live.value19.bobox.data.db.StreamEntity
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

class M3uStreamParser(private val input: InputStream, private val playlistId: Long) : Sequence<StreamEntity> {

    /**
     * Each call to iterator starts a fresh parse over the same input stream, and lines are read
     * only as elements are requested.
     */
    override fun iterator(): Iterator<StreamEntity> = iterator { parse() }

    suspend fun SequenceScope<StreamEntity>.parse() {
        val bufferedReader = BufferedReader(
            InputStreamReader(input, Charsets.UTF_8),
            65536
        )
        try {
            var line: String? = bufferedReader.readLine()
            var name: String? = null
            var group: String? = null
            var tvgId: String? = null
            var logo: String? = null
            while (line != null) {
                // Removing the carriage return handles CRLF files, and lines that are empty after
                // trimming are skipped.
                val trimmed = line.trimEnd('\r').trim()
                if (trimmed.isNotEmpty()) {
                    if (trimmed.startsWith("#EXTINF:")) {
                        // tvg-logo wins, and the plain logo attribute is used only when tvg-logo
                        // is absent.
                        logo = M3uUtils.extractAttribute(trimmed, "tvg-logo")
                        if (logo == null) {
                            logo = M3uUtils.extractAttribute(trimmed, "logo")
                        }
                        group = M3uUtils.extractAttribute(trimmed, "group-title")
                        tvgId = M3uUtils.extractAttribute(trimmed, "tvg-id")
                        name = M3uUtils.extractAttribute(trimmed, "tvg-name")
                        // Uses the first comma outside quotes, so the title is everything after it; a trailing
                        // comma gives no title.
                        var quoted = false
                        // For example, in #EXTINF:-1 group-title="A,B",News the comma inside the
                        // quotes is skipped, so the title is News.
                        val commaIndex = trimmed.indices.firstOrNull { i ->
                            if (trimmed[i] == '"') quoted = !quoted
                            trimmed[i] == ',' && !quoted
                        } ?: -1
                        // Channel title after the last attribute, used when tvg-name is missing
                        val title = if (commaIndex != -1 && commaIndex < trimmed.length - 1) {
                            trimmed.substring(commaIndex + 1).trim().takeIf { it.isNotEmpty() }
                        } else {
                            null
                        }
                        // An empty tvg-name counts as missing, so tvg-name="" followed by ,News
                        // gives the name News.
                        if (name != null && name.isEmpty()) {
                            name = null
                        }
                        if (name == null) {
                            name = title ?: "Unknown Channel"
                        }
                    } else if (!trimmed.startsWith("#") && !trimmed.isBlank()) {
                        // A URL line with no pending #EXTINF name is called Unknown Stream, and a
                        // missing group becomes the empty category.
                        val streamName = name ?: "Unknown Stream"
                        val category = group ?: ""
                        // The stream id is built from the name and the raw category, which is
                        // empty when there is no group-title.
                        val entity = StreamEntity(
                            playlistId = playlistId,
                            epgChannelId = tvgId,
                            streamId = M3uUtils.buildStreamId(streamName, category),
                            // Xtream-style paths tell films and series episodes from channels.
                            streamType = when {
                                // The checks run in order, so a URL that contains both /movie/ and
                                // /series/ becomes MOVIE.
                                trimmed.contains("/movie/") -> "MOVIE"
                                trimmed.contains("/series/") -> "SERIES"
                                else -> "LIVE"
                            },
                            name = streamName,
                            streamUrl = trimmed,
                            iconUrl = logo,
                            categoryId = if (category.isEmpty()) "Default" else category,
                            categoryName = if (category.isEmpty()) "General" else category
                        )
                        yield(entity)
                        // Clearing these makes the attributes apply to one URL only; a second URL
                        // after a single #EXTINF gets the default name.
                        name = null
                        tvgId = null
                        group = null
                        logo = null
                    }
                }
                // A failed read ends the loop just like the end of input, and entities already
                // yielded are kept.
                line = try {
                    bufferedReader.readLine()
                } catch (e: Exception) {
                    Log.w("M3uParser", "Stream read interrupted: " + e.message)
                    null
                }
            }
        } finally {
            // Errors from close are ignored, so they cannot replace an exception thrown while
            // parsing.
            try {
                bufferedReader.close()
            } catch (e: Exception) {
            }
        }
    }
}
