/*
 * Room DAO over the streams table, scoped by one playlist id or a list of them plus a stream type.
 * Reads return Flows sorted by name, while writes and one-shot lookups are suspend functions. Full
 * sync runs through replaceStreams, which deletes a playlist's rows and calls the caller's insert
 * lambda inside one transaction. Incremental sync reads getMergeInfo, then applies deleteByIds,
 * updateStreams and reapplyFavorite. The max-id queries pair with the delete-up-to-id queries so
 * that rows read before a refresh can later be removed by id.
 */
package live.value19.bobox.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/**
 * Categories are the streams' categoryName values; a stream with none belongs to no category.
 * Flow results re-emit whenever the streams table changes.
 */
@Dao
interface StreamDao {
    /**
     * Single-playlist listing; the variants taking playlistIds expand the list into an IN clause
     * to cover several playlists at once.
     */
    @Query("SELECT * FROM streams WHERE playlistId = :playlistId AND streamType = :streamType ORDER BY name ASC")
    fun getStreamsByType(playlistId: Long, streamType: String): Flow<List<StreamEntity>>

    /**
     * Spans every stream type of the playlist, unlike getFavoritesByType.
     */
    @Query("SELECT * FROM streams WHERE playlistId = :playlistId AND isFavorite = 1 ORDER BY name ASC")
    fun getAllFavorites(playlistId: Long): Flow<List<StreamEntity>>

    @Query("SELECT * FROM streams WHERE playlistId = :playlistId AND streamType = :streamType AND isFavorite = 1 ORDER BY name ASC")
    fun getFavoritesByType(playlistId: Long, streamType: String): Flow<List<StreamEntity>>

    /**
     * Room expands playlistIds into one bound parameter per id, so an empty list matches no rows.
     */
    @Query("SELECT * FROM streams WHERE playlistId IN (:playlistIds) AND streamType = :streamType AND isFavorite = 1 ORDER BY name ASC")
    fun getFavoritesByPlaylistsAndType(playlistIds: List<Long>, streamType: String): Flow<List<StreamEntity>>

    /**
     * The favourites of a playlist, keyed by (streamType, name), mapped by column name onto
     * FavKey.
     */
    @Query("SELECT streamType, name FROM streams WHERE playlistId = :playlistId AND isFavorite = 1")
    suspend fun getFavoriteKeys(playlistId: Long): List<FavKey>

    /**
     * REPLACE deletes a conflicting row and writes the new one whole, so isFavorite and
     * lastWatched come from the passed entity, not from the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStreams(streams: List<StreamEntity>)

    /**
     * Removes every stream type of the playlist; replaceStreams runs this inside its transaction.
     */
    @Query("DELETE FROM streams WHERE playlistId = :playlistId")
    suspend fun deleteStreamsByPlaylistId(playlistId: Long)

    /**
     * Leaves the playlist's other stream types untouched.
     */
    @Query("DELETE FROM streams WHERE playlistId = :playlistId AND streamType = :streamType")
    suspend fun deleteStreamsByPlaylistIdAndType(playlistId: Long, streamType: String)

    /**
     * Matches names containing query anywhere, ordered by name.
     */
    @Query("SELECT * FROM streams WHERE playlistId = :playlistId AND streamType = :streamType AND name LIKE '%' || :query || '%' ORDER BY name ASC")
    fun searchStreams(playlistId: Long, streamType: String, query: String): Flow<List<StreamEntity>>

    /**
     * Differs from searchStreams by spanning playlists and capping results at 300 rows. The query
     * is concatenated into the LIKE pattern, so % or _ typed by the user act as wildcards. SQLite
     * LIKE ignores case for ASCII letters, so "ne" matches both "News" and "Channel".
     */
    @Query("SELECT * FROM streams WHERE playlistId IN (:playlistIds) AND streamType = :streamType AND name LIKE '%' || :query || '%' ORDER BY name ASC LIMIT 300")
    fun searchStreamsByPlaylists(playlistIds: List<Long>, streamType: String, query: String): Flow<List<StreamEntity>>

    /**
     * All stream types across the playlists, with no row limit.
     */
    @Query("SELECT * FROM streams WHERE playlistId IN (:playlistIds) AND isFavorite = 1 ORDER BY name ASC")
    fun getAllFavoritesByPlaylists(playlistIds: List<Long>): Flow<List<StreamEntity>>

    @Query("SELECT * FROM streams WHERE playlistId IN (:playlistIds) AND streamType = :streamType ORDER BY name ASC")
    fun getStreamsByPlaylistsAndType(
        playlistIds: List<Long>,
        streamType: String
    ): Flow<List<StreamEntity>>

    /**
     * Paging uses LIMIT only, with no offset. Raising limit from 50 to 100 returns the first 100
     * rows again, including the 50 already shown.
     */
    @Query("SELECT * FROM streams WHERE playlistId IN (:playlistIds) AND streamType = :streamType ORDER BY name ASC LIMIT :limit")
    fun getStreamsByPlaylistsAndTypePaged(
        playlistIds: List<Long>,
        streamType: String,
        limit: Int
    ): Flow<List<StreamEntity>>

    /**
     * Equality on categoryName never matches rows whose category is NULL.
     */
    @Query("SELECT * FROM streams WHERE playlistId = :playlistId AND streamType = :streamType AND categoryName = :categoryName ORDER BY name ASC")
    fun getStreamsByTypeAndCategory(
        playlistId: Long,
        streamType: String,
        categoryName: String
    ): Flow<List<StreamEntity>>

    @Query("SELECT * FROM streams WHERE playlistId IN (:playlistIds) AND streamType = :streamType AND categoryName = :categoryName ORDER BY name ASC")
    fun getStreamsByPlaylistsTypeAndCategory(
        playlistIds: List<Long>,
        streamType: String,
        categoryName: String
    ): Flow<List<StreamEntity>>

    /**
     * Same prefix paging as getStreamsByPlaylistsAndTypePaged; countByPlaylistsTypeAndCategory
     * gives the total to page against.
     */
    @Query("SELECT * FROM streams WHERE playlistId IN (:playlistIds) AND streamType = :streamType AND categoryName = :categoryName ORDER BY name ASC LIMIT :limit")
    fun getStreamsByPlaylistsTypeAndCategoryPaged(
        playlistIds: List<Long>,
        streamType: String,
        categoryName: String,
        limit: Int
    ): Flow<List<StreamEntity>>

    /**
     * NULL categories are filtered out, and DISTINCT collapses duplicates into one entry per name.
     */
    @Query("SELECT DISTINCT categoryName FROM streams WHERE playlistId = :playlistId AND streamType = :streamType AND categoryName IS NOT NULL ORDER BY categoryName ASC")
    fun getCategoriesByType(
        playlistId: Long,
        streamType: String
    ): Flow<List<String>>

    @Query("SELECT DISTINCT categoryName FROM streams WHERE playlistId IN (:playlistIds) AND streamType = :streamType AND categoryName IS NOT NULL ORDER BY categoryName ASC")
    fun getCategoriesByPlaylistsAndType(
        playlistIds: List<Long>,
        streamType: String
    ): Flow<List<String>>

    /**
     * Total for the unpaged filter, useful for deciding whether a larger limit would return more
     * rows.
     */
    @Query("SELECT COUNT(*) FROM streams WHERE playlistId IN (:playlistIds) AND streamType = :streamType")
    fun countByPlaylistsAndType(playlistIds: List<Long>, streamType: String): Flow<Int>

    @Query("SELECT COUNT(*) FROM streams WHERE playlistId IN (:playlistIds) AND streamType = :streamType AND categoryName = :categoryName")
    fun countByPlaylistsTypeAndCategory(playlistIds: List<Long>, streamType: String, categoryName: String): Flow<Int>

    /**
     * Targets the Room primary key; if no row has that id, nothing changes.
     */
    @Query("UPDATE streams SET isFavorite = :isFavorite WHERE id = :id")
    suspend fun updateFavoriteStatus(id: Long, isFavorite: Boolean)

    /**
     * Stores the timestamp exactly as passed.
     */
    @Query("UPDATE streams SET lastWatched = :timestamp WHERE id = :id")
    suspend fun updateLastWatched(id: Long, timestamp: Long)

    /**
     * Atomically replaces all streams for a playlist by first deleting existing entries
     * and then inserting the new fetched streams within a single transaction.
     * This provides a full wipe & replace sync strategy.
     */
    @Transaction
    suspend fun replaceStreams(playlistId: Long, insert: suspend () -> Unit) {
        // The delete must come first. Because both steps share one transaction, observers never
        // see the emptied table, and an exception in insert rolls the delete back.
        deleteStreamsByPlaylistId(playlistId)
        // The lambda should write through this database so it joins the transaction. Favourite
        // flags and lastWatched on deleted rows are gone, so the new entities must carry them, for
        // example from getFavoriteKeys read beforehand.
        insert()
    }

    // ─── Atomic Diff-Merge Support ───

    /** Get the merge fields (id, streamId, name, category, icon, url, isFavorite, lastWatched, tvArchive, epgChannelId) for diff-merge */
    @Query("SELECT id, streamId, name, categoryName, iconUrl, streamUrl, isFavorite, lastWatched, tvArchive, epgChannelId FROM streams WHERE playlistId = :pid AND streamType = :type")
    suspend fun getMergeInfo(pid: Long, type: String): List<StreamMergeInfo>

    /** Batch delete streams by their Room PKs */
    @Query("DELETE FROM streams WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<Long>)

    /** Batch update stream rows */
    @androidx.room.Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun updateStreams(rows: List<StreamEntity>)

    /** Re-apply favorite flag during merge */
    @Query("UPDATE streams SET isFavorite = 1 WHERE playlistId = :playlistId AND streamType = :streamType AND name = :name")
    suspend fun reapplyFavorite(playlistId: Long, streamType: String, name: String)

    /**
     * Joins on rowid, so each streams_fts row must share its rowid with the streams row it
     * indexes. MATCH follows FTS query syntax on whole tokens, unlike the substring LIKE searches
     * above.
     */
    @Query("""
        SELECT s.* FROM streams s
        JOIN streams_fts fts ON s.rowid = fts.rowid
        WHERE fts.streams_fts MATCH :query
        AND s.playlistId IN (:playlistIds) AND s.streamType = :streamType
        ORDER BY s.name ASC
    """)
    /**
     * No row cap here, unlike searchStreamsByPlaylists.
     */
    fun searchStreamsFts(
        playlistIds: List<Long>,
        streamType: String,
        query: String
    ): Flow<List<StreamEntity>>

    /**
     * Movies and series, the most recently added (highest id) first.
     */
    @Query("SELECT * FROM streams WHERE playlistId IN (:playlistIds) AND streamType != 'LIVE' ORDER BY id DESC LIMIT :limit")
    fun getRecentlyAddedByPlaylists(playlistIds: List<Long>, limit: Int): Flow<List<StreamEntity>>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM streams WHERE id = :id")
    suspend fun getStreamById(id: Long): StreamEntity?

    @Query("SELECT MAX(id) FROM streams WHERE playlistId = :playlistId AND streamType = :streamType")
    suspend fun getMaxStreamIdForType(playlistId: Long, streamType: String): Long?

    @Query("DELETE FROM streams WHERE playlistId = :playlistId AND streamType = :streamType AND id <= :maxId")
    suspend fun deleteStreamsUpToIdForType(playlistId: Long, streamType: String, maxId: Long): Int

    /**
     * MAX over no rows is NULL, hence the nullable result for an empty playlist. Passing this
     * value to deleteStreamsUpToId later removes only rows with id at or below it.
     */
    @Query("SELECT MAX(id) FROM streams WHERE playlistId = :playlistId")
    suspend fun getMaxStreamId(playlistId: Long): Long?

    @Query("DELETE FROM streams WHERE playlistId = :playlistId AND id <= :maxId")
    suspend fun deleteStreamsUpToId(playlistId: Long, maxId: Long): Int

    /**
     * One-shot count that is not observed, unlike the Flow counts above.
     */
    @Query("SELECT COUNT(*) FROM streams WHERE playlistId = :playlistId")
    suspend fun countByPlaylistId(playlistId: Long): Int
}
