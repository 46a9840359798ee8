package live.value19.bobox.data.db

import unnamed.cg3
import unnamed.nx0

class StreamUpdateAdapter: nx0<StreamEntity>() {
	
	/**
	 * OR REPLACE deletes any other row that the new values would clash with on a uniqueness
	 * constraint, instead of failing the update.
	 */
	override fun createQuery(): String = "UPDATE OR REPLACE `streams` SET `id` = ?,`playlistId` = ?,`streamId` = ?,`streamType` = ?,`name` = ?,`streamUrl` = ?,`iconUrl` = ?,`categoryId` = ?,`categoryName` = ?,`isFavorite` = ?,`lastWatched` = ?,`rating` = ?,`releaseDate` = ?,`tvArchive` = ?,`catchupDays` = ?,`epgChannelId` = ?,`syncGeneration` = ?,`channelNumber` = ?,`isAvailable` = ?,`lastHealthCheck` = ? WHERE `id` = ?"
	
	override fun bind(statement: cg3, entity: StreamEntity) {
		// Unlike the insert, an id of 0 is bound as it is here, so such an entity matches no
		// stored row.
		statement.e(1, entity.id)
		statement.e(2, entity.playlistId)
		val _tmpStreamId: String? = entity.streamId
		if (_tmpStreamId == null) {
			statement.g(3)
		} else {
			statement.B(3, _tmpStreamId)
		}
		statement.B(4, entity.streamType)
		statement.B(5, entity.name)
		statement.B(6, entity.streamUrl)
		val _tmpIconUrl: String? = entity.iconUrl
		if (_tmpIconUrl == null) {
			statement.g(7)
		} else {
			statement.B(7, _tmpIconUrl)
		}
		val _tmpCategoryId: String? = entity.categoryId
		if (_tmpCategoryId == null) {
			statement.g(8)
		} else {
			statement.B(8, _tmpCategoryId)
		}
		val _tmpCategoryName: String? = entity.categoryName
		if (_tmpCategoryName == null) {
			statement.g(9)
		} else {
			statement.B(9, _tmpCategoryName)
		}
		val _tmp: Int = if (entity.isFavorite) 1 else 0
		statement.e(10, _tmp.toLong())
		statement.e(11, entity.lastWatched)
		val _tmpRating: String? = entity.rating
		if (_tmpRating == null) {
			statement.g(12)
		} else {
			statement.B(12, _tmpRating)
		}
		val _tmpReleaseDate: String? = entity.releaseDate
		if (_tmpReleaseDate == null) {
			statement.g(13)
		} else {
			statement.B(13, _tmpReleaseDate)
		}
		statement.e(14, entity.tvArchive.toLong())
		statement.e(15, entity.catchupDays.toLong())
		val _tmpEpgChannelId: String? = entity.epgChannelId
		if (_tmpEpgChannelId == null) {
			statement.g(16)
		} else {
			statement.B(16, _tmpEpgChannelId)
		}
		statement.e(17, entity.syncGeneration)
		statement.e(18, entity.channelNumber.toLong())
		val _tmp_1: Int = if (entity.isAvailable) 1 else 0
		statement.e(19, _tmp_1.toLong())
		statement.e(20, entity.lastHealthCheck)
		// Index 21 fills the WHERE clause with the entity's own id. Indexes 1 to 20 must keep the
		// SET column order.
		statement.e(21, entity.id)
	}
}
