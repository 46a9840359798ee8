package live.value19.bobox.data.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One row per stream: id is the stream's Room id, so saving a position again replaces the row.
 */
@Entity(tableName = "playback_history", indices = [Index(value = ["playlistId", "lastWatched"])])
data class PlaybackHistoryEntity(
    @PrimaryKey
    val id: Long,
    val playlistId: Long,
    val streamId: String? = null,
    val streamType: String,
    val name: String,
    val streamUrl: String,
    val iconUrl: String? = null,
    val categoryName: String? = null,
    val position: Long = 0,
    val duration: Long = 0,
    val lastWatched: Long = System.currentTimeMillis(),
    val episodeId: String? = null,
    val episodeTitle: String? = null,
    val seasonNum: Int = 0,
    val episodeNum: Int = 0
)
