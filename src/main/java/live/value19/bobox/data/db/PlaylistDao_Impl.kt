/*
 * Implements PlaylistDao against the playlists table with Room's statement API. Insert, update and
 * delete go through adapters with fixed SQL. Insert and update share bindPlaylist, so both bind
 * the same 20 columns in the same order. Each read prepares one statement, binds its arguments,
 * maps rows with readPlaylists and closes the statement in finally. The three Flow queries emit
 * again after any write to playlists. The file also holds bindNullableText and nullableText, which
 * the playback history DAO uses as well.
 */
package live.value19.bobox.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * PlaylistDao over the playlists table.
 */
public class PlaylistDao_Impl(
  __db: RoomDatabase,
) : PlaylistDao {
  private val __db: RoomDatabase = __db

  /**
   * OR IGNORE: a playlist clashing with the (type, url, username) index is not written and
   * insertAndReturnId gives -1.
   */
  private val __insertAdapterOfPlaylistEntity: EntityInsertAdapter<PlaylistEntity> = object : EntityInsertAdapter<PlaylistEntity>() {
    // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid. Any other id is
    // stored as given. For example, an entity with id 0 gets the next free id, while one with id 7
    // keeps 7, or is skipped when row 7 already exists.
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `playlists` (`id`,`name`,`type`,`url`,`username`,`password`,`isActive`,`lastUpdated`,`providerName`,`providerLogo`,`lastSyncedAt`,`totalStreams`,`epgUrl`,`eTag`,`lastModified`,`expiryDate`,`isFromBackend`,`lastSuccessfulSyncAt`,`syncStatus`,`syncErrorMessage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PlaylistEntity) {
      bindPlaylist(statement, entity)
    }
  }

  /**
   * OR ABORT: a constraint violation aborts the statement and throws. An id that matches no row
   * changes nothing.
   */
  private val __updateAdapterOfPlaylistEntity: EntityDeleteOrUpdateAdapter<PlaylistEntity> = object : EntityDeleteOrUpdateAdapter<PlaylistEntity>() {
    protected override fun createQuery(): String = "UPDATE OR ABORT `playlists` SET `id` = ?,`name` = ?,`type` = ?,`url` = ?,`username` = ?,`password` = ?,`isActive` = ?,`lastUpdated` = ?,`providerName` = ?,`providerLogo` = ?,`lastSyncedAt` = ?,`totalStreams` = ?,`epgUrl` = ?,`eTag` = ?,`lastModified` = ?,`expiryDate` = ?,`isFromBackend` = ?,`lastSuccessfulSyncAt` = ?,`syncStatus` = ?,`syncErrorMessage` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: PlaylistEntity) {
      bindPlaylist(statement, entity)
      // Position 21 is the WHERE id. Position 1 sets id to that same value, so the row keeps its
      // key.
      statement.bindLong(21, entity.id)
    }
  }

  /**
   * Only the id is read from the entity, so its other fields may differ from the stored row.
   */
  private val __deleteAdapterOfPlaylistEntity: EntityDeleteOrUpdateAdapter<PlaylistEntity> = object : EntityDeleteOrUpdateAdapter<PlaylistEntity>() {
    protected override fun createQuery(): String = "DELETE FROM `playlists` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: PlaylistEntity) {
      statement.bindLong(1, entity.id)
    }
  }

  /**
   * Returns -1 when OR IGNORE skipped the row, otherwise the new rowid.
   */
  public override suspend fun insertPlaylist(playlist: PlaylistEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPlaylistEntity.insertAndReturnId(_connection, playlist)
  }

  /**
   * Runs as a write in a transaction and matches on id through the update adapter.
   */
  public override suspend fun updatePlaylist(playlist: PlaylistEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfPlaylistEntity.handle(_connection, playlist)
  }

  public override suspend fun deletePlaylist(playlist: PlaylistEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfPlaylistEntity.handle(_connection, playlist)
  }

  /**
   * Returns every playlist, oldest id first, and emits again after each write to playlists.
   */
  public override fun getAllPlaylists(): Flow<List<PlaylistEntity>> {
    val _sql: String = "SELECT * FROM playlists ORDER BY id ASC"
    return createFlow(__db, false, arrayOf("playlists")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        readPlaylists(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot, read-only snapshot of the same query.
   */
  public override suspend fun getAllPlaylistsOnce(): List<PlaylistEntity> {
    val _sql: String = "SELECT * FROM playlists ORDER BY id ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        readPlaylists(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * LIMIT 1 with firstOrNull gives one active row, or null when none is active.
   */
  public override fun getActivePlaylist(): Flow<PlaylistEntity?> {
    val _sql: String = "SELECT * FROM playlists WHERE isActive = 1 LIMIT 1"
    return createFlow(__db, false, arrayOf("playlists")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        readPlaylists(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getPlaylistById(id: Long): PlaylistEntity? {
    val _sql: String = "SELECT * FROM playlists WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        readPlaylists(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A single statement rewrites isActive on every row: 1 for the given id and 0 for the rest. With
   * an id that matches no row, every playlist ends up inactive.
   */
  public override suspend fun setActivePlaylist(id: Long): Unit {
    val _sql: String = "UPDATE playlists SET isActive = CASE WHEN id = ? THEN 1 ELSE 0 END"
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
   * Username is not part of the match. With no ORDER BY, the row LIMIT 1 keeps is not fixed when
   * several accounts share a type and url.
   */
  public override suspend fun findByTypeUrl(type: String, url: String): PlaylistEntity? {
    val _sql: String = "SELECT * FROM playlists WHERE type = ? AND url = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, type)
        _stmt.bindText(2, url)
        readPlaylists(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A NULL username column never equals the bound text in SQL, so playlists stored without a
   * username are never found here.
   */
  public override suspend fun findByTypeUrlUser(
    type: String,
    url: String,
    username: String,
  ): PlaylistEntity? {
    val _sql: String = "SELECT * FROM playlists WHERE type = ? AND url = ? AND username = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, type)
        _stmt.bindText(2, url)
        _stmt.bindText(3, username)
        readPlaylists(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every XTREAM playlist with these credentials, whatever its url, oldest first. The list
   * is empty when none match. Rows with a NULL username or password never match.
   */
  public override suspend fun findXtreamByCredentials(username: String, password: String): List<PlaylistEntity> {
    val _sql: String = "SELECT * FROM playlists WHERE type = 'XTREAM' AND username = ? AND password = ? ORDER BY id ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, username)
        _stmt.bindText(2, password)
        readPlaylists(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Binds positions 1 to 20 in the column order of the insert and update statements.
   */
  private fun bindPlaylist(statement: SQLiteStatement, entity: PlaylistEntity) {
    // Position 1 is the id. The insert wraps it in nullif, so 0 means a new row, and the update
    // sets it to itself.
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.name)
    statement.bindText(3, entity.type)
    statement.bindText(4, entity.url)
    bindNullableText(statement, 5, entity.username)
    bindNullableText(statement, 6, entity.password)
    // Booleans are stored as 1 or 0, and readPlaylists reads any non-zero value back as true.
    statement.bindLong(7, if (entity.isActive) 1L else 0L)
    statement.bindLong(8, entity.lastUpdated)
    statement.bindText(9, entity.providerName)
    bindNullableText(statement, 10, entity.providerLogo)
    statement.bindLong(11, entity.lastSyncedAt)
    // totalStreams is widened to Long here and narrowed with toInt on read.
    statement.bindLong(12, entity.totalStreams.toLong())
    bindNullableText(statement, 13, entity.epgUrl)
    bindNullableText(statement, 14, entity.eTag)
    bindNullableText(statement, 15, entity.lastModified)
    bindNullableText(statement, 16, entity.expiryDate)
    statement.bindLong(17, if (entity.isFromBackend) 1L else 0L)
    statement.bindLong(18, entity.lastSuccessfulSyncAt)
    bindNullableText(statement, 19, entity.syncStatus)
    bindNullableText(statement, 20, entity.syncErrorMessage)
  }

  /**
   * Indexes are resolved by column name, so the column order of SELECT * does not matter. Rows are
   * mapped until step() returns false, and no rows give an empty list.
   */
  private fun readPlaylists(_stmt: SQLiteStatement): List<PlaylistEntity> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
    val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
    val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
    val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
    val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
    val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
    val _columnIndexOfProviderName: Int = getColumnIndexOrThrow(_stmt, "providerName")
    val _columnIndexOfProviderLogo: Int = getColumnIndexOrThrow(_stmt, "providerLogo")
    val _columnIndexOfLastSyncedAt: Int = getColumnIndexOrThrow(_stmt, "lastSyncedAt")
    val _columnIndexOfTotalStreams: Int = getColumnIndexOrThrow(_stmt, "totalStreams")
    val _columnIndexOfEpgUrl: Int = getColumnIndexOrThrow(_stmt, "epgUrl")
    val _columnIndexOfETag: Int = getColumnIndexOrThrow(_stmt, "eTag")
    val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "lastModified")
    val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
    val _columnIndexOfIsFromBackend: Int = getColumnIndexOrThrow(_stmt, "isFromBackend")
    val _columnIndexOfLastSuccessfulSyncAt: Int = getColumnIndexOrThrow(_stmt, "lastSuccessfulSyncAt")
    val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
    val _columnIndexOfSyncErrorMessage: Int = getColumnIndexOrThrow(_stmt, "syncErrorMessage")
    val _result: MutableList<PlaylistEntity> = ArrayList<PlaylistEntity>()
    while (_stmt.step()) {
      _result.add(PlaylistEntity(
        id = _stmt.getLong(_columnIndexOfId),
        name = _stmt.getText(_columnIndexOfName),
        type = _stmt.getText(_columnIndexOfType),
        url = _stmt.getText(_columnIndexOfUrl),
        username = nullableText(_stmt, _columnIndexOfUsername),
        password = nullableText(_stmt, _columnIndexOfPassword),
        isActive = _stmt.getLong(_columnIndexOfIsActive) != 0L,
        lastUpdated = _stmt.getLong(_columnIndexOfLastUpdated),
        providerName = _stmt.getText(_columnIndexOfProviderName),
        providerLogo = nullableText(_stmt, _columnIndexOfProviderLogo),
        lastSyncedAt = _stmt.getLong(_columnIndexOfLastSyncedAt),
        totalStreams = _stmt.getLong(_columnIndexOfTotalStreams).toInt(),
        epgUrl = nullableText(_stmt, _columnIndexOfEpgUrl),
        eTag = nullableText(_stmt, _columnIndexOfETag),
        lastModified = nullableText(_stmt, _columnIndexOfLastModified),
        expiryDate = nullableText(_stmt, _columnIndexOfExpiryDate),
        isFromBackend = _stmt.getLong(_columnIndexOfIsFromBackend) != 0L,
        lastSuccessfulSyncAt = _stmt.getLong(_columnIndexOfLastSuccessfulSyncAt),
        syncStatus = nullableText(_stmt, _columnIndexOfSyncStatus),
        syncErrorMessage = nullableText(_stmt, _columnIndexOfSyncErrorMessage),
      ))
    }
    return _result
  }

  /**
   * No type converters are needed: each column is mapped by hand to Long, Int, Boolean or String.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

/**
 * Binds SQL NULL for a null string rather than empty text, so IS NULL checks and nullableText can
 * tell an absent value from an empty one.
 */
internal fun bindNullableText(statement: SQLiteStatement, index: Int, value: String?) {
  if (value == null) {
    statement.bindNull(index)
  } else {
    statement.bindText(index, value)
  }
}

/**
 * Returns null only for a SQL NULL column, so a stored empty string stays empty.
 */
internal fun nullableText(statement: SQLiteStatement, index: Int): String? =
    if (statement.isNull(index)) null else statement.getText(index)
