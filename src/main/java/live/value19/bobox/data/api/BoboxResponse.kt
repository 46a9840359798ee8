/*
 * Models an account response bundling device identity, plan and expiry state, stream settings, a
 * support contact and playlists.
 */
package live.value19.bobox.data.api

/**
 * playlists defaults to empty and isNetworkError to false, so construction may omit both.
 */
data class BoboxResponse(
    val success: Boolean,
    val message: String?,
    val mac: String?,
    val deviceKey: String?,
    val plan: String,
    val status: String,
    val daysLeft: Int,
    val expired: Boolean,
    val renewSoon: Boolean,
    val streamType: String,
    val m3uUrl: String?,
    val epgUrl: String?,
    val xtreamServer: String?,
    val xtreamUser: String?,
    val xtreamPass: String?,
    val portalUrl: String?,
    val supportWa: String,
    val playlists: List<BoboxPlaylist> = emptyList(),
    val isNetworkError: Boolean = false
)
