/*
 * Reads and writes the playback_history table for PlaybackHistoryDao through Room's statement API.
 * Inserts and deletes run through performSuspending as writes in a transaction. Single lookups run
 * read-only. The two list queries are Flows from createFlow, and Room runs them again whenever
 * playback_history changes. Each statement is prepared per call and closed in a finally block,
 * even when binding or reading throws, and every query maps its rows with readHistory.
 */
package live.value19.bobox.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * PlaybackHistoryDao over the playback_history table.
 */
public class PlaybackHistoryDao_Impl(
  __db: RoomDatabase,
) : PlaybackHistoryDao {
  private val __db: RoomDatabase = __db

  /**
   * OR REPLACE on the primary key (the stream's id) keeps one row per stream.
   */
  private val __insertAdapterOfPlaybackHistoryEntity: EntityInsertAdapter<PlaybackHistoryEntity> = object : EntityInsertAdapter<PlaybackHistoryEntity>() {
    // Fifteen placeholders in the order that bind fills them. A new column has to take the same
    // position both here and in bind.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `playback_history` (`id`,`playlistId`,`streamId`,`streamType`,`name`,`streamUrl`,`iconUrl`,`categoryName`,`position`,`duration`,`lastWatched`,`episodeId`,`episodeTitle`,`seasonNum`,`episodeNum`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Positions match the column list of createQuery one to one. Nullable columns go through
    // bindNullableText, so they are stored as SQL NULL rather than empty text.
    protected override fun bind(statement: SQLiteStatement, entity: PlaybackHistoryEntity) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.playlistId)
      bindNullableText(statement, 3, entity.streamId)
      statement.bindText(4, entity.streamType)
      statement.bindText(5, entity.name)
      statement.bindText(6, entity.streamUrl)
      bindNullableText(statement, 7, entity.iconUrl)
      bindNullableText(statement, 8, entity.categoryName)
      statement.bindLong(9, entity.position)
      statement.bindLong(10, entity.duration)
      statement.bindLong(11, entity.lastWatched)
      bindNullableText(statement, 12, entity.episodeId)
      bindNullableText(statement, 13, entity.episodeTitle)
      // Season and episode numbers are Int in the entity and are widened to Long for binding.
      // readHistory narrows them back with toInt.
      statement.bindLong(14, entity.seasonNum.toLong())
      statement.bindLong(15, entity.episodeNum.toLong())
    }
  }

  /**
   * Inserting a row whose id is already stored replaces the whole row. Position, duration,
   * lastWatched and the episode fields then all come from the new entity.
   */
  public override suspend fun insertPlaybackHistory(history: PlaybackHistoryEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPlaybackHistoryEntity.insert(_connection, history)
  }

  public override fun getPlaybackHistoryByPlaylist(playlistId: Long): Flow<List<PlaybackHistoryEntity>> {
    // Returns the 20 most recent rows of one playlist, newest first. The entity's (playlistId,
    // lastWatched) index covers this filter and order.
    val _sql: String = "SELECT * FROM playback_history WHERE playlistId = ? ORDER BY lastWatched DESC LIMIT 20"
    // Room runs the block again and emits a fresh list after any change to playback_history,
    // including writes for other playlists.
    return createFlow(__db, false, arrayOf("playback_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, playlistId)
        readHistory(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllPlaybackHistory(): Flow<List<PlaybackHistoryEntity>> {
    // Returns the 50 most recent rows across all playlists, newest first.
    val _sql: String = "SELECT * FROM playback_history ORDER BY lastWatched DESC LIMIT 50"
    return createFlow(__db, false, arrayOf("playback_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        readHistory(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Read-only and outside a transaction. Returns null when no row has this id.
   */
  public override suspend fun getPlaybackHistoryById(id: Long): PlaybackHistoryEntity? {
    val _sql: String = "SELECT * FROM playback_history WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        readHistory(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every history row of one playlist. A playlist with no rows changes nothing.
   */
  public override suspend fun deleteHistoryByPlaylistId(playlistId: Long): Unit {
    val _sql: String = "DELETE FROM playback_history WHERE playlistId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, playlistId)
        // step runs the DELETE once. Its boolean result is not used, since a DELETE yields no
        // rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deleting an id that is not stored changes nothing.
   */
  public override suspend fun deletePlaybackHistoryById(id: Long): Unit {
    val _sql: String = "DELETE FROM playback_history WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Column indexes are looked up by name once per query, and each step() then reads one row until
   * none are left. getColumnIndexOrThrow throws when a column is missing from the result.
   */
  private fun readHistory(_stmt: SQLiteStatement): List<PlaybackHistoryEntity> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
    val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
    val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
    val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
    val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
    val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
    val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
    val _columnIndexOfLastWatched: Int = getColumnIndexOrThrow(_stmt, "lastWatched")
    val _columnIndexOfEpisodeId: Int = getColumnIndexOrThrow(_stmt, "episodeId")
    val _columnIndexOfEpisodeTitle: Int = getColumnIndexOrThrow(_stmt, "episodeTitle")
    val _columnIndexOfSeasonNum: Int = getColumnIndexOrThrow(_stmt, "seasonNum")
    val _columnIndexOfEpisodeNum: Int = getColumnIndexOrThrow(_stmt, "episodeNum")
    val _result: MutableList<PlaybackHistoryEntity> = ArrayList<PlaybackHistoryEntity>()
    // Columns the entity declares non-null are read directly with getText or getLong. Nullable
    // ones go through nullableText, so a SQL NULL comes back as null.
    while (_stmt.step()) {
      _result.add(PlaybackHistoryEntity(
        id = _stmt.getLong(_columnIndexOfId),
        playlistId = _stmt.getLong(_columnIndexOfPlaylistId),
        streamId = nullableText(_stmt, _columnIndexOfStreamId),
        streamType = _stmt.getText(_columnIndexOfStreamType),
        name = _stmt.getText(_columnIndexOfName),
        streamUrl = _stmt.getText(_columnIndexOfStreamUrl),
        iconUrl = nullableText(_stmt, _columnIndexOfIconUrl),
        categoryName = nullableText(_stmt, _columnIndexOfCategoryName),
        position = _stmt.getLong(_columnIndexOfPosition),
        duration = _stmt.getLong(_columnIndexOfDuration),
        lastWatched = _stmt.getLong(_columnIndexOfLastWatched),
        episodeId = nullableText(_stmt, _columnIndexOfEpisodeId),
        episodeTitle = nullableText(_stmt, _columnIndexOfEpisodeTitle),
        seasonNum = _stmt.getLong(_columnIndexOfSeasonNum).toInt(),
        episodeNum = _stmt.getLong(_columnIndexOfEpisodeNum).toInt(),
      ))
    }
    // No matching rows give an empty list, which getPlaybackHistoryById turns into null with
    // firstOrNull.
    return _result
  }

  /**
   * No type converters are needed, because every column maps to a plain Long, Int or String.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
