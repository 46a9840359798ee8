/*
 * Holds one stream's fields together; stream id, category, icon URL and EPG channel id may be
 * null.
 */
package live.value19.bobox.data.db

data class StreamMergeInfo(
    val id: Long,
    val streamId: String?,
    val name: String,
    val categoryName: String?,
    val iconUrl: String?,
    val streamUrl: String,
    val isFavorite: Boolean,
    val lastWatched: Long,
    val tvArchive: Int,
    val epgChannelId: String?,
)
