/*
 * Writes a StreamEntity into the streams table through Room: createQuery supplies one INSERT OR
 * REPLACE statement with twenty placeholders, and bind fills them from the entity's properties in
 * the same column order. Room prepares the statement from createQuery and then calls bind for each
 * entity. The column list and the bind indexes must therefore stay in step, so adding a field to
 * StreamEntity means editing both.
 */
package live.value19.bobox.data.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class StreamInsertAdapter: EntityInsertAdapter<StreamEntity>() {
	
	/**
	 * nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh key to a new stream. A
	 * nonzero id that already has a row makes OR REPLACE delete that row and insert this one in
	 * its place.
	 */
	override fun createQuery(): String = "INSERT OR REPLACE INTO `streams` (`id`,`playlistId`,`streamId`,`streamType`,`name`,`streamUrl`,`iconUrl`,`categoryId`,`categoryName`,`isFavorite`,`lastWatched`,`rating`,`releaseDate`,`tvArchive`,`catchupDays`,`epgChannelId`,`syncGeneration`,`channelNumber`,`isAvailable`,`lastHealthCheck`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
	
	override fun bind(statement: SQLiteStatement, entity: StreamEntity) {
		// Parameter indexes start at 1 and follow the column list: index 1 is id and index 20 is
		// lastHealthCheck.
		statement.bindLong(1, entity.id)
		statement.bindLong(2, entity.playlistId)
		// bindText takes a non-null String, so each nullable column checks for null first and
		// binds SQL NULL instead.
		val _tmpStreamId: String? = entity.streamId
		if (_tmpStreamId == null) {
			statement.bindNull(3)
		} else {
			statement.bindText(3, _tmpStreamId)
		}
		statement.bindText(4, entity.streamType)
		statement.bindText(5, entity.name)
		statement.bindText(6, entity.streamUrl)
		val _tmpIconUrl: String? = entity.iconUrl
		if (_tmpIconUrl == null) {
			statement.bindNull(7)
		} else {
			statement.bindText(7, _tmpIconUrl)
		}
		val _tmpCategoryId: String? = entity.categoryId
		if (_tmpCategoryId == null) {
			statement.bindNull(8)
		} else {
			statement.bindText(8, _tmpCategoryId)
		}
		val _tmpCategoryName: String? = entity.categoryName
		if (_tmpCategoryName == null) {
			statement.bindNull(9)
		} else {
			statement.bindText(9, _tmpCategoryName)
		}
		// Booleans are stored as integers: true binds 1 and false binds 0.
		val _tmp: Int = if (entity.isFavorite) 1 else 0
		statement.bindLong(10, _tmp.toLong())
		statement.bindLong(11, entity.lastWatched)
		val _tmpRating: String? = entity.rating
		if (_tmpRating == null) {
			statement.bindNull(12)
		} else {
			statement.bindText(12, _tmpRating)
		}
		val _tmpReleaseDate: String? = entity.releaseDate
		if (_tmpReleaseDate == null) {
			statement.bindNull(13)
		} else {
			statement.bindText(13, _tmpReleaseDate)
		}
		// Int fields are widened to Long because integers are bound only through bindLong.
		statement.bindLong(14, entity.tvArchive.toLong())
		statement.bindLong(15, entity.catchupDays.toLong())
		val _tmpEpgChannelId: String? = entity.epgChannelId
		if (_tmpEpgChannelId == null) {
			statement.bindNull(16)
		} else {
			statement.bindText(16, _tmpEpgChannelId)
		}
		statement.bindLong(17, entity.syncGeneration)
		statement.bindLong(18, entity.channelNumber.toLong())
		val _tmp_1: Int = if (entity.isAvailable) 1 else 0
		statement.bindLong(19, _tmp_1.toLong())
		statement.bindLong(20, entity.lastHealthCheck)
	}
}
