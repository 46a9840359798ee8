/*
 * Reads and writes rows of the `streams` table in a Room database, turning each row into a
 * StreamEntity or a smaller projection and back. Every method builds its SQL text, prepares one
 * statement on a connection handed out by Room, binds parameters by position, steps through the
 * rows and closes the statement in a finally block. One-shot calls go through performSuspending,
 * where writes run in a transaction and reads run read-only. Observable queries go through
 * createFlow, which runs the query again whenever a watched table changes. The two adapters built
 * in init hold the full 20-column insert and update statements that the bulk write methods share.
 */
package live.value19.bobox.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements StreamDao against the RoomDatabase it is given; that database is the only state, and
 * every query and write in the class goes through it.
 */
public class StreamDao_Impl(
  __db: RoomDatabase,
) : StreamDao {
  /**
   * Database that every performSuspending, performInTransactionSuspending and createFlow call
   * receives; it supplies the connections and the table-change tracking that the Flow queries
   * depend on.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insertStreams for each list, so the insert SQL and its bind
   * order are defined in a single place.
   */
  private val __insertAdapterOfStreamEntity: EntityInsertAdapter<StreamEntity>

  /**
   * Built once in init and reused by updateStreams; its bind order must stay in step with the SET
   * list and the trailing WHERE parameter of its query.
   */
  private val __updateAdapterOfStreamEntity: EntityDeleteOrUpdateAdapter<StreamEntity>
  /**
   * Assigns __db before the adapters, so it is set before any method can run; the adapters
   * themselves only need a connection at call time.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfStreamEntity = object : EntityInsertAdapter<StreamEntity>() {
      // nullif(?, 0) turns a bound id of 0 into NULL, so an entity with id 0 is stored without a
      // given key; if id is the table's integer primary key, SQLite then assigns the next rowid.
      // Any other id, for example 42, is stored as is, and OR REPLACE first removes an existing
      // row that conflicts on a unique key, so inserting id 42 twice leaves one row holding the
      // second entity.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `streams` (`id`,`playlistId`,`streamId`,`streamType`,`name`,`streamUrl`,`iconUrl`,`categoryId`,`categoryName`,`isFavorite`,`lastWatched`,`rating`,`releaseDate`,`tvArchive`,`catchupDays`,`epgChannelId`,`syncGeneration`,`channelNumber`,`isAvailable`,`lastHealthCheck`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds the entity in the exact order of the column list above, 1 through 20; moving a
      // column in the SQL without moving its bind here would store values in the wrong columns
      // without any error.
      protected override fun bind(statement: SQLiteStatement, entity: StreamEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.playlistId)
        // Each nullable text field is read into a local once and bound as SQL NULL when absent, so
        // the column keeps NULL rather than an empty string; the same pattern repeats for iconUrl,
        // categoryId, categoryName, rating, releaseDate and epgChannelId.
        val _tmpstreamId: String? = entity.streamId
        if (_tmpstreamId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpstreamId)
        }
        // streamType, name and streamUrl are non-null in the entity and are bound directly as
        // text; the read paths below call getText on these columns without an isNull check, which
        // relies on them never holding NULL.
        statement.bindText(4, entity.streamType)
        statement.bindText(5, entity.name)
        statement.bindText(6, entity.streamUrl)
        val _tmpiconUrl: String? = entity.iconUrl
        if (_tmpiconUrl == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpiconUrl)
        }
        val _tmpcategoryId: String? = entity.categoryId
        if (_tmpcategoryId == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpcategoryId)
        }
        val _tmpcategoryName: String? = entity.categoryName
        if (_tmpcategoryName == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpcategoryName)
        }
        // Booleans are stored as integers, true as 1 and false as 0; the readers map any non-zero
        // value back to true, and queries that filter with isFavorite = 1 depend on this 1
        // encoding.
        val _tmp: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        statement.bindLong(11, entity.lastWatched)
        val _tmprating: String? = entity.rating
        if (_tmprating == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmprating)
        }
        val _tmpreleaseDate: String? = entity.releaseDate
        if (_tmpreleaseDate == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpreleaseDate)
        }
        // tvArchive, catchupDays and channelNumber are Ints widened to Long for binding; the
        // readers narrow them back with toInt, which is lossless for values that started as Ints.
        statement.bindLong(14, entity.tvArchive.toLong())
        statement.bindLong(15, entity.catchupDays.toLong())
        val _tmpepgChannelId: String? = entity.epgChannelId
        if (_tmpepgChannelId == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpepgChannelId)
        }
        statement.bindLong(17, entity.syncGeneration)
        statement.bindLong(18, entity.channelNumber.toLong())
        val _tmp_1: Int = if (entity.isAvailable) 1 else 0
        statement.bindLong(19, _tmp_1.toLong())
        statement.bindLong(20, entity.lastHealthCheck)
      }
    }
    this.__updateAdapterOfStreamEntity = object : EntityDeleteOrUpdateAdapter<StreamEntity>() {
      // Sets all 20 columns, id included, on the row whose id equals the 21st parameter. OR ABORT
      // stops the statement and undoes its own change when a constraint fails, and an entity whose
      // id matches no row changes nothing and raises no error.
      protected override fun createQuery(): String = "UPDATE OR ABORT `streams` SET `id` = ?,`playlistId` = ?,`streamId` = ?,`streamType` = ?,`name` = ?,`streamUrl` = ?,`iconUrl` = ?,`categoryId` = ?,`categoryName` = ?,`isFavorite` = ?,`lastWatched` = ?,`rating` = ?,`releaseDate` = ?,`tvArchive` = ?,`catchupDays` = ?,`epgChannelId` = ?,`syncGeneration` = ?,`channelNumber` = ?,`isAvailable` = ?,`lastHealthCheck` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StreamEntity) {
        // Parameters 1 to 20 are bound in the same order as the insert adapter, except that no
        // nullif is applied here, so an id of 0 is written as 0.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.playlistId)
        val _tmpstreamId: String? = entity.streamId
        if (_tmpstreamId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpstreamId)
        }
        statement.bindText(4, entity.streamType)
        statement.bindText(5, entity.name)
        statement.bindText(6, entity.streamUrl)
        val _tmpiconUrl: String? = entity.iconUrl
        if (_tmpiconUrl == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpiconUrl)
        }
        val _tmpcategoryId: String? = entity.categoryId
        if (_tmpcategoryId == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpcategoryId)
        }
        val _tmpcategoryName: String? = entity.categoryName
        if (_tmpcategoryName == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpcategoryName)
        }
        val _tmp: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        statement.bindLong(11, entity.lastWatched)
        val _tmprating: String? = entity.rating
        if (_tmprating == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmprating)
        }
        val _tmpreleaseDate: String? = entity.releaseDate
        if (_tmpreleaseDate == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpreleaseDate)
        }
        statement.bindLong(14, entity.tvArchive.toLong())
        statement.bindLong(15, entity.catchupDays.toLong())
        val _tmpepgChannelId: String? = entity.epgChannelId
        if (_tmpepgChannelId == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpepgChannelId)
        }
        statement.bindLong(17, entity.syncGeneration)
        statement.bindLong(18, entity.channelNumber.toLong())
        val _tmp_1: Int = if (entity.isAvailable) 1 else 0
        statement.bindLong(19, _tmp_1.toLong())
        statement.bindLong(20, entity.lastHealthCheck)
        // The WHERE key is the entity's current id; since parameter 1 writes that same id back, an
        // update can never move a row to another id.
        statement.bindLong(21, entity.id)
      }
    }
  }

  /**
   * Writes the whole list inside one transaction (read-only false, transaction true), so if one
   * row fails the rows before it are rolled back as well. An empty list runs no insert. Rows with
   * id 0 get new keys, and rows with an existing id replace the stored row.
   */
  public override suspend fun insertStreams(streams: List<StreamEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfStreamEntity.insert(_connection, streams)
  }

  /**
   * Runs one UPDATE per entity within a single transaction; rows whose id is not in the table are
   * skipped without error, and a constraint failure on any row aborts and rolls back the whole
   * batch.
   */
  public override suspend fun updateStreams(rows: List<StreamEntity>): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfStreamEntity.handleMultiple(_connection, rows)
  }

  // Runs the interface's default implementation inside a single transaction.
  public override suspend fun replaceStreams(playlistId: Long, insert: suspend () -> Unit): Unit = performInTransactionSuspending(__db) {
    // The interface's default body runs with the given playlistId and insert lambda while the
    // transaction is open, so database work done by that body and by the lambda through this
    // database commits together or, if anything throws, rolls back together.
    super@StreamDao_Impl.replaceStreams(playlistId, insert)
  }

  /**
   * One-shot count of rows for one playlist, run read-only with no transaction. For example, if
   * playlist 5 holds 120 rows the call returns 120, and an unknown playlistId returns 0.
   */
  public override suspend fun countByPlaylistId(playlistId: Long): Int {
    val _sql: String = "SELECT COUNT(*) FROM streams WHERE playlistId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playlistId)
        val _result: Int
        // COUNT(*) always produces exactly one row, even when nothing matches, so the else branch
        // that yields 0 is only a fallback for a statement that returns no row.
        if (_stmt.step()) {
          // The count comes back as a Long and is narrowed with toInt, which keeps the value
          // unchanged for any count up to Int.MAX_VALUE.
          val _tmp: Int = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        // Closing in finally frees the prepared statement even when a bind or read throws, so a
        // failed call does not leave the statement open on the connection.
        _stmt.close()
      }
    }
  }

  /**
   * Flow of every row whose playlistId is in the list and whose type matches, sorted by name. Rows
   * with equal names come out in no defined order. An empty playlistIds list yields IN (), which
   * SQLite treats as an empty set, so every emission is an empty list.
   */
  public override fun getStreamsByPlaylistsAndType(playlistIds: List<Long>, streamType: String):
      Flow<List<StreamEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM streams WHERE playlistId IN (")
    val _inputSize: Int = playlistIds.size
    // Appends one ? per id, separated by commas; for playlistIds [7, 9] the SQL becomes WHERE
    // playlistId IN (?,?) AND streamType = ?, so streamType sits at parameter 3.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND streamType = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" ORDER BY name ASC")
    val _sql: String = _stringBuilder.toString()
    // createFlow runs the block once on collection and again each time the streams table is
    // written, by this DAO or by any other code using this database. Each run builds a new list,
    // and no transaction is opened for the read.
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Ids are bound from parameter 1 upward in list order; a repeated id binds twice and only
        // repeats a value in the IN set, so it never duplicates result rows.
        for (_item: Long in playlistIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // The type parameter comes right after the last id: with 3 playlist ids the ids fill 1 to
        // 3 and streamType goes to 4. The counter is computed from _inputSize and does not
        // continue _argIndex.
        var _argIndex_1: Int = 1 + _inputSize
        _stmt.bindText(_argIndex_1, streamType)
        // Column positions are looked up by name once per run instead of being hard-coded, because
        // SELECT * order follows the table definition; a missing column throws here before any row
        // is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfLastWatched: Int = getColumnIndexOrThrow(_stmt, "lastWatched")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfTvArchive: Int = getColumnIndexOrThrow(_stmt, "tvArchive")
        val _columnIndexOfCatchupDays: Int = getColumnIndexOrThrow(_stmt, "catchupDays")
        val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epgChannelId")
        val _columnIndexOfSyncGeneration: Int = getColumnIndexOrThrow(_stmt, "syncGeneration")
        val _columnIndexOfChannelNumber: Int = getColumnIndexOrThrow(_stmt, "channelNumber")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfLastHealthCheck: Int = getColumnIndexOrThrow(_stmt, "lastHealthCheck")
        val _result: MutableList<StreamEntity> = ArrayList<StreamEntity>()
        // Each step moves to the next row and returns false when the rows run out, so an empty
        // result leaves _result as an empty list instead of null.
        while (_stmt.step()) {
          val _item_1: StreamEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPlaylistId: Long
          _tmpPlaylistId = _stmt.getLong(_columnIndexOfPlaylistId)
          val _tmpStreamId: String?
          if (_stmt.isNull(_columnIndexOfStreamId)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          }
          val _tmpStreamType: String
          // Non-null entity fields are read without a null check, so a NULL in streamType, name or
          // streamUrl would break the mapping of that row.
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpIconUrl: String?
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          // isFavorite comes back as an integer and any non-zero value maps to true, so a stored 2
          // would also be read as a favorite.
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpLastWatched: Long
          _tmpLastWatched = _stmt.getLong(_columnIndexOfLastWatched)
          val _tmpRating: String?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating)
          }
          val _tmpReleaseDate: String?
          if (_stmt.isNull(_columnIndexOfReleaseDate)) {
            _tmpReleaseDate = null
          } else {
            _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          }
          val _tmpTvArchive: Int
          // tvArchive is narrowed from Long to Int; values written by this DAO began as Ints and
          // round-trip unchanged.
          _tmpTvArchive = _stmt.getLong(_columnIndexOfTvArchive).toInt()
          val _tmpCatchupDays: Int
          _tmpCatchupDays = _stmt.getLong(_columnIndexOfCatchupDays).toInt()
          val _tmpEpgChannelId: String?
          if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
            _tmpEpgChannelId = null
          } else {
            _tmpEpgChannelId = _stmt.getText(_columnIndexOfEpgChannelId)
          }
          val _tmpSyncGeneration: Long
          _tmpSyncGeneration = _stmt.getLong(_columnIndexOfSyncGeneration)
          val _tmpChannelNumber: Int
          _tmpChannelNumber = _stmt.getLong(_columnIndexOfChannelNumber).toInt()
          val _tmpIsAvailable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp_1 != 0
          val _tmpLastHealthCheck: Long
          _tmpLastHealthCheck = _stmt.getLong(_columnIndexOfLastHealthCheck)
          // Arguments are passed by position and must follow StreamEntity's constructor order;
          // swapping two String arguments such as name and streamUrl would still compile but would
          // mix up the fields.
          _item_1 = StreamEntity(_tmpId,_tmpPlaylistId,_tmpStreamId,_tmpStreamType,_tmpName,_tmpStreamUrl,_tmpIconUrl,_tmpCategoryId,_tmpCategoryName,_tmpIsFavorite,_tmpLastWatched,_tmpRating,_tmpReleaseDate,_tmpTvArchive,_tmpCatchupDays,_tmpEpgChannelId,_tmpSyncGeneration,_tmpChannelNumber,_tmpIsAvailable,_tmpLastHealthCheck)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same filter and sort as getStreamsByPlaylistsAndType, but only the first limit rows by name
   * are returned, and the Flow re-emits that first slice after every write to streams.
   */
  public override fun getStreamsByPlaylistsAndTypePaged(
    playlistIds: List<Long>,
    streamType: String,
    limit: Int,
  ): Flow<List<StreamEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM streams WHERE playlistId IN (")
    val _inputSize: Int = playlistIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND streamType = ")
    _stringBuilder.append("?")
    // LIMIT is bound as a parameter rather than joined into the SQL text. A limit of 0 yields an
    // empty list, and SQLite reads a negative limit as no limit, so -1 returns every matching row.
    _stringBuilder.append(" ORDER BY name ASC LIMIT ")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in playlistIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // With playlistIds [1, 2] the ids take parameters 1 and 2, streamType 3, and limit 4 after
        // the increment on the next line.
        var _argIndex_1: Int = 1 + _inputSize
        _stmt.bindText(_argIndex_1, streamType)
        _argIndex_1++
        _stmt.bindLong(_argIndex_1, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfLastWatched: Int = getColumnIndexOrThrow(_stmt, "lastWatched")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfTvArchive: Int = getColumnIndexOrThrow(_stmt, "tvArchive")
        val _columnIndexOfCatchupDays: Int = getColumnIndexOrThrow(_stmt, "catchupDays")
        val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epgChannelId")
        val _columnIndexOfSyncGeneration: Int = getColumnIndexOrThrow(_stmt, "syncGeneration")
        val _columnIndexOfChannelNumber: Int = getColumnIndexOrThrow(_stmt, "channelNumber")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfLastHealthCheck: Int = getColumnIndexOrThrow(_stmt, "lastHealthCheck")
        val _result: MutableList<StreamEntity> = ArrayList<StreamEntity>()
        while (_stmt.step()) {
          val _item_1: StreamEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPlaylistId: Long
          _tmpPlaylistId = _stmt.getLong(_columnIndexOfPlaylistId)
          val _tmpStreamId: String?
          if (_stmt.isNull(_columnIndexOfStreamId)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          }
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpIconUrl: String?
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpLastWatched: Long
          _tmpLastWatched = _stmt.getLong(_columnIndexOfLastWatched)
          val _tmpRating: String?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating)
          }
          val _tmpReleaseDate: String?
          if (_stmt.isNull(_columnIndexOfReleaseDate)) {
            _tmpReleaseDate = null
          } else {
            _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          }
          val _tmpTvArchive: Int
          _tmpTvArchive = _stmt.getLong(_columnIndexOfTvArchive).toInt()
          val _tmpCatchupDays: Int
          _tmpCatchupDays = _stmt.getLong(_columnIndexOfCatchupDays).toInt()
          val _tmpEpgChannelId: String?
          if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
            _tmpEpgChannelId = null
          } else {
            _tmpEpgChannelId = _stmt.getText(_columnIndexOfEpgChannelId)
          }
          val _tmpSyncGeneration: Long
          _tmpSyncGeneration = _stmt.getLong(_columnIndexOfSyncGeneration)
          val _tmpChannelNumber: Int
          _tmpChannelNumber = _stmt.getLong(_columnIndexOfChannelNumber).toInt()
          val _tmpIsAvailable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp_1 != 0
          val _tmpLastHealthCheck: Long
          _tmpLastHealthCheck = _stmt.getLong(_columnIndexOfLastHealthCheck)
          _item_1 = StreamEntity(_tmpId,_tmpPlaylistId,_tmpStreamId,_tmpStreamType,_tmpName,_tmpStreamUrl,_tmpIconUrl,_tmpCategoryId,_tmpCategoryName,_tmpIsFavorite,_tmpLastWatched,_tmpRating,_tmpReleaseDate,_tmpTvArchive,_tmpCatchupDays,_tmpEpgChannelId,_tmpSyncGeneration,_tmpChannelNumber,_tmpIsAvailable,_tmpLastHealthCheck)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Single-playlist form of the type filter: both parameters have fixed positions, 1 for
   * playlistId and 2 for streamType, so no placeholder list is built and the SQL is a constant
   * string.
   */
  public override fun getStreamsByType(playlistId: Long, streamType: String): Flow<List<StreamEntity>> {
    val _sql: String = "SELECT * FROM streams WHERE playlistId = ? AND streamType = ? ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playlistId)
        // The second parameter index is set to 2 directly rather than incremented, matching the
        // second ? in the fixed SQL.
        _argIndex = 2
        _stmt.bindText(_argIndex, streamType)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfLastWatched: Int = getColumnIndexOrThrow(_stmt, "lastWatched")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfTvArchive: Int = getColumnIndexOrThrow(_stmt, "tvArchive")
        val _columnIndexOfCatchupDays: Int = getColumnIndexOrThrow(_stmt, "catchupDays")
        val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epgChannelId")
        val _columnIndexOfSyncGeneration: Int = getColumnIndexOrThrow(_stmt, "syncGeneration")
        val _columnIndexOfChannelNumber: Int = getColumnIndexOrThrow(_stmt, "channelNumber")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfLastHealthCheck: Int = getColumnIndexOrThrow(_stmt, "lastHealthCheck")
        val _result: MutableList<StreamEntity> = ArrayList<StreamEntity>()
        while (_stmt.step()) {
          val _item: StreamEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPlaylistId: Long
          _tmpPlaylistId = _stmt.getLong(_columnIndexOfPlaylistId)
          val _tmpStreamId: String?
          if (_stmt.isNull(_columnIndexOfStreamId)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          }
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpIconUrl: String?
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpLastWatched: Long
          _tmpLastWatched = _stmt.getLong(_columnIndexOfLastWatched)
          val _tmpRating: String?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating)
          }
          val _tmpReleaseDate: String?
          if (_stmt.isNull(_columnIndexOfReleaseDate)) {
            _tmpReleaseDate = null
          } else {
            _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          }
          val _tmpTvArchive: Int
          _tmpTvArchive = _stmt.getLong(_columnIndexOfTvArchive).toInt()
          val _tmpCatchupDays: Int
          _tmpCatchupDays = _stmt.getLong(_columnIndexOfCatchupDays).toInt()
          val _tmpEpgChannelId: String?
          if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
            _tmpEpgChannelId = null
          } else {
            _tmpEpgChannelId = _stmt.getText(_columnIndexOfEpgChannelId)
          }
          val _tmpSyncGeneration: Long
          _tmpSyncGeneration = _stmt.getLong(_columnIndexOfSyncGeneration)
          val _tmpChannelNumber: Int
          _tmpChannelNumber = _stmt.getLong(_columnIndexOfChannelNumber).toInt()
          val _tmpIsAvailable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp_1 != 0
          val _tmpLastHealthCheck: Long
          _tmpLastHealthCheck = _stmt.getLong(_columnIndexOfLastHealthCheck)
          _item = StreamEntity(_tmpId,_tmpPlaylistId,_tmpStreamId,_tmpStreamType,_tmpName,_tmpStreamUrl,_tmpIconUrl,_tmpCategoryId,_tmpCategoryName,_tmpIsFavorite,_tmpLastWatched,_tmpRating,_tmpReleaseDate,_tmpTvArchive,_tmpCatchupDays,_tmpEpgChannelId,_tmpSyncGeneration,_tmpChannelNumber,_tmpIsAvailable,_tmpLastHealthCheck)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only rows flagged isFavorite = 1 are returned; since the writers store true as 1, this matches
   * exactly the rows saved as favorites. The Flow re-emits when updateFavoriteStatus or
   * reapplyFavorite change the table.
   */
  public override fun getFavoritesByType(playlistId: Long, streamType: String): Flow<List<StreamEntity>> {
    // The flag is compared with the literal 1 and not bound, so only playlistId and streamType
    // take parameters, at 1 and 2.
    val _sql: String = "SELECT * FROM streams WHERE playlistId = ? AND streamType = ? AND isFavorite = 1 ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playlistId)
        _argIndex = 2
        _stmt.bindText(_argIndex, streamType)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfLastWatched: Int = getColumnIndexOrThrow(_stmt, "lastWatched")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfTvArchive: Int = getColumnIndexOrThrow(_stmt, "tvArchive")
        val _columnIndexOfCatchupDays: Int = getColumnIndexOrThrow(_stmt, "catchupDays")
        val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epgChannelId")
        val _columnIndexOfSyncGeneration: Int = getColumnIndexOrThrow(_stmt, "syncGeneration")
        val _columnIndexOfChannelNumber: Int = getColumnIndexOrThrow(_stmt, "channelNumber")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfLastHealthCheck: Int = getColumnIndexOrThrow(_stmt, "lastHealthCheck")
        val _result: MutableList<StreamEntity> = ArrayList<StreamEntity>()
        while (_stmt.step()) {
          val _item: StreamEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPlaylistId: Long
          _tmpPlaylistId = _stmt.getLong(_columnIndexOfPlaylistId)
          val _tmpStreamId: String?
          if (_stmt.isNull(_columnIndexOfStreamId)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          }
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpIconUrl: String?
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpLastWatched: Long
          _tmpLastWatched = _stmt.getLong(_columnIndexOfLastWatched)
          val _tmpRating: String?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating)
          }
          val _tmpReleaseDate: String?
          if (_stmt.isNull(_columnIndexOfReleaseDate)) {
            _tmpReleaseDate = null
          } else {
            _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          }
          val _tmpTvArchive: Int
          _tmpTvArchive = _stmt.getLong(_columnIndexOfTvArchive).toInt()
          val _tmpCatchupDays: Int
          _tmpCatchupDays = _stmt.getLong(_columnIndexOfCatchupDays).toInt()
          val _tmpEpgChannelId: String?
          if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
            _tmpEpgChannelId = null
          } else {
            _tmpEpgChannelId = _stmt.getText(_columnIndexOfEpgChannelId)
          }
          val _tmpSyncGeneration: Long
          _tmpSyncGeneration = _stmt.getLong(_columnIndexOfSyncGeneration)
          val _tmpChannelNumber: Int
          _tmpChannelNumber = _stmt.getLong(_columnIndexOfChannelNumber).toInt()
          val _tmpIsAvailable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp_1 != 0
          val _tmpLastHealthCheck: Long
          _tmpLastHealthCheck = _stmt.getLong(_columnIndexOfLastHealthCheck)
          _item = StreamEntity(_tmpId,_tmpPlaylistId,_tmpStreamId,_tmpStreamType,_tmpName,_tmpStreamUrl,_tmpIconUrl,_tmpCategoryId,_tmpCategoryName,_tmpIsFavorite,_tmpLastWatched,_tmpRating,_tmpReleaseDate,_tmpTvArchive,_tmpCatchupDays,_tmpEpgChannelId,_tmpSyncGeneration,_tmpChannelNumber,_tmpIsAvailable,_tmpLastHealthCheck)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Favorites of one type across several playlists, sorted by name. A name that is a favorite in
   * two playlists appears twice, once per row, since no duplicates are removed.
   */
  public override fun getFavoritesByPlaylistsAndType(playlistIds: List<Long>, streamType: String):
      Flow<List<StreamEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM streams WHERE playlistId IN (")
    val _inputSize: Int = playlistIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND streamType = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND isFavorite = 1 ORDER BY name ASC")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in playlistIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // The favorite filter adds no parameter, so streamType is the last one, at 1 + the number
        // of playlist ids.
        var _argIndex_1: Int = 1 + _inputSize
        _stmt.bindText(_argIndex_1, streamType)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfLastWatched: Int = getColumnIndexOrThrow(_stmt, "lastWatched")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfTvArchive: Int = getColumnIndexOrThrow(_stmt, "tvArchive")
        val _columnIndexOfCatchupDays: Int = getColumnIndexOrThrow(_stmt, "catchupDays")
        val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epgChannelId")
        val _columnIndexOfSyncGeneration: Int = getColumnIndexOrThrow(_stmt, "syncGeneration")
        val _columnIndexOfChannelNumber: Int = getColumnIndexOrThrow(_stmt, "channelNumber")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfLastHealthCheck: Int = getColumnIndexOrThrow(_stmt, "lastHealthCheck")
        val _result: MutableList<StreamEntity> = ArrayList<StreamEntity>()
        while (_stmt.step()) {
          val _item_1: StreamEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPlaylistId: Long
          _tmpPlaylistId = _stmt.getLong(_columnIndexOfPlaylistId)
          val _tmpStreamId: String?
          if (_stmt.isNull(_columnIndexOfStreamId)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          }
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpIconUrl: String?
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpLastWatched: Long
          _tmpLastWatched = _stmt.getLong(_columnIndexOfLastWatched)
          val _tmpRating: String?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating)
          }
          val _tmpReleaseDate: String?
          if (_stmt.isNull(_columnIndexOfReleaseDate)) {
            _tmpReleaseDate = null
          } else {
            _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          }
          val _tmpTvArchive: Int
          _tmpTvArchive = _stmt.getLong(_columnIndexOfTvArchive).toInt()
          val _tmpCatchupDays: Int
          _tmpCatchupDays = _stmt.getLong(_columnIndexOfCatchupDays).toInt()
          val _tmpEpgChannelId: String?
          if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
            _tmpEpgChannelId = null
          } else {
            _tmpEpgChannelId = _stmt.getText(_columnIndexOfEpgChannelId)
          }
          val _tmpSyncGeneration: Long
          _tmpSyncGeneration = _stmt.getLong(_columnIndexOfSyncGeneration)
          val _tmpChannelNumber: Int
          _tmpChannelNumber = _stmt.getLong(_columnIndexOfChannelNumber).toInt()
          val _tmpIsAvailable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp_1 != 0
          val _tmpLastHealthCheck: Long
          _tmpLastHealthCheck = _stmt.getLong(_columnIndexOfLastHealthCheck)
          _item_1 = StreamEntity(_tmpId,_tmpPlaylistId,_tmpStreamId,_tmpStreamType,_tmpName,_tmpStreamUrl,_tmpIconUrl,_tmpCategoryId,_tmpCategoryName,_tmpIsFavorite,_tmpLastWatched,_tmpRating,_tmpReleaseDate,_tmpTvArchive,_tmpCatchupDays,_tmpEpgChannelId,_tmpSyncGeneration,_tmpChannelNumber,_tmpIsAvailable,_tmpLastHealthCheck)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Rows of a given type in a given category across several playlists. The test is categoryName =
   * ?, which never matches rows whose categoryName is NULL, so uncategorized streams are left out
   * of every result.
   */
  public override fun getStreamsByPlaylistsTypeAndCategory(
    playlistIds: List<Long>,
    streamType: String,
    categoryName: String,
  ): Flow<List<StreamEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM streams WHERE playlistId IN (")
    val _inputSize: Int = playlistIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND streamType = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND categoryName = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" ORDER BY name ASC")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in playlistIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // With 2 playlist ids, streamType is bound at 3 and categoryName at 4 (2 + _inputSize);
        // both positions come from the list size, not from the loop counter.
        val _argIndex_1: Int = 1 + _inputSize
        _stmt.bindText(_argIndex_1, streamType)
        _argIndex = 2 + _inputSize
        _stmt.bindText(_argIndex, categoryName)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfLastWatched: Int = getColumnIndexOrThrow(_stmt, "lastWatched")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfTvArchive: Int = getColumnIndexOrThrow(_stmt, "tvArchive")
        val _columnIndexOfCatchupDays: Int = getColumnIndexOrThrow(_stmt, "catchupDays")
        val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epgChannelId")
        val _columnIndexOfSyncGeneration: Int = getColumnIndexOrThrow(_stmt, "syncGeneration")
        val _columnIndexOfChannelNumber: Int = getColumnIndexOrThrow(_stmt, "channelNumber")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfLastHealthCheck: Int = getColumnIndexOrThrow(_stmt, "lastHealthCheck")
        val _result: MutableList<StreamEntity> = ArrayList<StreamEntity>()
        while (_stmt.step()) {
          val _item_1: StreamEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPlaylistId: Long
          _tmpPlaylistId = _stmt.getLong(_columnIndexOfPlaylistId)
          val _tmpStreamId: String?
          if (_stmt.isNull(_columnIndexOfStreamId)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          }
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpIconUrl: String?
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpLastWatched: Long
          _tmpLastWatched = _stmt.getLong(_columnIndexOfLastWatched)
          val _tmpRating: String?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating)
          }
          val _tmpReleaseDate: String?
          if (_stmt.isNull(_columnIndexOfReleaseDate)) {
            _tmpReleaseDate = null
          } else {
            _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          }
          val _tmpTvArchive: Int
          _tmpTvArchive = _stmt.getLong(_columnIndexOfTvArchive).toInt()
          val _tmpCatchupDays: Int
          _tmpCatchupDays = _stmt.getLong(_columnIndexOfCatchupDays).toInt()
          val _tmpEpgChannelId: String?
          if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
            _tmpEpgChannelId = null
          } else {
            _tmpEpgChannelId = _stmt.getText(_columnIndexOfEpgChannelId)
          }
          val _tmpSyncGeneration: Long
          _tmpSyncGeneration = _stmt.getLong(_columnIndexOfSyncGeneration)
          val _tmpChannelNumber: Int
          _tmpChannelNumber = _stmt.getLong(_columnIndexOfChannelNumber).toInt()
          val _tmpIsAvailable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp_1 != 0
          val _tmpLastHealthCheck: Long
          _tmpLastHealthCheck = _stmt.getLong(_columnIndexOfLastHealthCheck)
          _item_1 = StreamEntity(_tmpId,_tmpPlaylistId,_tmpStreamId,_tmpStreamType,_tmpName,_tmpStreamUrl,_tmpIconUrl,_tmpCategoryId,_tmpCategoryName,_tmpIsFavorite,_tmpLastWatched,_tmpRating,_tmpReleaseDate,_tmpTvArchive,_tmpCatchupDays,_tmpEpgChannelId,_tmpSyncGeneration,_tmpChannelNumber,_tmpIsAvailable,_tmpLastHealthCheck)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Category filter plus a row cap. With playlistIds [4] the bindings are 4 at 1, streamType at 2,
   * categoryName at 3, and limit at 4 after the increment.
   */
  public override fun getStreamsByPlaylistsTypeAndCategoryPaged(
    playlistIds: List<Long>,
    streamType: String,
    categoryName: String,
    limit: Int,
  ): Flow<List<StreamEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM streams WHERE playlistId IN (")
    val _inputSize: Int = playlistIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND streamType = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND categoryName = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" ORDER BY name ASC LIMIT ")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in playlistIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        var _argIndex_1: Int = 1 + _inputSize
        _stmt.bindText(_argIndex_1, streamType)
        // Positions are computed from _inputSize again rather than carried over, so they do not
        // depend on how many times the loop above ran.
        _argIndex_1 = 2 + _inputSize
        _stmt.bindText(_argIndex_1, categoryName)
        _argIndex_1++
        _stmt.bindLong(_argIndex_1, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfLastWatched: Int = getColumnIndexOrThrow(_stmt, "lastWatched")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfTvArchive: Int = getColumnIndexOrThrow(_stmt, "tvArchive")
        val _columnIndexOfCatchupDays: Int = getColumnIndexOrThrow(_stmt, "catchupDays")
        val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epgChannelId")
        val _columnIndexOfSyncGeneration: Int = getColumnIndexOrThrow(_stmt, "syncGeneration")
        val _columnIndexOfChannelNumber: Int = getColumnIndexOrThrow(_stmt, "channelNumber")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfLastHealthCheck: Int = getColumnIndexOrThrow(_stmt, "lastHealthCheck")
        val _result: MutableList<StreamEntity> = ArrayList<StreamEntity>()
        while (_stmt.step()) {
          val _item_1: StreamEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPlaylistId: Long
          _tmpPlaylistId = _stmt.getLong(_columnIndexOfPlaylistId)
          val _tmpStreamId: String?
          if (_stmt.isNull(_columnIndexOfStreamId)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          }
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpIconUrl: String?
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpLastWatched: Long
          _tmpLastWatched = _stmt.getLong(_columnIndexOfLastWatched)
          val _tmpRating: String?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating)
          }
          val _tmpReleaseDate: String?
          if (_stmt.isNull(_columnIndexOfReleaseDate)) {
            _tmpReleaseDate = null
          } else {
            _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          }
          val _tmpTvArchive: Int
          _tmpTvArchive = _stmt.getLong(_columnIndexOfTvArchive).toInt()
          val _tmpCatchupDays: Int
          _tmpCatchupDays = _stmt.getLong(_columnIndexOfCatchupDays).toInt()
          val _tmpEpgChannelId: String?
          if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
            _tmpEpgChannelId = null
          } else {
            _tmpEpgChannelId = _stmt.getText(_columnIndexOfEpgChannelId)
          }
          val _tmpSyncGeneration: Long
          _tmpSyncGeneration = _stmt.getLong(_columnIndexOfSyncGeneration)
          val _tmpChannelNumber: Int
          _tmpChannelNumber = _stmt.getLong(_columnIndexOfChannelNumber).toInt()
          val _tmpIsAvailable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp_1 != 0
          val _tmpLastHealthCheck: Long
          _tmpLastHealthCheck = _stmt.getLong(_columnIndexOfLastHealthCheck)
          _item_1 = StreamEntity(_tmpId,_tmpPlaylistId,_tmpStreamId,_tmpStreamType,_tmpName,_tmpStreamUrl,_tmpIconUrl,_tmpCategoryId,_tmpCategoryName,_tmpIsFavorite,_tmpLastWatched,_tmpRating,_tmpReleaseDate,_tmpTvArchive,_tmpCatchupDays,_tmpEpgChannelId,_tmpSyncGeneration,_tmpChannelNumber,_tmpIsAvailable,_tmpLastHealthCheck)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observable row count for the type filter; every write to streams re-runs the COUNT and emits
   * the new number, even when it has not changed.
   */
  public override fun countByPlaylistsAndType(playlistIds: List<Long>, streamType: String):
      Flow<Int> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT COUNT(*) FROM streams WHERE playlistId IN (")
    val _inputSize: Int = playlistIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND streamType = ")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in playlistIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _argIndex_1: Int = 1 + _inputSize
        _stmt.bindText(_argIndex_1, streamType)
        val _result: Int
        // The aggregate always returns one row, so this emits 0 for an empty playlist list or when
        // no row matches, and never fails for lack of a row.
        if (_stmt.step()) {
          val _tmp: Int = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts rows in one category across playlists; like the matching list query, NULL categoryName
   * rows are never counted because NULL = ? is never true.
   */
  public override fun countByPlaylistsTypeAndCategory(
    playlistIds: List<Long>,
    streamType: String,
    categoryName: String,
  ): Flow<Int> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT COUNT(*) FROM streams WHERE playlistId IN (")
    val _inputSize: Int = playlistIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND streamType = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND categoryName = ")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    // The count runs without a transaction, so each emission reflects the table as it was when
    // that run started.
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in playlistIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        var _argIndex_1: Int = 1 + _inputSize
        _stmt.bindText(_argIndex_1, streamType)
        _argIndex_1 = 2 + _inputSize
        _stmt.bindText(_argIndex_1, categoryName)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Distinct non-null category names for one playlist and type in ascending order; each name
   * appears once however many streams share it.
   */
  public override fun getCategoriesByType(playlistId: Long, streamType: String): Flow<List<String>> {
    val _sql: String =
        "SELECT DISTINCT categoryName FROM streams WHERE playlistId = ? AND streamType = ? AND categoryName IS NOT NULL ORDER BY categoryName ASC"
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playlistId)
        _argIndex = 2
        _stmt.bindText(_argIndex, streamType)
        val _result: MutableList<String> = ArrayList<String>()
        while (_stmt.step()) {
          val _item: String
          // Reading text without an isNull check is possible here only because the WHERE clause
          // drops NULL categoryName values before DISTINCT.
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Multi-playlist form of getCategoriesByPlaylistsAndType; a category used in several of the
   * listed playlists is still returned once, because DISTINCT works across all matching rows.
   */
  public override fun getCategoriesByPlaylistsAndType(playlistIds: List<Long>, streamType: String):
      Flow<List<String>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT DISTINCT categoryName FROM streams WHERE playlistId IN (")
    val _inputSize: Int = playlistIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND streamType = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND categoryName IS NOT NULL ORDER BY categoryName ASC")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in playlistIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        var _argIndex_1: Int = 1 + _inputSize
        _stmt.bindText(_argIndex_1, streamType)
        val _result: MutableList<String> = ArrayList<String>()
        while (_stmt.step()) {
          val _item_1: String
          _item_1 = _stmt.getText(0)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot lookup of a single row by id, read-only; returns null when no row has that id.
   */
  public override suspend fun getStreamById(id: Long): StreamEntity? {
    val _sql: String = "SELECT * FROM streams WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfLastWatched: Int = getColumnIndexOrThrow(_stmt, "lastWatched")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfTvArchive: Int = getColumnIndexOrThrow(_stmt, "tvArchive")
        val _columnIndexOfCatchupDays: Int = getColumnIndexOrThrow(_stmt, "catchupDays")
        val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epgChannelId")
        val _columnIndexOfSyncGeneration: Int = getColumnIndexOrThrow(_stmt, "syncGeneration")
        val _columnIndexOfChannelNumber: Int = getColumnIndexOrThrow(_stmt, "channelNumber")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfLastHealthCheck: Int = getColumnIndexOrThrow(_stmt, "lastHealthCheck")
        val _result: StreamEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPlaylistId: Long
          _tmpPlaylistId = _stmt.getLong(_columnIndexOfPlaylistId)
          val _tmpStreamId: String?
          if (_stmt.isNull(_columnIndexOfStreamId)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          }
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpIconUrl: String?
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpLastWatched: Long
          _tmpLastWatched = _stmt.getLong(_columnIndexOfLastWatched)
          val _tmpRating: String?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating)
          }
          val _tmpReleaseDate: String?
          if (_stmt.isNull(_columnIndexOfReleaseDate)) {
            _tmpReleaseDate = null
          } else {
            _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          }
          val _tmpTvArchive: Int
          _tmpTvArchive = _stmt.getLong(_columnIndexOfTvArchive).toInt()
          val _tmpCatchupDays: Int
          _tmpCatchupDays = _stmt.getLong(_columnIndexOfCatchupDays).toInt()
          val _tmpEpgChannelId: String?
          if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
            _tmpEpgChannelId = null
          } else {
            _tmpEpgChannelId = _stmt.getText(_columnIndexOfEpgChannelId)
          }
          val _tmpSyncGeneration: Long
          _tmpSyncGeneration = _stmt.getLong(_columnIndexOfSyncGeneration)
          val _tmpChannelNumber: Int
          _tmpChannelNumber = _stmt.getLong(_columnIndexOfChannelNumber).toInt()
          val _tmpIsAvailable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp_1 != 0
          val _tmpLastHealthCheck: Long
          _tmpLastHealthCheck = _stmt.getLong(_columnIndexOfLastHealthCheck)
          _result = StreamEntity(_tmpId,_tmpPlaylistId,_tmpStreamId,_tmpStreamType,_tmpName,_tmpStreamUrl,_tmpIconUrl,_tmpCategoryId,_tmpCategoryName,_tmpIsFavorite,_tmpLastWatched,_tmpRating,_tmpReleaseDate,_tmpTvArchive,_tmpCatchupDays,_tmpEpgChannelId,_tmpSyncGeneration,_tmpChannelNumber,_tmpIsAvailable,_tmpLastHealthCheck)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Highest id among one playlist's rows of one type, or null when there are none. If new rows
   * receive auto-assigned ids above the current maximum, a value read here before inserting and
   * later passed to deleteStreamsUpToIdForType removes only rows that existed before that insert.
   */
  public override suspend fun getMaxStreamIdForType(playlistId: Long, streamType: String): Long? {
    val _sql: String =
        "SELECT MAX(id) FROM streams WHERE playlistId = ? AND streamType = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playlistId)
        _argIndex = 2
        _stmt.bindText(_argIndex, streamType)
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes a playlist's rows of one type whose id is at most maxId and returns how many were
   * removed. With ids 10, 11 and 25 and maxId 11, two rows go and 2 is returned; the row with id
   * 25 stays.
   */
  public override suspend fun deleteStreamsUpToIdForType(
    playlistId: Long,
    streamType: String,
    maxId: Long,
  ): Int {
    val _sql: String = "DELETE FROM streams WHERE playlistId = ? AND streamType = ? AND id <= ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playlistId)
        _argIndex = 2
        _stmt.bindText(_argIndex, streamType)
        _argIndex = 3
        _stmt.bindLong(_argIndex, maxId)
        _stmt.step()
        // Reads the change count on the same connection inside the same transaction, so it reports
        // this DELETE's rows and not changes made elsewhere.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns (streamType, name) pairs for every favorite in the playlist, in no guaranteed order
   * and with repeats when two favorite rows share both values. The keys hold no ids, so they can
   * be matched again by name through reapplyFavorite after rows are removed and inserted again.
   */
  public override suspend fun getFavoriteKeys(playlistId: Long): List<FavKey> {
    val _sql: String = "SELECT streamType, name FROM streams WHERE playlistId = ? AND isFavorite = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playlistId)
        val _result: MutableList<FavKey> = ArrayList<FavKey>()
        while (_stmt.step()) {
          val _item: FavKey
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(0)
          val _tmpName: String
          _tmpName = _stmt.getText(1)
          // FavKey is built positionally from column 0 (streamType) and column 1 (name), matching
          // the SELECT list order.
          _item = FavKey(_tmpStreamType,_tmpName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Highest id in the playlist over all types, or null when the playlist has no rows; the per-type
   * version is getMaxStreamIdForType.
   */
  public override suspend fun getMaxStreamId(playlistId: Long): Long? {
    val _sql: String = "SELECT MAX(id) FROM streams WHERE playlistId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playlistId)
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row of the playlist with id at most maxId, whatever its type, and returns the
   * count from getTotalChangedRows. With maxId taken from getMaxStreamId, rows with larger ids are
   * kept.
   */
  public override suspend fun deleteStreamsUpToId(playlistId: Long, maxId: Long): Int {
    val _sql: String = "DELETE FROM streams WHERE playlistId = ? AND id <= ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playlistId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, maxId)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Substring search on name inside one playlist and type, sorted by name with no row cap; the
   * Flow re-runs the LIKE scan on every write to streams.
   */
  public override fun searchStreams(
    playlistId: Long,
    streamType: String,
    query: String,
  ): Flow<List<StreamEntity>> {
    // The bound text is wrapped in % on both sides, so query "news" matches "World News HD".
    // SQLite's LIKE ignores case only for ASCII letters by default, an empty query matches every
    // name, and any % or _ typed in the query acts as a wildcard.
    val _sql: String =
        "SELECT * FROM streams WHERE playlistId = ? AND streamType = ? AND name LIKE '%' || ? || '%' ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playlistId)
        _argIndex = 2
        _stmt.bindText(_argIndex, streamType)
        _argIndex = 3
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfLastWatched: Int = getColumnIndexOrThrow(_stmt, "lastWatched")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfTvArchive: Int = getColumnIndexOrThrow(_stmt, "tvArchive")
        val _columnIndexOfCatchupDays: Int = getColumnIndexOrThrow(_stmt, "catchupDays")
        val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epgChannelId")
        val _columnIndexOfSyncGeneration: Int = getColumnIndexOrThrow(_stmt, "syncGeneration")
        val _columnIndexOfChannelNumber: Int = getColumnIndexOrThrow(_stmt, "channelNumber")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfLastHealthCheck: Int = getColumnIndexOrThrow(_stmt, "lastHealthCheck")
        val _result: MutableList<StreamEntity> = ArrayList<StreamEntity>()
        while (_stmt.step()) {
          val _item: StreamEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPlaylistId: Long
          _tmpPlaylistId = _stmt.getLong(_columnIndexOfPlaylistId)
          val _tmpStreamId: String?
          if (_stmt.isNull(_columnIndexOfStreamId)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          }
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpIconUrl: String?
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpLastWatched: Long
          _tmpLastWatched = _stmt.getLong(_columnIndexOfLastWatched)
          val _tmpRating: String?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating)
          }
          val _tmpReleaseDate: String?
          if (_stmt.isNull(_columnIndexOfReleaseDate)) {
            _tmpReleaseDate = null
          } else {
            _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          }
          val _tmpTvArchive: Int
          _tmpTvArchive = _stmt.getLong(_columnIndexOfTvArchive).toInt()
          val _tmpCatchupDays: Int
          _tmpCatchupDays = _stmt.getLong(_columnIndexOfCatchupDays).toInt()
          val _tmpEpgChannelId: String?
          if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
            _tmpEpgChannelId = null
          } else {
            _tmpEpgChannelId = _stmt.getText(_columnIndexOfEpgChannelId)
          }
          val _tmpSyncGeneration: Long
          _tmpSyncGeneration = _stmt.getLong(_columnIndexOfSyncGeneration)
          val _tmpChannelNumber: Int
          _tmpChannelNumber = _stmt.getLong(_columnIndexOfChannelNumber).toInt()
          val _tmpIsAvailable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp_1 != 0
          val _tmpLastHealthCheck: Long
          _tmpLastHealthCheck = _stmt.getLong(_columnIndexOfLastHealthCheck)
          _item = StreamEntity(_tmpId,_tmpPlaylistId,_tmpStreamId,_tmpStreamType,_tmpName,_tmpStreamUrl,_tmpIconUrl,_tmpCategoryId,_tmpCategoryName,_tmpIsFavorite,_tmpLastWatched,_tmpRating,_tmpReleaseDate,_tmpTvArchive,_tmpCatchupDays,_tmpEpgChannelId,_tmpSyncGeneration,_tmpChannelNumber,_tmpIsAvailable,_tmpLastHealthCheck)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Substring search across several playlists with a fixed cap of 300 rows taken in name order;
   * unlike the paged queries, the cap is written into the SQL and cannot be changed by the caller.
   */
  public override fun searchStreamsByPlaylists(
    playlistIds: List<Long>,
    streamType: String,
    query: String,
  ): Flow<List<StreamEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM streams WHERE playlistId IN (")
    val _inputSize: Int = playlistIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND streamType = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND name LIKE '%' || ")
    _stringBuilder.append("?")
    _stringBuilder.append(" || '%' ORDER BY name ASC LIMIT 300")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in playlistIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // With 2 playlist ids, streamType goes to 3 and the search text to 4; the % wrapping is
        // done in SQL, so the raw text is bound as is.
        var _argIndex_1: Int = 1 + _inputSize
        _stmt.bindText(_argIndex_1, streamType)
        _argIndex_1 = 2 + _inputSize
        _stmt.bindText(_argIndex_1, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfLastWatched: Int = getColumnIndexOrThrow(_stmt, "lastWatched")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfTvArchive: Int = getColumnIndexOrThrow(_stmt, "tvArchive")
        val _columnIndexOfCatchupDays: Int = getColumnIndexOrThrow(_stmt, "catchupDays")
        val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epgChannelId")
        val _columnIndexOfSyncGeneration: Int = getColumnIndexOrThrow(_stmt, "syncGeneration")
        val _columnIndexOfChannelNumber: Int = getColumnIndexOrThrow(_stmt, "channelNumber")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfLastHealthCheck: Int = getColumnIndexOrThrow(_stmt, "lastHealthCheck")
        val _result: MutableList<StreamEntity> = ArrayList<StreamEntity>()
        while (_stmt.step()) {
          val _item_1: StreamEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPlaylistId: Long
          _tmpPlaylistId = _stmt.getLong(_columnIndexOfPlaylistId)
          val _tmpStreamId: String?
          if (_stmt.isNull(_columnIndexOfStreamId)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          }
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpIconUrl: String?
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpLastWatched: Long
          _tmpLastWatched = _stmt.getLong(_columnIndexOfLastWatched)
          val _tmpRating: String?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating)
          }
          val _tmpReleaseDate: String?
          if (_stmt.isNull(_columnIndexOfReleaseDate)) {
            _tmpReleaseDate = null
          } else {
            _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          }
          val _tmpTvArchive: Int
          _tmpTvArchive = _stmt.getLong(_columnIndexOfTvArchive).toInt()
          val _tmpCatchupDays: Int
          _tmpCatchupDays = _stmt.getLong(_columnIndexOfCatchupDays).toInt()
          val _tmpEpgChannelId: String?
          if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
            _tmpEpgChannelId = null
          } else {
            _tmpEpgChannelId = _stmt.getText(_columnIndexOfEpgChannelId)
          }
          val _tmpSyncGeneration: Long
          _tmpSyncGeneration = _stmt.getLong(_columnIndexOfSyncGeneration)
          val _tmpChannelNumber: Int
          _tmpChannelNumber = _stmt.getLong(_columnIndexOfChannelNumber).toInt()
          val _tmpIsAvailable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp_1 != 0
          val _tmpLastHealthCheck: Long
          _tmpLastHealthCheck = _stmt.getLong(_columnIndexOfLastHealthCheck)
          _item_1 = StreamEntity(_tmpId,_tmpPlaylistId,_tmpStreamId,_tmpStreamType,_tmpName,_tmpStreamUrl,_tmpIconUrl,_tmpCategoryId,_tmpCategoryName,_tmpIsFavorite,_tmpLastWatched,_tmpRating,_tmpReleaseDate,_tmpTvArchive,_tmpCatchupDays,_tmpEpgChannelId,_tmpSyncGeneration,_tmpChannelNumber,_tmpIsAvailable,_tmpLastHealthCheck)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Full-text search joined back to streams, filtered by playlist and type and sorted by name. The
   * query text is read as an FTS match expression, not as a literal substring, so its tokens and
   * operators follow FTS rules rather than LIKE rules.
   */
  public override fun searchStreamsFts(
    playlistIds: List<Long>,
    streamType: String,
    query: String,
  ): Flow<List<StreamEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    // trimMargin strips each line up to the |, leaving newlines and spaces inside the SQL; SQLite
    // ignores that whitespace, so it does not change the statement.
    _stringBuilder.append(
        """
        |
        |        SELECT s.* FROM streams s
        |        JOIN streams_fts fts ON s.rowid = fts.rowid
        |        WHERE fts.streams_fts MATCH ?
        |        AND s.playlistId IN (
        """.trimMargin())
    val _inputSize: Int = playlistIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND s.streamType = ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ORDER BY s.name ASC")
    _stringBuilder.append("\n")
    _stringBuilder.append("    ")
    val _sql: String = _stringBuilder.toString()
    // Both tables are watched, so a write to either the content table or the full-text table makes
    // the Flow run the search again.
    return createFlow(__db, false, arrayOf("streams", "streams_fts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Here the MATCH parameter comes first in the SQL, so it takes position 1 and the playlist
        // ids start at 2, unlike the other list queries where ids come first.
        _stmt.bindText(_argIndex, query)
        _argIndex = 2
        for (_item: Long in playlistIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // With playlistIds [3, 8] the query is at 1, the ids at 2 and 3, and streamType at 4,
        // which is _inputSize + 2.
        val _argIndex_1: Int = _inputSize + 2
        _stmt.bindText(_argIndex_1, streamType)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfLastWatched: Int = getColumnIndexOrThrow(_stmt, "lastWatched")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfTvArchive: Int = getColumnIndexOrThrow(_stmt, "tvArchive")
        val _columnIndexOfCatchupDays: Int = getColumnIndexOrThrow(_stmt, "catchupDays")
        val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epgChannelId")
        val _columnIndexOfSyncGeneration: Int = getColumnIndexOrThrow(_stmt, "syncGeneration")
        val _columnIndexOfChannelNumber: Int = getColumnIndexOrThrow(_stmt, "channelNumber")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfLastHealthCheck: Int = getColumnIndexOrThrow(_stmt, "lastHealthCheck")
        val _result: MutableList<StreamEntity> = ArrayList<StreamEntity>()
        while (_stmt.step()) {
          val _item_1: StreamEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPlaylistId: Long
          _tmpPlaylistId = _stmt.getLong(_columnIndexOfPlaylistId)
          val _tmpStreamId: String?
          if (_stmt.isNull(_columnIndexOfStreamId)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          }
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpIconUrl: String?
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpLastWatched: Long
          _tmpLastWatched = _stmt.getLong(_columnIndexOfLastWatched)
          val _tmpRating: String?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating)
          }
          val _tmpReleaseDate: String?
          if (_stmt.isNull(_columnIndexOfReleaseDate)) {
            _tmpReleaseDate = null
          } else {
            _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          }
          val _tmpTvArchive: Int
          _tmpTvArchive = _stmt.getLong(_columnIndexOfTvArchive).toInt()
          val _tmpCatchupDays: Int
          _tmpCatchupDays = _stmt.getLong(_columnIndexOfCatchupDays).toInt()
          val _tmpEpgChannelId: String?
          if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
            _tmpEpgChannelId = null
          } else {
            _tmpEpgChannelId = _stmt.getText(_columnIndexOfEpgChannelId)
          }
          val _tmpSyncGeneration: Long
          _tmpSyncGeneration = _stmt.getLong(_columnIndexOfSyncGeneration)
          val _tmpChannelNumber: Int
          _tmpChannelNumber = _stmt.getLong(_columnIndexOfChannelNumber).toInt()
          val _tmpIsAvailable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp_1 != 0
          val _tmpLastHealthCheck: Long
          _tmpLastHealthCheck = _stmt.getLong(_columnIndexOfLastHealthCheck)
          _item_1 = StreamEntity(_tmpId,_tmpPlaylistId,_tmpStreamId,_tmpStreamType,_tmpName,_tmpStreamUrl,_tmpIconUrl,_tmpCategoryId,_tmpCategoryName,_tmpIsFavorite,_tmpLastWatched,_tmpRating,_tmpReleaseDate,_tmpTvArchive,_tmpCatchupDays,_tmpEpgChannelId,_tmpSyncGeneration,_tmpChannelNumber,_tmpIsAvailable,_tmpLastHealthCheck)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Read-only projection of ten columns for one playlist and type, returned as StreamMergeInfo
   * objects in no guaranteed order. It skips URLs for ratings, dates and sync fields, so it reads
   * less than a full StreamEntity per row.
   */
  override suspend fun getMergeInfo(pid: Long, type: String): List<StreamMergeInfo> {
    val _sql: String = "SELECT id, streamId, name, categoryName, iconUrl, streamUrl, isFavorite, lastWatched, tvArchive, epgChannelId FROM streams WHERE playlistId = ? AND streamType = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, pid)
        _argIndex = 2
        _stmt.bindText(_argIndex, type)
        // Column indices are fixed from 0 to 9 instead of looked up by name, so they must follow
        // the SELECT list order exactly; adding or moving a column in that list means renumbering
        // these.
        val _columnIndexOfId: Int = 0
        val _columnIndexOfStreamId: Int = 1
        val _columnIndexOfName: Int = 2
        val _columnIndexOfCategoryName: Int = 3
        val _columnIndexOfIconUrl: Int = 4
        val _columnIndexOfStreamUrl: Int = 5
        val _columnIndexOfIsFavorite: Int = 6
        val _columnIndexOfLastWatched: Int = 7
        val _columnIndexOfTvArchive: Int = 8
        val _columnIndexOfEpgChannelId: Int = 9
        val _result: MutableList<StreamMergeInfo> = ArrayList<StreamMergeInfo>()
        while (_stmt.step()) {
          val _item: StreamMergeInfo
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpStreamId: String?
          if (_stmt.isNull(_columnIndexOfStreamId)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpIconUrl: String?
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
          }
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpLastWatched: Long
          _tmpLastWatched = _stmt.getLong(_columnIndexOfLastWatched)
          val _tmpTvArchive: Int
          _tmpTvArchive = _stmt.getLong(_columnIndexOfTvArchive).toInt()
          val _tmpEpgChannelId: String?
          if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
            _tmpEpgChannelId = null
          } else {
            _tmpEpgChannelId = _stmt.getText(_columnIndexOfEpgChannelId)
          }
          // Arguments follow the StreamMergeInfo constructor order, which happens to match the
          // SELECT order; both orders must change together.
          _item = StreamMergeInfo(_tmpId,_tmpStreamId,_tmpName,_tmpCategoryName,_tmpIconUrl,_tmpStreamUrl,_tmpIsFavorite,_tmpLastWatched,_tmpTvArchive,_tmpEpgChannelId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes all rows of one type for a playlist inside a write transaction and returns nothing, so
   * the caller cannot tell how many rows went; deleteStreamsUpToIdForType reports a count instead.
   */
  public override suspend fun deleteStreamsByPlaylistIdAndType(playlistId: Long, streamType: String): Unit {
    val _sql: String = "DELETE FROM streams WHERE playlistId = ? AND streamType = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playlistId)
        _argIndex = 2
        _stmt.bindText(_argIndex, streamType)
        // A single step runs a DELETE to completion; no rows are produced to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row of the playlist, all types, in one statement; an unknown playlistId deletes
   * nothing and raises no error.
   */
  public override suspend fun deleteStreamsByPlaylistId(playlistId: Long): Unit {
    val _sql: String = "DELETE FROM streams WHERE playlistId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playlistId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets the favorite flag on the row with this id, storing true as 1 and false as 0; an unknown
   * id changes nothing and is not reported.
   */
  public override suspend fun updateFavoriteStatus(id: Long, isFavorite: Boolean): Unit {
    val _sql: String = "UPDATE streams SET isFavorite = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (isFavorite) 1 else 0
        // The flag takes parameter 1 and the id parameter 2, matching the SET-then-WHERE order of
        // the SQL.
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks as favorite every row in the playlist with this type and exact name; if two rows share
   * the name, both become favorites. This is the write side of getFavoriteKeys, matching by name
   * because ids may differ.
   */
  public override suspend fun reapplyFavorite(
    playlistId: Long,
    streamType: String,
    name: String,
  ): Unit {
    // name = ? is an exact, case-sensitive comparison under SQLite's default collation, so a
    // stream renamed only by case does not get its favorite flag back.
    val _sql: String =
        "UPDATE streams SET isFavorite = 1 WHERE playlistId = ? AND streamType = ? AND name = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playlistId)
        _argIndex = 2
        _stmt.bindText(_argIndex, streamType)
        _argIndex = 3
        _stmt.bindText(_argIndex, name)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes rows whose id is in the list, in one statement inside a transaction. An empty list
   * yields IN () and deletes nothing, and ids not in the table are ignored.
   */
  public override suspend fun deleteByIds(ids: List<Long>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM streams WHERE id IN (")
    val _inputSize: Int = ids.size
    // Each id needs its own bound parameter, so the list size plus these placeholders must stay
    // within SQLite's host-parameter limit for the statement to prepare.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Stores the given timestamp as lastWatched on the row with this id; the value is written as
   * given, with no check that it is newer than the stored one.
   */
  public override suspend fun updateLastWatched(id: Long, timestamp: Long): Unit {
    val _sql: String = "UPDATE streams SET lastWatched = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, timestamp)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * All favorites of one playlist across every type, sorted by name; compared with
   * getFavoritesByType, there is no type parameter, so only playlistId is bound.
   */
  public override fun getAllFavorites(playlistId: Long): Flow<List<StreamEntity>> {
    val _sql: String = "SELECT * FROM streams WHERE playlistId = ? AND isFavorite = 1 ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playlistId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfLastWatched: Int = getColumnIndexOrThrow(_stmt, "lastWatched")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfTvArchive: Int = getColumnIndexOrThrow(_stmt, "tvArchive")
        val _columnIndexOfCatchupDays: Int = getColumnIndexOrThrow(_stmt, "catchupDays")
        val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epgChannelId")
        val _columnIndexOfSyncGeneration: Int = getColumnIndexOrThrow(_stmt, "syncGeneration")
        val _columnIndexOfChannelNumber: Int = getColumnIndexOrThrow(_stmt, "channelNumber")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfLastHealthCheck: Int = getColumnIndexOrThrow(_stmt, "lastHealthCheck")
        val _result: MutableList<StreamEntity> = ArrayList<StreamEntity>()
        while (_stmt.step()) {
          val _item: StreamEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPlaylistId: Long
          _tmpPlaylistId = _stmt.getLong(_columnIndexOfPlaylistId)
          val _tmpStreamId: String?
          if (_stmt.isNull(_columnIndexOfStreamId)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          }
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpIconUrl: String?
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpLastWatched: Long
          _tmpLastWatched = _stmt.getLong(_columnIndexOfLastWatched)
          val _tmpRating: String?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating)
          }
          val _tmpReleaseDate: String?
          if (_stmt.isNull(_columnIndexOfReleaseDate)) {
            _tmpReleaseDate = null
          } else {
            _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          }
          val _tmpTvArchive: Int
          _tmpTvArchive = _stmt.getLong(_columnIndexOfTvArchive).toInt()
          val _tmpCatchupDays: Int
          _tmpCatchupDays = _stmt.getLong(_columnIndexOfCatchupDays).toInt()
          val _tmpEpgChannelId: String?
          if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
            _tmpEpgChannelId = null
          } else {
            _tmpEpgChannelId = _stmt.getText(_columnIndexOfEpgChannelId)
          }
          val _tmpSyncGeneration: Long
          _tmpSyncGeneration = _stmt.getLong(_columnIndexOfSyncGeneration)
          val _tmpChannelNumber: Int
          _tmpChannelNumber = _stmt.getLong(_columnIndexOfChannelNumber).toInt()
          val _tmpIsAvailable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp_1 != 0
          val _tmpLastHealthCheck: Long
          _tmpLastHealthCheck = _stmt.getLong(_columnIndexOfLastHealthCheck)
          _item = StreamEntity(_tmpId,_tmpPlaylistId,_tmpStreamId,_tmpStreamType,_tmpName,_tmpStreamUrl,_tmpIconUrl,_tmpCategoryId,_tmpCategoryName,_tmpIsFavorite,_tmpLastWatched,_tmpRating,_tmpReleaseDate,_tmpTvArchive,_tmpCatchupDays,_tmpEpgChannelId,_tmpSyncGeneration,_tmpChannelNumber,_tmpIsAvailable,_tmpLastHealthCheck)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * All favorites across the listed playlists and every type, sorted by name; the only parameters
   * are the ids, and an empty list gives an empty result on every emission.
   */
  public override fun getAllFavoritesByPlaylists(playlistIds: List<Long>): Flow<List<StreamEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM streams WHERE playlistId IN (")
    val _inputSize: Int = playlistIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND isFavorite = 1 ORDER BY name ASC")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in playlistIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfLastWatched: Int = getColumnIndexOrThrow(_stmt, "lastWatched")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfTvArchive: Int = getColumnIndexOrThrow(_stmt, "tvArchive")
        val _columnIndexOfCatchupDays: Int = getColumnIndexOrThrow(_stmt, "catchupDays")
        val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epgChannelId")
        val _columnIndexOfSyncGeneration: Int = getColumnIndexOrThrow(_stmt, "syncGeneration")
        val _columnIndexOfChannelNumber: Int = getColumnIndexOrThrow(_stmt, "channelNumber")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfLastHealthCheck: Int = getColumnIndexOrThrow(_stmt, "lastHealthCheck")
        val _result: MutableList<StreamEntity> = ArrayList<StreamEntity>()
        while (_stmt.step()) {
          val _item_1: StreamEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPlaylistId: Long
          _tmpPlaylistId = _stmt.getLong(_columnIndexOfPlaylistId)
          val _tmpStreamId: String?
          if (_stmt.isNull(_columnIndexOfStreamId)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          }
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpIconUrl: String?
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpLastWatched: Long
          _tmpLastWatched = _stmt.getLong(_columnIndexOfLastWatched)
          val _tmpRating: String?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating)
          }
          val _tmpReleaseDate: String?
          if (_stmt.isNull(_columnIndexOfReleaseDate)) {
            _tmpReleaseDate = null
          } else {
            _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          }
          val _tmpTvArchive: Int
          _tmpTvArchive = _stmt.getLong(_columnIndexOfTvArchive).toInt()
          val _tmpCatchupDays: Int
          _tmpCatchupDays = _stmt.getLong(_columnIndexOfCatchupDays).toInt()
          val _tmpEpgChannelId: String?
          if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
            _tmpEpgChannelId = null
          } else {
            _tmpEpgChannelId = _stmt.getText(_columnIndexOfEpgChannelId)
          }
          val _tmpSyncGeneration: Long
          _tmpSyncGeneration = _stmt.getLong(_columnIndexOfSyncGeneration)
          val _tmpChannelNumber: Int
          _tmpChannelNumber = _stmt.getLong(_columnIndexOfChannelNumber).toInt()
          val _tmpIsAvailable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp_1 != 0
          val _tmpLastHealthCheck: Long
          _tmpLastHealthCheck = _stmt.getLong(_columnIndexOfLastHealthCheck)
          _item_1 = StreamEntity(_tmpId,_tmpPlaylistId,_tmpStreamId,_tmpStreamType,_tmpName,_tmpStreamUrl,_tmpIconUrl,_tmpCategoryId,_tmpCategoryName,_tmpIsFavorite,_tmpLastWatched,_tmpRating,_tmpReleaseDate,_tmpTvArchive,_tmpCatchupDays,_tmpEpgChannelId,_tmpSyncGeneration,_tmpChannelNumber,_tmpIsAvailable,_tmpLastHealthCheck)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Newest non-live rows across the listed playlists, up to limit rows. Sorting by id descending
   * treats a higher id as added later, which holds for ids assigned on insert but not for rows
   * inserted with an explicit id.
   */
  public override fun getRecentlyAddedByPlaylists(playlistIds: List<Long>, limit: Int):
      Flow<List<StreamEntity>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM streams WHERE playlistId IN (")
    val _inputSize: Int = playlistIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // The type 'LIVE' is written into the SQL, so it is compared exactly and case-sensitively; a
    // row stored as 'live' would still be included.
    _stringBuilder.append(") AND streamType != 'LIVE'")
    _stringBuilder.append(" ORDER BY id DESC LIMIT ")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in playlistIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // Only the ids and the limit are bound: with 2 ids the limit goes to parameter 3, since
        // the type test takes no parameter.
        val _argIndex_1: Int = 1 + _inputSize
        _stmt.bindLong(_argIndex_1, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfLastWatched: Int = getColumnIndexOrThrow(_stmt, "lastWatched")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfTvArchive: Int = getColumnIndexOrThrow(_stmt, "tvArchive")
        val _columnIndexOfCatchupDays: Int = getColumnIndexOrThrow(_stmt, "catchupDays")
        val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epgChannelId")
        val _columnIndexOfSyncGeneration: Int = getColumnIndexOrThrow(_stmt, "syncGeneration")
        val _columnIndexOfChannelNumber: Int = getColumnIndexOrThrow(_stmt, "channelNumber")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfLastHealthCheck: Int = getColumnIndexOrThrow(_stmt, "lastHealthCheck")
        val _result: MutableList<StreamEntity> = ArrayList<StreamEntity>()
        while (_stmt.step()) {
          val _item_1: StreamEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPlaylistId: Long
          _tmpPlaylistId = _stmt.getLong(_columnIndexOfPlaylistId)
          val _tmpStreamId: String?
          if (_stmt.isNull(_columnIndexOfStreamId)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          }
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpIconUrl: String?
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpLastWatched: Long
          _tmpLastWatched = _stmt.getLong(_columnIndexOfLastWatched)
          val _tmpRating: String?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating)
          }
          val _tmpReleaseDate: String?
          if (_stmt.isNull(_columnIndexOfReleaseDate)) {
            _tmpReleaseDate = null
          } else {
            _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          }
          val _tmpTvArchive: Int
          _tmpTvArchive = _stmt.getLong(_columnIndexOfTvArchive).toInt()
          val _tmpCatchupDays: Int
          _tmpCatchupDays = _stmt.getLong(_columnIndexOfCatchupDays).toInt()
          val _tmpEpgChannelId: String?
          if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
            _tmpEpgChannelId = null
          } else {
            _tmpEpgChannelId = _stmt.getText(_columnIndexOfEpgChannelId)
          }
          val _tmpSyncGeneration: Long
          _tmpSyncGeneration = _stmt.getLong(_columnIndexOfSyncGeneration)
          val _tmpChannelNumber: Int
          _tmpChannelNumber = _stmt.getLong(_columnIndexOfChannelNumber).toInt()
          val _tmpIsAvailable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp_1 != 0
          val _tmpLastHealthCheck: Long
          _tmpLastHealthCheck = _stmt.getLong(_columnIndexOfLastHealthCheck)
          _item_1 = StreamEntity(_tmpId,_tmpPlaylistId,_tmpStreamId,_tmpStreamType,_tmpName,_tmpStreamUrl,_tmpIconUrl,_tmpCategoryId,_tmpCategoryName,_tmpIsFavorite,_tmpLastWatched,_tmpRating,_tmpReleaseDate,_tmpTvArchive,_tmpCatchupDays,_tmpEpgChannelId,_tmpSyncGeneration,_tmpChannelNumber,_tmpIsAvailable,_tmpLastHealthCheck)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Single-playlist form of the category query with fixed positions 1 to 3 for playlistId,
   * streamType and categoryName; rows with a NULL categoryName never match.
   */
  public override fun getStreamsByTypeAndCategory(
    playlistId: Long,
    streamType: String,
    categoryName: String,
  ): Flow<List<StreamEntity>> {
    val _sql: String =
        "SELECT * FROM streams WHERE playlistId = ? AND streamType = ? AND categoryName = ? ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("streams")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playlistId)
        _argIndex = 2
        _stmt.bindText(_argIndex, streamType)
        _argIndex = 3
        _stmt.bindText(_argIndex, categoryName)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
        val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_stmt, "streamId")
        val _columnIndexOfStreamType: Int = getColumnIndexOrThrow(_stmt, "streamType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfStreamUrl: Int = getColumnIndexOrThrow(_stmt, "streamUrl")
        val _columnIndexOfIconUrl: Int = getColumnIndexOrThrow(_stmt, "iconUrl")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfCategoryName: Int = getColumnIndexOrThrow(_stmt, "categoryName")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfLastWatched: Int = getColumnIndexOrThrow(_stmt, "lastWatched")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmt, "releaseDate")
        val _columnIndexOfTvArchive: Int = getColumnIndexOrThrow(_stmt, "tvArchive")
        val _columnIndexOfCatchupDays: Int = getColumnIndexOrThrow(_stmt, "catchupDays")
        val _columnIndexOfEpgChannelId: Int = getColumnIndexOrThrow(_stmt, "epgChannelId")
        val _columnIndexOfSyncGeneration: Int = getColumnIndexOrThrow(_stmt, "syncGeneration")
        val _columnIndexOfChannelNumber: Int = getColumnIndexOrThrow(_stmt, "channelNumber")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfLastHealthCheck: Int = getColumnIndexOrThrow(_stmt, "lastHealthCheck")
        val _result: MutableList<StreamEntity> = ArrayList<StreamEntity>()
        while (_stmt.step()) {
          val _item: StreamEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPlaylistId: Long
          _tmpPlaylistId = _stmt.getLong(_columnIndexOfPlaylistId)
          val _tmpStreamId: String?
          if (_stmt.isNull(_columnIndexOfStreamId)) {
            _tmpStreamId = null
          } else {
            _tmpStreamId = _stmt.getText(_columnIndexOfStreamId)
          }
          val _tmpStreamType: String
          _tmpStreamType = _stmt.getText(_columnIndexOfStreamType)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpStreamUrl: String
          _tmpStreamUrl = _stmt.getText(_columnIndexOfStreamUrl)
          val _tmpIconUrl: String?
          if (_stmt.isNull(_columnIndexOfIconUrl)) {
            _tmpIconUrl = null
          } else {
            _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryName: String?
          if (_stmt.isNull(_columnIndexOfCategoryName)) {
            _tmpCategoryName = null
          } else {
            _tmpCategoryName = _stmt.getText(_columnIndexOfCategoryName)
          }
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          val _tmpLastWatched: Long
          _tmpLastWatched = _stmt.getLong(_columnIndexOfLastWatched)
          val _tmpRating: String?
          if (_stmt.isNull(_columnIndexOfRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getText(_columnIndexOfRating)
          }
          val _tmpReleaseDate: String?
          if (_stmt.isNull(_columnIndexOfReleaseDate)) {
            _tmpReleaseDate = null
          } else {
            _tmpReleaseDate = _stmt.getText(_columnIndexOfReleaseDate)
          }
          val _tmpTvArchive: Int
          _tmpTvArchive = _stmt.getLong(_columnIndexOfTvArchive).toInt()
          val _tmpCatchupDays: Int
          _tmpCatchupDays = _stmt.getLong(_columnIndexOfCatchupDays).toInt()
          val _tmpEpgChannelId: String?
          if (_stmt.isNull(_columnIndexOfEpgChannelId)) {
            _tmpEpgChannelId = null
          } else {
            _tmpEpgChannelId = _stmt.getText(_columnIndexOfEpgChannelId)
          }
          val _tmpSyncGeneration: Long
          _tmpSyncGeneration = _stmt.getLong(_columnIndexOfSyncGeneration)
          val _tmpChannelNumber: Int
          _tmpChannelNumber = _stmt.getLong(_columnIndexOfChannelNumber).toInt()
          val _tmpIsAvailable: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp_1 != 0
          val _tmpLastHealthCheck: Long
          _tmpLastHealthCheck = _stmt.getLong(_columnIndexOfLastHealthCheck)
          _item = StreamEntity(_tmpId,_tmpPlaylistId,_tmpStreamId,_tmpStreamType,_tmpName,_tmpStreamUrl,_tmpIconUrl,_tmpCategoryId,_tmpCategoryName,_tmpIsFavorite,_tmpLastWatched,_tmpRating,_tmpReleaseDate,_tmpTvArchive,_tmpCatchupDays,_tmpEpgChannelId,_tmpSyncGeneration,_tmpChannelNumber,_tmpIsAvailable,_tmpLastHealthCheck)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reports the type converters this DAO needs; the list is empty because every column maps to a
   * Long, Int, Boolean or String handled directly by the bind and get calls.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
