package live.value19.bobox.data.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * EPG (Electronic Program Guide) 節目資料。
 */
@Entity(
    tableName = "epg_programmes",
    indices = [
        Index(value = ["playlistId"], name = "index_epg_playlist_id"),
        Index(value = ["channelId", "playlistId", "startTime"], name = "index_epg_channel_time"),
    ],
)
/**
 * Neither index is unique, so only an id clash triggers a replace.
 */
data class EpgProgramme(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val playlistId: Long,
    val channelId: String,
    val channelName: String,
    val title: String,
    val description: String?,
    val startTime: Long,
    val endTime: Long,
    val category: String?,
    val iconUrl: String?,
)
