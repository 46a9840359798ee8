package live.value19.bobox.data.api

/**
 * Version manifest returned by the update endpoint.
 *
 * Example:
 * ```json
 * {
 *   "versionCode":   2,
 *   "versionName":   "1.1.0",
 *   "apkUrl":        "https://updates.example/bobox_update.apk",
 *   "changelog":     "Bug fixes and performance improvements.",
 *   "mandatory":     false
 * }
 * ```
 */
data class BoboxUpdateInfo(
    val versionCode : Int,
    val versionName : String,
    val apkUrl      : String,
    val changelog   : String,
    val mandatory   : Boolean
)
