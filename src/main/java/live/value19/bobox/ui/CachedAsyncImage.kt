package live.value19.bobox.ui

import android.graphics.BitmapFactory
import android.util.LruCache
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

private val imageClient = OkHttpClient()

/** Decoded images by URL, so scrolling back does not fetch again. */
private val imageCache = LruCache<String, ImageBitmap>(120)

/**
 * Loads [url] over OkHttp and decodes it off the main thread, then draws it with [contentScale].
 * Nothing is drawn while loading or when the load or decode fails.
 */
@Composable
fun CachedAsyncImage(url: String, contentDescription: String?, modifier: Modifier, contentScale: ContentScale) {
    // Keyed on url: produceState keeps its value when only its key changes, so a slot that is
    // handed another URL would go on showing the last image and never load the new one.
    val image by key(url) {
        produceState(imageCache.get(url)) {
            if (value == null) {
                value = withContext(Dispatchers.IO) {
                    runCatching {
                        imageClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                            val bytes = response.body?.bytes()
                            if (!response.isSuccessful || bytes == null) null
                            else BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
                        }
                    }.getOrNull()
                }?.also { imageCache.put(url, it) }
            }
        }
    }
    image?.let { Image(it, contentDescription, modifier, contentScale = contentScale) }
}
