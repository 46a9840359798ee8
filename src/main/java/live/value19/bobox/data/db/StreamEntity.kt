/*
 * Defines one row of the Room table streams, holding a playlist entry's stream link, category,
 * favorite and watch state, archive settings, sync generation and availability check.
 */
package live.value19.bobox.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room maps each property to a column; because autoGenerate is set, an id of 0 at insert lets the
 * database assign the key.
 */
@Entity(tableName = "streams")
data class StreamEntity(
	@PrimaryKey(autoGenerate = true)
	val id: Long = 0,
	val playlistId: Long,
	val streamId: String? = null,
	val streamType: String,
	val name: String,
	val streamUrl: String,
	val iconUrl: String? = null,
	val categoryId: String? = null,
	val categoryName: String? = null,
	val isFavorite: Boolean = false,
	val lastWatched: Long = 0,
	val rating: String? = null,
	val releaseDate: String? = null,
	val tvArchive: Int = 0,
	val catchupDays: Int = 0,
	val epgChannelId: String? = null,
	val syncGeneration: Long = 0,
	val channelNumber: Int = 0,
	val isAvailable: Boolean = true,
	val lastHealthCheck: Long = 0
)
