/*
 * Implements EpgDao with Room's SQLite driver API, reading and writing EpgProgramme rows in
 * epg_programmes. Writes run through performSuspending in a write transaction, and reads run
 * read-only without one. The three lookup methods share queryProgrammes, which binds the
 * parameters and maps each row by column name into an EpgProgramme. Every prepared statement is
 * closed in a finally block, so a failing bind or step still releases it.
 */
package live.value19.bobox.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * EpgDao over the epg_programmes table.
 */
public class EpgDao_Impl(
  __db: RoomDatabase,
) : EpgDao {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfEpgProgramme: EntityInsertAdapter<EpgProgramme> = object : EntityInsertAdapter<EpgProgramme>() {
    // nullif turns an id of 0, the entity default, into NULL so SQLite assigns a new key, while a
    // nonzero id such as 5 replaces the existing row 5.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `epg_programmes` (`id`,`playlistId`,`channelId`,`channelName`,`title`,`description`,`startTime`,`endTime`,`category`,`iconUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: EpgProgramme) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.playlistId)
      statement.bindText(3, entity.channelId)
      statement.bindText(4, entity.channelName)
      statement.bindText(5, entity.title)
      bindNullableText(statement, 6, entity.description)
      statement.bindLong(7, entity.startTime)
      statement.bindLong(8, entity.endTime)
      bindNullableText(statement, 9, entity.category)
      bindNullableText(statement, 10, entity.iconUrl)
    }
  }

  /**
   * The whole list goes in one transaction, so an exception part-way rolls back the rows already
   * inserted.
   */
  public override suspend fun insertProgrammes(programmes: List<EpgProgramme>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfEpgProgramme.insert(_connection, programmes)
  }

  /**
   * Deletes all rows of the playlist in one step, and a playlist with no rows changes nothing.
   */
  public override suspend fun deleteProgrammesByPlaylist(playlistId: Long): Unit {
    val _sql: String = "DELETE FROM epg_programmes WHERE playlistId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, playlistId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Matches startTime <= now < endTime, with now bound at both positions 3 and 4. When programmes
   * overlap, for example 100–200 and 150–300 at now 160, the later start (150) wins. No match
   * gives null.
   */
  public override suspend fun getCurrentProgramme(channelId: String, playlistId: Long, now: Long): EpgProgramme? =
      queryProgrammes("""
        SELECT * FROM epg_programmes
        WHERE channelId = ? AND playlistId = ?
          AND startTime <= ? AND endTime > ?
        ORDER BY startTime DESC LIMIT 1
      """, channelId, playlistId, now, now).firstOrNull()

  /**
   * The comparison is strict, so a programme starting exactly at now is current, not next. This
   * returns the earliest later start, or null.
   */
  public override suspend fun getNextProgramme(channelId: String, playlistId: Long, now: Long): EpgProgramme? =
      queryProgrammes("""
        SELECT * FROM epg_programmes
        WHERE channelId = ? AND playlistId = ?
        AND startTime > ?
        ORDER BY startTime ASC
        LIMIT 1
      """, channelId, playlistId, now).firstOrNull()

  /**
   * Returns programmes overlapping [from, to) in start order. With from 100 and to 200, a
   * programme running 50–150 is included and one starting at 200 is not.
   */
  public override suspend fun getProgrammesForChannel(
    channelId: String,
    playlistId: Long,
    from: Long,
    to: Long,
  ): List<EpgProgramme> = queryProgrammes("""
        SELECT * FROM epg_programmes
        WHERE channelId = ? AND playlistId = ?
          AND endTime > ? AND startTime < ?
        ORDER BY startTime ASC
      """, channelId, playlistId, from, to)

  /**
   * COUNT(*) always yields one row, so the 0 branch only covers a failed step, and toInt narrows
   * the Long.
   */
  public override suspend fun countByPlaylist(playlistId: Long): Int {
    val _sql: String = "SELECT COUNT(*) FROM epg_programmes WHERE playlistId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, playlistId)
        if (_stmt.step()) _stmt.getLong(0).toInt() else 0
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Binds channelId at 1, playlistId at 2 and the times from 3 on, then reads every row.
   */
  private suspend fun queryProgrammes(
    _sql: String,
    channelId: String,
    playlistId: Long,
    vararg times: Long,
  ): List<EpgProgramme> = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.bindText(1, channelId)
      _stmt.bindLong(2, playlistId)
      // Each caller's SQL must place its time placeholders in the same order as the varargs
      // passed.
      times.forEachIndexed { i, time -> _stmt.bindLong(3 + i, time) }
      // Columns are looked up by name, so the SELECT * column order does not matter, and a missing
      // column throws.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
      val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channelId")
      val _columnIndexOfChannelName: Int = getColumnIndexOrThrow(_stmt, "channelName")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
      val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
      val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
      val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
      val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
      val _result: MutableList<EpgProgramme> = ArrayList<EpgProgramme>()
      // If no row matches, the list stays empty, which the firstOrNull callers turn into null.
      while (_stmt.step()) {
        _result.add(EpgProgramme(
          id = _stmt.getLong(_columnIndexOfId),
          playlistId = _stmt.getLong(_columnIndexOfPlaylistId),
          channelId = _stmt.getText(_columnIndexOfChannelId),
          channelName = _stmt.getText(_columnIndexOfChannelName),
          title = _stmt.getText(_columnIndexOfTitle),
          description = nullableText(_stmt, _columnIndexOfDescription),
          startTime = _stmt.getLong(_columnIndexOfStartTime),
          endTime = _stmt.getLong(_columnIndexOfEndTime),
          category = nullableText(_stmt, _columnIndexOfCategory),
          iconUrl = nullableText(_stmt, _columnIndexOfIconUrl),
        ))
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * EpgDao needs no type converters, so this list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
