package live.value19.bobox.data

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** Helpers for #EXTINF lines. */
object M3uUtils {
    // The parser asks for the same few keys on every #EXTINF line, so each pattern is compiled once.
    private val attributePatterns = ConcurrentHashMap<String, Regex>()

    /** The value of key="…" in an #EXTINF line, or null when the attribute is absent. */
    fun extractAttribute(line: String, key: String): String? =
        attributePatterns.getOrPut(key) { Regex("(?:^|[\\s:])" + Regex.escape(key) + "=\"([^\"]*)\"") }
            .find(line)?.groupValues?.get(1)

    /** A stable id for an entry without one: the same name and category always give the same id. */
    fun buildStreamId(name: String, category: String): String =
        UUID.nameUUIDFromBytes("$category|$name".toByteArray(Charsets.UTF_8)).toString()
}
