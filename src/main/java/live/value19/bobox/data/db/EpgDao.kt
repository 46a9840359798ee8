package live.value19.bobox.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface EpgDao {
    /**
     * A row whose primary key already exists is overwritten rather than failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProgrammes(programmes: List<EpgProgramme>)

    @Query("DELETE FROM epg_programmes WHERE playlistId = :playlistId")
    suspend fun deleteProgrammesByPlaylist(playlistId: Long)

    @Query("""
        SELECT * FROM epg_programmes
        WHERE channelId = :channelId AND playlistId = :playlistId
        AND endTime >= :now
        ORDER BY startTime ASC
        LIMIT 1
    """)
    /**
     * Returns the earliest programme not yet ended. If nothing airs now, this is the next upcoming
     * one, not null.
     */
    suspend fun getCurrentProgramme(channelId: String, playlistId: Long, now: Long): EpgProgramme?

    @Query("""
        SELECT * FROM epg_programmes
        WHERE channelId = :channelId AND playlistId = :playlistId
        AND startTime > :now
        ORDER BY startTime ASC
        LIMIT 1
    """)
    /**
     * A strictly later start excludes a programme starting exactly at now.
     */
    suspend fun getNextProgramme(channelId: String, playlistId: Long, now: Long): EpgProgramme?

    @Query("""
        SELECT * FROM epg_programmes
        WHERE channelId = :channelId AND playlistId = :playlistId
        AND endTime >= :from AND startTime <= :to
        ORDER BY startTime ASC
    """)
    /**
     * Overlap test with inclusive bounds: a 10:00–11:00 programme matches from=10:30, to=12:00.
     */
    suspend fun getProgrammesForChannel(
        channelId: String,
        playlistId: Long,
        from: Long,
        to: Long
    ): List<EpgProgramme>

    @Query("SELECT COUNT(*) FROM epg_programmes WHERE playlistId = :playlistId")
    suspend fun countByPlaylist(playlistId: Long): Int
}
