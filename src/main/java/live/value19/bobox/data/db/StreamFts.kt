package live.value19.bobox.data.db

import androidx.room.Entity
import androidx.room.Fts4

/**
 * Full-text search row for a stream.
 */
@Fts4
@Entity
data class StreamFts(
	val name: String,
	val streamType: String,
	val categoryName: String?,
	val playlistId: Long
)
