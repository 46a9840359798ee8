package live.value19.bobox.ui.viewmodel

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Server address and account taken from an Xtream Codes link. */
data class XtreamCredentials(val server: String, val username: String, val password: String)

/** Recognises Xtream Codes links (get.php / player_api.php with username and password). */
object XtreamDetector {
    /** Credentials from a get.php or player_api.php link, else null. */
    fun detect(url: String): XtreamCredentials? {
        val parsed = url.trim().toHttpUrlOrNull() ?: return null
        val page = parsed.pathSegments.lastOrNull()
        if (page != "get.php" && page != "player_api.php") return null
        return credentials(parsed)
    }

    /** Like detect, but for any link whose query carries a username and password. */
    fun detectAny(url: String): XtreamCredentials? = url.trim().toHttpUrlOrNull()?.let { credentials(it) }

    private fun credentials(url: HttpUrl): XtreamCredentials? {
        val user = url.queryParameter("username")?.takeIf { it.isNotEmpty() } ?: return null
        val pass = url.queryParameter("password")?.takeIf { it.isNotEmpty() } ?: return null
        val port = if (url.port != HttpUrl.defaultPort(url.scheme)) ":${url.port}" else ""
        // Keeps a path prefix such as http://host/panel for http://host/panel/get.php
        val prefix = url.encodedPath.substringBeforeLast('/')
        return XtreamCredentials("${url.scheme}://${url.host}$port$prefix", user, pass)
    }
}
