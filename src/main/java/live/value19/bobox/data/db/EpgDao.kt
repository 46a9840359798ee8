/*
 * Stores and queries EPG programmes, each scoped by playlistId: bulk insert, per-playlist delete
 * and count, and time-based lookups for one channel.
 */
package live.value19.bobox.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * EPG 節目資料存取物件。
 */
@Dao
interface EpgDao {
    /**
     * A conflicting row is overwritten, not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProgrammes(programmes: List<EpgProgramme>)

    @Query("DELETE FROM epg_programmes WHERE playlistId = :playlistId")
    suspend fun deleteProgrammesByPlaylist(playlistId: Long)

    /**
     * Matches when now lies in [startTime, endTime); if several overlap, the latest start wins,
     * e.g. 100–200 and 150–250 at 180 give 150.
     */
    @Query(
        """
        SELECT * FROM epg_programmes
        WHERE channelId = :channelId AND playlistId = :playlistId
          AND startTime <= :now AND endTime > :now
        ORDER BY startTime DESC LIMIT 1
    """,
    )
    suspend fun getCurrentProgramme(channelId: String, playlistId: Long, now: Long): EpgProgramme?

    @Query("""
        SELECT * FROM epg_programmes
        WHERE channelId = :channelId AND playlistId = :playlistId
        AND startTime > :now
        ORDER BY startTime ASC
        LIMIT 1
    """)
    /**
     * Start must be after now, so one starting exactly at now counts as current.
     */
    suspend fun getNextProgramme(channelId: String, playlistId: Long, now: Long): EpgProgramme?

    @Query(
        """
        SELECT * FROM epg_programmes
        WHERE channelId = :channelId AND playlistId = :playlistId
          AND endTime > :from AND startTime < :to
        ORDER BY startTime ASC
    """,
    )
    /**
     * Includes programmes overlapping the window; one ending exactly at from is left out.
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
