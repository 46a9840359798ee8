package live.value19.bobox.data.api

import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Checks the update manifest for a newer APK.
 * Uses a plain OkHttpClient.
 */
class BoboxUpdateService {

    /**
     * The manifest is fetched from this address unless [BoboxApiService.SERVER_PROPERTY] names
     * another server; [checkForUpdate] takes no URL.
     */
    companion object {
        private const val UPDATE_URL = "https://updates.example/bobox_update.json"
    }

    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * Returns [BoboxUpdateInfo] if a version newer than [currentVersionCode] is available,
     * null if already up-to-date or if the check fails.
     */
    fun checkForUpdate(currentVersionCode: Int): BoboxUpdateInfo? {
        val request = Request.Builder()
            .url(BoboxApiService.overrideUrl("/bobox_update.json") ?: UPDATE_URL)
            .header("User-Agent", "BoboxPlayAndroidTV/1.0")
            .header("Cache-Control", "no-cache")
            .build()

        return try {
            // `use` closes the response even when a bare `return null` inside the lambda leaves
            // [checkForUpdate] early.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return null
                val body = response.body?.string()?.trim() ?: return null
                if (body.isEmpty()) return null

                val json         = JSONObject(body)
                val remoteCode   = json.optInt("versionCode", 0)
                val apkUrl       = json.optString("apkUrl", "").trim()

                // A missing versionCode reads as 0, so it never counts as newer for a non-negative
                // current code. A manifest without an apkUrl is treated as no update.
                if (remoteCode <= currentVersionCode || apkUrl.isEmpty()) return null

                BoboxUpdateInfo(
                    versionCode = remoteCode,
                    versionName = json.optString("versionName", "").trim(),
                    apkUrl      = apkUrl,
                    changelog   = json.optString("changelog", "").trim(),
                    mandatory   = json.optBoolean("mandatory", false)
                )
            }
        } catch (e: Exception) {
            // Any failure, including a malformed JSON body, ends as null, so callers cannot tell
            // failure from up-to-date.
            Log.w("BoboxUpdateService", "Update check failed: ${e.message}")
            null   // Update failure is silent
        }
    }
}
