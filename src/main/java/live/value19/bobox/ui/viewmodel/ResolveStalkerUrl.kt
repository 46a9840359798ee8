package live.value19.bobox.ui.viewmodel

import android.util.Log
import live.value19.bobox.data.api.StalkerApiService
import live.value19.bobox.data.db.PlaylistEntity

/**
 * Execute a Stalker create_link to get a real URL, caching the StalkerApiService under [cacheKey].
 * Returns null on failure.
 */
internal fun IptvViewModel.resolveStalkerUrl(
    cacheKey: String,
    cmd: String,
    playlist: PlaylistEntity,
    mac: String
): String? {
    return try {
        // If handshake throws, getOrPut stores nothing, so the next call retries.
        val stalk = stalkerServiceCache.getOrPut(cacheKey) {
            StalkerApiService(playlist.url, mac).also { it.handshake() }
        }
        stalk.createLink(cmd)
    } catch (e: Exception) {
        Log.e("playStream", "create_link failed", e)
        null
    }
}
