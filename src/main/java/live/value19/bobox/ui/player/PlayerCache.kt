/*
 * Lazily builds one shared SimpleCache under the app cache directory and returns that same
 * instance on every later get call.
 */
package live.value19.bobox.ui.player

import android.content.Context

import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache

import java.io.File

/* ── Singleton media cache (survives recompositions) ──────────────────── */
@UnstableApi
object PlayerCache {
    private var instance: SimpleCache? = null

    fun get(context: Context): SimpleCache {
        if (instance == null) {
            // Using applicationContext keeps the singleton from holding on to the caller's
            // context.
            val cacheDir = File(context.applicationContext.cacheDir, "bobox_stream_cache")
            // LRU eviction caps the cache at 100 * 1024 * 1024 = 104,857,600 bytes.
            val evictor  = LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024)
            val provider = StandaloneDatabaseProvider(context.applicationContext)
            instance = SimpleCache(cacheDir, evictor, provider)
        }
        return instance!!
    }
}
