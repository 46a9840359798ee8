package live.value19.bobox.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/**
 * Throughout, a null groupTitle is read as the category 'Others', so an untitled stream and one
 * with that literal title fall in the same category. Flow results re-emit whenever the streams
 * table changes.
 */
@Dao
interface StreamDao {
    @Query("SELECT * FROM streams WHERE playlistId = :playlistId AND streamType = :streamType ORDER BY name ASC")
    fun getStreamsByType(playlistId: Long, streamType: String): Flow<List<StreamEntity>>

    @Query("SELECT * FROM streams WHERE playlistId = :playlistId AND isFavorite = 1 ORDER BY name ASC")
    fun getAllFavorites(playlistId: Long): Flow<List<StreamEntity>>

    /**
     * Only rows with both streamId and protocol set are returned, mapped by column name onto
     * FavKey.
     */
    @Query("SELECT streamId, protocol FROM streams WHERE playlistId = :playlistId AND streamId IS NOT NULL AND protocol IS NOT NULL")
    suspend fun getFavoriteKeys(playlistId: Long): List<FavKey>

    /**
     * REPLACE deletes a conflicting row and writes the new one whole, so isFavorite and
     * lastWatchedAt come from the passed entity, not from the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStreams(streams: List<StreamEntity>)

    @Query("DELETE FROM streams WHERE playlistId = :playlistId")
    suspend fun deleteStreamsByPlaylistId(playlistId: Long)

    @Query("DELETE FROM streams WHERE playlistId = :playlistId AND streamType = :streamType")
    suspend fun deleteStreamsByPlaylistIdAndType(playlistId: Long, streamType: String)

    /**
     * The query goes to LIKE unchanged, so the caller supplies the wildcards, e.g. "%news%". At
     * most 50 rows come back, in no set order.
     */
    @Query("SELECT * FROM streams WHERE playlistId = :playlistId AND streamType = :streamType AND name LIKE :query LIMIT 50")
    fun searchStreams(playlistId: Long, streamType: String, query: String): Flow<List<StreamEntity>>

    @Query("SELECT * FROM streams WHERE playlistId IN (:playlistIds) AND streamType = :streamType AND name LIKE :query LIMIT 50")
    fun searchStreamsByPlaylists(playlistIds: List<Long>, streamType: String, query: String): Flow<List<StreamEntity>>

    @Query("SELECT * FROM streams WHERE playlistId IN (:playlistIds) AND isFavorite = 1 ORDER BY name ASC")
    fun getAllFavoritesByPlaylists(playlistIds: List<Long>): Flow<List<StreamEntity>>

    @Query("SELECT * FROM streams WHERE playlistId IN (:playlistIds) AND streamType = :streamType ORDER BY name ASC")
    fun getStreamsByPlaylistsAndType(
        playlistIds: List<Long>,
        streamType: String
    ): Flow<List<StreamEntity>>

    /**
     * Each limit value starts a new query from the first row, so a larger limit re-reads the
     * earlier rows as well.
     */
    @Query("SELECT * FROM streams WHERE playlistId IN (:playlistIds) AND streamType = :streamType ORDER BY name ASC LIMIT :limit")
    fun getStreamsByPlaylistsAndTypePaged(
        playlistIds: List<Long>,
        streamType: String,
        limit: Int
    ): Flow<List<StreamEntity>>

    @Query("SELECT * FROM streams WHERE playlistId = :playlistId AND streamType = :streamType AND COALESCE(groupTitle, 'Others') = :categoryName ORDER BY name ASC")
    fun getStreamsByTypeAndCategory(
        playlistId: Long,
        streamType: String,
        categoryName: String
    ): Flow<List<StreamEntity>>

    @Query("SELECT * FROM streams WHERE playlistId IN (:playlistIds) AND streamType = :streamType AND COALESCE(groupTitle, 'Others') = :categoryName ORDER BY name ASC")
    fun getStreamsByPlaylistsTypeAndCategory(
        playlistIds: List<Long>,
        streamType: String,
        categoryName: String
    ): Flow<List<StreamEntity>>

    @Query("SELECT * FROM streams WHERE playlistId IN (:playlistIds) AND streamType = :streamType AND COALESCE(groupTitle, 'Others') = :categoryName ORDER BY name ASC LIMIT :limit")
    fun getStreamsByPlaylistsTypeAndCategoryPaged(
        playlistIds: List<Long>,
        streamType: String,
        categoryName: String,
        limit: Int
    ): Flow<List<StreamEntity>>

    @Query("SELECT DISTINCT COALESCE(groupTitle, 'Others') as category FROM streams WHERE playlistId = :playlistId AND streamType = :streamType GROUP BY COALESCE(groupTitle, 'Others') ORDER BY category ASC")
    fun getCategoriesByType(
        playlistId: Long,
        streamType: String
    ): Flow<List<String>>

    @Query("SELECT DISTINCT COALESCE(groupTitle, 'Others') as category FROM streams WHERE playlistId IN (:playlistIds) AND streamType = :streamType GROUP BY COALESCE(groupTitle, 'Others') ORDER BY category ASC")
    fun getCategoriesByPlaylistsAndType(
        playlistIds: List<Long>,
        streamType: String
    ): Flow<List<String>>

    /**
     * Counts the same rows getStreamsByPlaylistsAndType returns, and re-emits when the table
     * changes.
     */
    @Query("SELECT COUNT(*) FROM streams WHERE playlistId IN (:playlistIds) AND streamType = :streamType")
    fun countByPlaylistsAndType(playlistIds: List<Long>, streamType: String): Flow<Int>

    @Query("SELECT COUNT(*) FROM streams WHERE playlistId IN (:playlistIds) AND streamType = :streamType AND COALESCE(groupTitle, 'Others') = :categoryName")
    fun countByPlaylistsTypeAndCategory(playlistIds: List<Long>, streamType: String, categoryName: String): Flow<Int>

    /**
     * Keyed on the Room primary key id, not on the provider's streamId.
     */
    @Query("UPDATE streams SET isFavorite = :isFavorite WHERE id = :id")
    suspend fun updateFavoriteStatus(id: Long, isFavorite: Boolean)

    @Query("UPDATE streams SET lastWatchedAt = :timestamp WHERE id = :id")
    suspend fun updateLastWatched(id: Long, timestamp: Long)

    /**
     * Atomically replaces all streams for a playlist by first deleting existing entries
     * and then inserting the new fetched streams within a single transaction.
     * This provides a full wipe & replace sync strategy.
     */
    @Transaction
    suspend fun replaceStreams(playlistId: Long, insert: suspend () -> Unit) {
        // Both steps run in one transaction. If insert() throws, the delete is rolled back and the
        // old streams stay, and observers never see the playlist empty in between.
        deleteStreamsByPlaylistId(playlistId)
        insert()
    }

    // ─── Atomic Diff-Merge Support ───

    /** Get all streams (id, streamId, protocol, streamType, contentHash, isFavorite) for diff-merge */
    @Query("SELECT id, streamId, streamType, protocol, contentHash, isFavorite FROM streams WHERE playlistId = :pid AND streamType = :type")
    suspend fun getMergeInfo(pid: Long, type: String): List<StreamMergeInfo>

    /** Batch delete streams by their Room PKs */
    @Query("DELETE FROM streams WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<Long>)

    /** Batch update stream rows */
    @androidx.room.Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateStreams(rows: List<StreamEntity>)

    /** Re-apply favorite flag during merge */
    @Query("UPDATE streams SET isFavorite = 1 WHERE playlistId = :playlistId AND streamType = :streamType AND name = :name")
    suspend fun reapplyFavorite(playlistId: Long, streamType: String, name: String)

    @Query("SELECT * FROM streams WHERE playlistId IN (:playlistIds) AND streamType = :streamType AND name MATCH :query ORDER BY name")
    fun searchStreamsFts(
        playlistIds: List<Long>,
        streamType: String,
        query: String
    ): Flow<List<StreamEntity>>

    /**
     * Skips rows never watched (lastWatchedAt 0) and returns the most recently watched first.
     */
    @Query("SELECT * FROM streams WHERE playlistId IN (:playlistIds) AND lastWatchedAt > 0 ORDER BY lastWatchedAt DESC LIMIT :limit")
    fun getRecentlyAddedByPlaylists(playlistIds: List<Long>, limit: Int): Flow<List<StreamEntity>>

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM streams WHERE id = :id")
    suspend fun getStreamById(id: Long): StreamEntity?

    @Query("SELECT MAX(streamId) FROM streams WHERE playlistId = :playlistId AND streamType = :streamType")
    suspend fun getMaxStreamIdForType(playlistId: Long, streamType: String): Long?

    @Query("DELETE FROM streams WHERE playlistId = :playlistId AND streamType = :streamType AND streamId <= :maxId")
    suspend fun deleteStreamsUpToIdForType(playlistId: Long, streamType: String, maxId: Long): Int

    /**
     * Null when the playlist has no streams, since MAX over no rows yields NULL.
     */
    @Query("SELECT MAX(streamId) FROM streams WHERE playlistId = :playlistId")
    suspend fun getMaxStreamId(playlistId: Long): Long?

    @Query("DELETE FROM streams WHERE playlistId = :playlistId AND CAST(streamId AS INTEGER) <= :maxId")
    suspend fun deleteStreamsUpToId(playlistId: Long, maxId: Long): Int

    @Query("SELECT COUNT(*) FROM streams WHERE playlistId = :playlistId")
    suspend fun countByPlaylistId(playlistId: Long): Int
}
