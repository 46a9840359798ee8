/*
 * Declares Room queries on playback_history. Two Flow reads list the most recently watched rows,
 * capped at 20 per playlist or 50 overall. Suspend calls fetch, replace or delete single rows, or
 * delete all rows of a playlist.
 */
package live.value19.bobox.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PlaybackHistoryDao {
    /**
     * The Flow emits the capped list again whenever the table changes.
     */
    @Query("SELECT * FROM playback_history WHERE playlistId = :playlistId ORDER BY lastWatched DESC LIMIT 20")
    fun getPlaybackHistoryByPlaylist(playlistId: Long): Flow<List<PlaybackHistoryEntity>>

    @Query("SELECT * FROM playback_history ORDER BY lastWatched DESC LIMIT 50")
    fun getAllPlaybackHistory(): Flow<List<PlaybackHistoryEntity>>

    @Query("SELECT * FROM playback_history WHERE id = :id")
    suspend fun getPlaybackHistoryById(id: Long): PlaybackHistoryEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPlaybackHistory(history: PlaybackHistoryEntity)

    @Query("DELETE FROM playback_history WHERE playlistId = :playlistId")
    suspend fun deleteHistoryByPlaylistId(playlistId: Long)

    @Query("DELETE FROM playback_history WHERE id = :id")
    suspend fun deletePlaybackHistoryById(id: Long)
}
