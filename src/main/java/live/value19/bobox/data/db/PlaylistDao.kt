/*
 * Declares the Room queries on the playlists table, and PlaylistDao_Impl implements them. The Flow
 * methods emit again after any change to playlists, while the suspend methods read or write once.
 */
package live.value19.bobox.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface PlaylistDao {
    @Query("SELECT * FROM playlists ORDER BY id ASC")
    fun getAllPlaylists(): Flow<List<PlaylistEntity>>

    /**
     * Runs the same query as getAllPlaylists once, without watching later changes.
     */
    @Query("SELECT * FROM playlists ORDER BY id ASC")
    suspend fun getAllPlaylistsOnce(): List<PlaylistEntity>

    /**
     * Emits null when no row has isActive = 1.
     */
    @Query("SELECT * FROM playlists WHERE isActive = 1 LIMIT 1")
    fun getActivePlaylist(): Flow<PlaylistEntity?>

    @Query("SELECT * FROM playlists WHERE id = :id")
    suspend fun getPlaylistById(id: Long): PlaylistEntity?

    /**
     * Returns the new row id, or -1 when the (type, url, username) index already holds the playlist.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertPlaylist(playlist: PlaylistEntity): Long

    /**
     * Matches on id and overwrites every column, so an entity read earlier also overwrites fields
     * changed since then.
     */
    @Update
    suspend fun updatePlaylist(playlist: PlaylistEntity)

    @Delete
    suspend fun deletePlaylist(playlist: PlaylistEntity)

    /** Exactly one playlist is active afterwards. */
    @Query("UPDATE playlists SET isActive = CASE WHEN id = :id THEN 1 ELSE 0 END")
    suspend fun setActivePlaylist(id: Long)

    /**
     * Username is not matched. When several accounts share a type and url, which one LIMIT 1
     * returns is not fixed.
     */
    @Query("SELECT * FROM playlists WHERE type = :type AND url = :url LIMIT 1")
    suspend fun findByTypeUrl(type: String, url: String): PlaylistEntity?

    @Query("SELECT * FROM playlists WHERE type = :type AND url = :url AND username = :username LIMIT 1")
    suspend fun findByTypeUrlUser(type: String, url: String, username: String): PlaylistEntity?

    @Query("SELECT * FROM playlists WHERE type = 'XTREAM' AND username = :username AND password = :password ORDER BY id ASC")
    suspend fun findXtreamByCredentials(username: String, password: String): List<PlaylistEntity>
}
