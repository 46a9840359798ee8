/*
 * Defines the Room database for the app's playlists, streams, playback history and EPG programmes,
 * and the full-text index over stream names. Room takes the delegate from createOpenDelegate and
 * uses it to open the database: createAllTables builds a fresh schema, onPreMigrate and
 * onPostMigrate wrap any migration by removing and then re-adding the four triggers that keep
 * streams_fts in step with streams, onValidateSchema compares the live schema with the expected
 * one, and onOpen starts change tracking. The CREATE text, the validation tables and the table
 * lists in the tracker and in clearAllTables all name the same five tables and must be changed
 * together. DAO implementations are built lazily on first request and shared after that.
 */
package live.value19.bobox.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.FtsTableInfo
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class AppDatabase_Impl : AppDatabase() {
  /**
   * Each of the four DAO fields is built once, on first access, with this database. The default
   * lazy mode is synchronized, so threads that ask at the same moment still receive a single
   * shared instance.
   */
  private val _playlistDao: Lazy<PlaylistDao> = lazy { PlaylistDao_Impl(this) }

  private val _streamDao: Lazy<StreamDao> = lazy { StreamDao_Impl(this) }

  private val _playbackHistoryDao: Lazy<PlaybackHistoryDao> = lazy { PlaybackHistoryDao_Impl(this) }

  private val _epgDao: Lazy<EpgDao> = lazy { EpgDao_Impl(this) }

  /**
   * Returns the object Room calls to create, migrate, check and open the database file.
   */
  override fun createOpenDelegate(): RoomOpenDelegate {
    // 13 is the schema version passed to Room. A database file at a lower version goes through
    // migration, which runs between onPreMigrate and onPostMigrate before the schema is checked.
    val _openDelegate = object : RoomOpenDelegate(13, "d254bda42beb08e2b681db0d4381cc48",
        "1c94da300f035ca5dec8039f6ebdb05f") {
      // Runs only against a new, empty database. IF NOT EXISTS lets each statement pass if the
      // object is already there. The streams table must be created before streams_fts and the
      // triggers, because both refer to it.
      override fun createAllTables(connection: SQLiteConnection) {
        // The NOT NULL DEFAULT clauses on isFromBackend and lastSuccessfulSyncAt must match the
        // default strings expected in onValidateSchema, or validation reports a mismatch.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `username` TEXT, `password` TEXT, `isActive` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL, `providerName` TEXT NOT NULL, `providerLogo` TEXT, `lastSyncedAt` INTEGER NOT NULL, `totalStreams` INTEGER NOT NULL, `epgUrl` TEXT, `eTag` TEXT, `lastModified` TEXT, `expiryDate` TEXT, `isFromBackend` INTEGER NOT NULL DEFAULT 0, `lastSuccessfulSyncAt` INTEGER NOT NULL DEFAULT 0, `syncStatus` TEXT, `syncErrorMessage` TEXT)")
        // SQLite treats NULLs as distinct in a unique index. Two playlists with the same type and
        // url and a null username can both be stored, but the same non-null username is rejected.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_playlists_type_url_username` ON `playlists` (`type`, `url`, `username`)")
        // The DEFAULT values on the later stream columns (for example 1 for isAvailable and 0 for
        // the others) must be repeated exactly in the validation map below.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `streams` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` INTEGER NOT NULL, `streamId` TEXT, `streamType` TEXT NOT NULL, `name` TEXT NOT NULL, `streamUrl` TEXT NOT NULL, `iconUrl` TEXT, `categoryId` TEXT, `categoryName` TEXT, `isFavorite` INTEGER NOT NULL, `lastWatched` INTEGER NOT NULL, `rating` TEXT, `releaseDate` TEXT, `tvArchive` INTEGER NOT NULL DEFAULT 0, `catchupDays` INTEGER NOT NULL DEFAULT 0, `epgChannelId` TEXT, `syncGeneration` INTEGER NOT NULL DEFAULT 0, `channelNumber` INTEGER NOT NULL DEFAULT 0, `isAvailable` INTEGER NOT NULL DEFAULT 1, `lastHealthCheck` INTEGER NOT NULL DEFAULT 0)")
        // These composite indexes serve lookups that filter on their leading columns, such as
        // playlistId together with streamType, favourites, or category name.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_streams_playlistId_streamType` ON `streams` (`playlistId`, `streamType`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_streams_playlistId_streamType_categoryName` ON `streams` (`playlistId`, `streamType`, `categoryName`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_streams_playlistId_isFavorite` ON `streams` (`playlistId`, `isFavorite`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_streams_playlistId_streamType_isFavorite` ON `streams` (`playlistId`, `streamType`, `isFavorite`)")
        // At most one stream per playlist can have a given type and name. For example, a second
        // live stream with the same name in playlist 3 breaks this constraint. How that shows up
        // depends on the conflict strategy of the insert that hits it.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_streams_playlistId_streamType_name` ON `streams` (`playlistId`, `streamType`, `name`)")
        // content=`streams` makes this an external-content FTS4 table. It keeps only the search
        // index and reads column values from streams by rowid, with docid equal to the stream's
        // rowid. Nothing fills it on its own, so the triggers below keep it in sync.
        connection.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `streams_fts` USING FTS4(`name` TEXT NOT NULL, `streamType` TEXT NOT NULL, `categoryName` TEXT, `playlistId` INTEGER NOT NULL, content=`streams`)")
        // The index entry is removed BEFORE the update so the old column values can still be read
        // from streams. The AFTER trigger then adds the new values. For example, renaming the
        // stream with rowid 7 deletes docid 7 and then inserts docid 7 with the new name.
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_streams_fts_BEFORE_UPDATE BEFORE UPDATE ON `streams` BEGIN DELETE FROM `streams_fts` WHERE `docid`=OLD.`rowid`; END")
        // A delete must also clear the index entry while the old row still exists in the content
        // table, so this trigger runs BEFORE the delete too.
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_streams_fts_BEFORE_DELETE BEFORE DELETE ON `streams` BEGIN DELETE FROM `streams_fts` WHERE `docid`=OLD.`rowid`; END")
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_streams_fts_AFTER_UPDATE AFTER UPDATE ON `streams` BEGIN INSERT INTO `streams_fts`(`docid`, `name`, `streamType`, `categoryName`, `playlistId`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`streamType`, NEW.`categoryName`, NEW.`playlistId`); END")
        // Each new stream row is indexed with its own rowid as docid, so search hits can be joined
        // back to streams.
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_streams_fts_AFTER_INSERT AFTER INSERT ON `streams` BEGIN INSERT INTO `streams_fts`(`docid`, `name`, `streamType`, `categoryName`, `playlistId`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`streamType`, NEW.`categoryName`, NEW.`playlistId`); END")
        // Unlike the other three plain tables, id here is a primary key without AUTOINCREMENT, so
        // a given id value names at most one history row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `playback_history` (`id` INTEGER NOT NULL, `playlistId` INTEGER NOT NULL, `streamId` TEXT, `streamType` TEXT NOT NULL, `name` TEXT NOT NULL, `streamUrl` TEXT NOT NULL, `iconUrl` TEXT, `categoryName` TEXT, `position` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `lastWatched` INTEGER NOT NULL, `episodeId` TEXT, `episodeTitle` TEXT, `seasonNum` INTEGER NOT NULL, `episodeNum` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Supports history queries for one playlist that filter or sort by lastWatched.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_playback_history_playlistId_lastWatched` ON `playback_history` (`playlistId`, `lastWatched`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `epg_programmes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` INTEGER NOT NULL, `channelId` TEXT NOT NULL, `channelName` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `category` TEXT, `iconUrl` TEXT)")
        // Serves schedule lookups for one channel by start time. The next index serves lookups by
        // playlist and channel.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_epg_programmes_channelId_startTime` ON `epg_programmes` (`channelId`, `startTime`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_epg_programmes_playlistId_channelId` ON `epg_programmes` (`playlistId`, `channelId`)")
        // Room keeps its schema identity in this table, not in any of the app tables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Same string as the identity hash passed to this delegate; the two must be changed
        // together. INSERT OR REPLACE keeps a single row under that id on repeated runs.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd254bda42beb08e2b681db0d4381cc48')")
      }

      // Drops the five app tables. SQLite drops the indexes and triggers of a table along with it,
      // so the streams triggers go too. room_master_table is left in place.
      override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `playlists`")
        connection.execSQL("DROP TABLE IF EXISTS `streams`")
        connection.execSQL("DROP TABLE IF EXISTS `streams_fts`")
        connection.execSQL("DROP TABLE IF EXISTS `playback_history`")
        connection.execSQL("DROP TABLE IF EXISTS `epg_programmes`")
      }

      override fun onCreate(connection: SQLiteConnection) {
      }

      // Registers the invalidation tracker on this connection so that writes to the tracked tables
      // can notify observers.
      override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Removes the FTS sync triggers before any migration runs. A migration that rebuilds or
      // alters streams then does not fire triggers against an index that is changing or missing.
      override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Restores the same four triggers as createAllTables once migration is done; the two copies
      // of this SQL must stay identical. Rows changed during migration, while no triggers existed,
      // are not updated in streams_fts by these statements.
      override fun onPostMigrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_streams_fts_BEFORE_UPDATE BEFORE UPDATE ON `streams` BEGIN DELETE FROM `streams_fts` WHERE `docid`=OLD.`rowid`; END")
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_streams_fts_BEFORE_DELETE BEFORE DELETE ON `streams` BEGIN DELETE FROM `streams_fts` WHERE `docid`=OLD.`rowid`; END")
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_streams_fts_AFTER_UPDATE AFTER UPDATE ON `streams` BEGIN INSERT INTO `streams_fts`(`docid`, `name`, `streamType`, `categoryName`, `playlistId`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`streamType`, NEW.`categoryName`, NEW.`playlistId`); END")
        connection.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_streams_fts_AFTER_INSERT AFTER INSERT ON `streams` BEGIN INSERT INTO `streams_fts`(`docid`, `name`, `streamType`, `categoryName`, `playlistId`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`streamType`, NEW.`categoryName`, NEW.`playlistId`); END")
      }

      // Checks the five tables one at a time, in the order they are created. Each check builds the
      // expected description, reads the live one, and returns a failure at the first mismatch with
      // both descriptions in the message. A result of true is returned only when every table
      // matches.
      override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsPlaylists: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The primary key position is 1 only for id, the primary key column in the SQL. Nullability and
        // defaults here must match the CREATE TABLE text.
        _columnsPlaylists.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("url", TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("username", TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("password", TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("providerName", TableInfo.Column("providerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("providerLogo", TableInfo.Column("providerLogo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("lastSyncedAt", TableInfo.Column("lastSyncedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("totalStreams", TableInfo.Column("totalStreams", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("epgUrl", TableInfo.Column("epgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("eTag", TableInfo.Column("eTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("lastModified", TableInfo.Column("lastModified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("expiryDate", TableInfo.Column("expiryDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default is compared as SQL text, so the string "0" must match the DEFAULT 0 written
        // in the CREATE statement.
        _columnsPlaylists.put("isFromBackend", TableInfo.Column("isFromBackend", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("lastSuccessfulSyncAt", TableInfo.Column("lastSuccessfulSyncAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("syncStatus", TableInfo.Column("syncStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("syncErrorMessage", TableInfo.Column("syncErrorMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // None of the tables has foreign keys, so these sets stay empty
        val _foreignKeysPlaylists: MutableSet<Nothing> = mutableSetOf()
        val _indicesPlaylists: MutableSet<TableInfo.Index> = mutableSetOf()
        // true marks this index as unique. The name, uniqueness, column order and sort orders must
        // all match the index in the database.
        _indicesPlaylists.add(TableInfo.Index("index_playlists_type_url_username", true,
            listOf("type", "url", "username"), listOf("ASC", "ASC", "ASC")))
        val _infoPlaylists: TableInfo = TableInfo("playlists", _columnsPlaylists,
            _foreignKeysPlaylists, _indicesPlaylists)
        // Reads the columns, foreign keys and indexes that exist now in the open database for this
        // table.
        val _existingPlaylists: TableInfo = TableInfo.read(connection, "playlists")
        // A mismatch ends validation here, and the later tables are not checked. The caller treats
        // a false result as a failed open.
        if (!_infoPlaylists.equals(_existingPlaylists)) {
          // trimMargin removes the leading margin, so the message shows the entity, then the
          // expected and found descriptions on separate lines.
          return RoomOpenDelegate.ValidationResult(false, """
              |playlists(live.value19.bobox.data.db.PlaylistEntity).
              | Expected:
              |""".trimMargin() + _infoPlaylists + """
              |
              | Found:
              |""".trimMargin() + _existingPlaylists)
        }
        // Expected description of the streams table. Each nullability flag and default here
        // mirrors the streams CREATE statement.
        val _columnsStreams: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStreams.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("playlistId", TableInfo.Column("playlistId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("streamId", TableInfo.Column("streamId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("streamType", TableInfo.Column("streamType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("streamUrl", TableInfo.Column("streamUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("iconUrl", TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("categoryId", TableInfo.Column("categoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("categoryName", TableInfo.Column("categoryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("lastWatched", TableInfo.Column("lastWatched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("rating", TableInfo.Column("rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("releaseDate", TableInfo.Column("releaseDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("tvArchive", TableInfo.Column("tvArchive", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("catchupDays", TableInfo.Column("catchupDays", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("epgChannelId", TableInfo.Column("epgChannelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("syncGeneration", TableInfo.Column("syncGeneration", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("channelNumber", TableInfo.Column("channelNumber", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        // isAvailable is the only column whose default is 1. The value here and in the CREATE text
        // must change together.
        _columnsStreams.put("isAvailable", TableInfo.Column("isAvailable", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY))
        _columnsStreams.put("lastHealthCheck", TableInfo.Column("lastHealthCheck", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStreams: MutableSet<Nothing> = mutableSetOf()
        val _indicesStreams: MutableSet<TableInfo.Index> = mutableSetOf()
        // All five streams indexes must be listed. An index present in the database but missing
        // from this set, or the other way round, makes the check fail.
        _indicesStreams.add(TableInfo.Index("index_streams_playlistId_streamType", false,
            listOf("playlistId", "streamType"), listOf("ASC", "ASC")))
        _indicesStreams.add(TableInfo.Index("index_streams_playlistId_streamType_categoryName", false,
            listOf("playlistId", "streamType", "categoryName"), listOf("ASC", "ASC", "ASC")))
        _indicesStreams.add(TableInfo.Index("index_streams_playlistId_isFavorite", false,
            listOf("playlistId", "isFavorite"), listOf("ASC", "ASC")))
        _indicesStreams.add(TableInfo.Index("index_streams_playlistId_streamType_isFavorite", false,
            listOf("playlistId", "streamType", "isFavorite"), listOf("ASC", "ASC", "ASC")))
        // The only unique index on streams; the true flag has to agree with CREATE UNIQUE INDEX
        // above.
        _indicesStreams.add(TableInfo.Index("index_streams_playlistId_streamType_name", true,
            listOf("playlistId", "streamType", "name"), listOf("ASC", "ASC", "ASC")))
        val _infoStreams: TableInfo = TableInfo("streams", _columnsStreams, _foreignKeysStreams,
            _indicesStreams)
        val _existingStreams: TableInfo = TableInfo.read(connection, "streams")
        if (!_infoStreams.equals(_existingStreams)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |streams(live.value19.bobox.data.db.StreamEntity).
              | Expected:
              |""".trimMargin() + _infoStreams + """
              |
              | Found:
              |""".trimMargin() + _existingStreams)
        }
        // The FTS table is checked by its column names and its CREATE statement rather than by
        // TableInfo. The options parsed from the statement, such as content=`streams`, take part
        // in the comparison.
        val _columnsStreamsFts: MutableSet<String> = mutableSetOf()
        _columnsStreamsFts.add("name")
        _columnsStreamsFts.add("streamType")
        _columnsStreamsFts.add("categoryName")
        _columnsStreamsFts.add("playlistId")
        // The SQL given here must be the same text createAllTables uses for streams_fts.
        val _ftsOptionsStreamsFts: FtsTableInfo = FtsTableInfo("streams_fts", _columnsStreamsFts,
            "CREATE VIRTUAL TABLE IF NOT EXISTS `streams_fts` USING FTS4(`name` TEXT NOT NULL, `streamType` TEXT NOT NULL, `categoryName` TEXT, `playlistId` INTEGER NOT NULL, content=`streams`)")
        // Column names of the FTS table as it exists in the database
        val _existingColumnsStreamsFts: Set<String> = buildSet<String> {
          // table_info returns one row per column, and its name column holds the column name. If
          // streams_fts does not exist, there are no rows and the set stays empty.
          connection.prepare("PRAGMA table_info(`streams_fts`)").use { _statement ->
            if (_statement.step()) {
              val _nameIndex = getColumnIndexOrThrow(_statement, "name")
              do {
                add(_statement.getText(_nameIndex))
              } while (_statement.step())
            }
          }
        }
        // Stored CREATE statement of the FTS table, empty when the table is missing
        val _existingSqlStreamsFts: String =
            connection.prepare("SELECT * FROM sqlite_master WHERE `name` = 'streams_fts'").use { _statement ->
              if (_statement.step()) _statement.getText(getColumnIndexOrThrow(_statement, "sql")) else ""
            }
        // Built from what the database holds, so a missing table, with no columns and empty SQL,
        // never equals the expected description.
        val _existingStreamsFts: FtsTableInfo = FtsTableInfo("streams_fts", _existingColumnsStreamsFts,
            _existingSqlStreamsFts)
        if (!_ftsOptionsStreamsFts.equals(_existingStreamsFts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |streams_fts(live.value19.bobox.data.db.StreamFts).
              | Expected:
              |""".trimMargin() + _ftsOptionsStreamsFts + """
              |
              | Found:
              |""".trimMargin() + _existingStreamsFts)
        }
        // Expected description of playback_history. id is the only primary-key column, at position
        // 1.
        val _columnsPlaybackHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPlaybackHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackHistory.put("playlistId", TableInfo.Column("playlistId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackHistory.put("streamId", TableInfo.Column("streamId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackHistory.put("streamType", TableInfo.Column("streamType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackHistory.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackHistory.put("streamUrl", TableInfo.Column("streamUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackHistory.put("iconUrl", TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackHistory.put("categoryName", TableInfo.Column("categoryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackHistory.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackHistory.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackHistory.put("lastWatched", TableInfo.Column("lastWatched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackHistory.put("episodeId", TableInfo.Column("episodeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackHistory.put("episodeTitle", TableInfo.Column("episodeTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackHistory.put("seasonNum", TableInfo.Column("seasonNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackHistory.put("episodeNum", TableInfo.Column("episodeNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlaybackHistory: MutableSet<Nothing> = mutableSetOf()
        val _indicesPlaybackHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        // The only index on playback_history; not unique.
        _indicesPlaybackHistory.add(TableInfo.Index("index_playback_history_playlistId_lastWatched", false,
            listOf("playlistId", "lastWatched"), listOf("ASC", "ASC")))
        val _infoPlaybackHistory: TableInfo = TableInfo("playback_history",
            _columnsPlaybackHistory, _foreignKeysPlaybackHistory, _indicesPlaybackHistory)
        val _existingPlaybackHistory: TableInfo = TableInfo.read(connection, "playback_history")
        if (!_infoPlaybackHistory.equals(_existingPlaybackHistory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |playback_history(live.value19.bobox.data.db.PlaybackHistoryEntity).
              | Expected:
              |""".trimMargin() + _infoPlaybackHistory + """
              |
              | Found:
              |""".trimMargin() + _existingPlaybackHistory)
        }
        // Expected description of epg_programmes. It has no column defaults, so every default
        // argument is null.
        val _columnsEpgProgrammes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEpgProgrammes.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgProgrammes.put("playlistId", TableInfo.Column("playlistId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgProgrammes.put("channelId", TableInfo.Column("channelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgProgrammes.put("channelName", TableInfo.Column("channelName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgProgrammes.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgProgrammes.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgProgrammes.put("startTime", TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgProgrammes.put("endTime", TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgProgrammes.put("category", TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEpgProgrammes.put("iconUrl", TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEpgProgrammes: MutableSet<Nothing> = mutableSetOf()
        val _indicesEpgProgrammes: MutableSet<TableInfo.Index> = mutableSetOf()
        // Both epg indexes are non-unique, so several programmes may share a channel and start
        // time.
        _indicesEpgProgrammes.add(TableInfo.Index("index_epg_programmes_channelId_startTime", false,
            listOf("channelId", "startTime"), listOf("ASC", "ASC")))
        _indicesEpgProgrammes.add(TableInfo.Index("index_epg_programmes_playlistId_channelId", false,
            listOf("playlistId", "channelId"), listOf("ASC", "ASC")))
        val _infoEpgProgrammes: TableInfo = TableInfo("epg_programmes", _columnsEpgProgrammes,
            _foreignKeysEpgProgrammes, _indicesEpgProgrammes)
        val _existingEpgProgrammes: TableInfo = TableInfo.read(connection, "epg_programmes")
        if (!_infoEpgProgrammes.equals(_existingEpgProgrammes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |epg_programmes(live.value19.bobox.data.db.EpgProgramme).
              | Expected:
              |""".trimMargin() + _infoEpgProgrammes + """
              |
              | Found:
              |""".trimMargin() + _existingEpgProgrammes)
        }
        // Every table matched, so the database is accepted and no error message is given.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    // Maps streams_fts to streams, the table that holds its content. Observing streams_fts then
    // also reacts to writes on streams, which is where changes actually happen.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    _shadowTablesMap.put("streams_fts", "streams")
    // The schema has no views, so no view-to-table mapping is needed.
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The names given here are the tables that observers can watch. Each must be one of the tables
    // created above.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "playlists", "streams",
        "streams_fts", "playback_history", "epg_programmes")
  }

  /**
   * Deletes the rows of the five app tables and keeps the tables themselves. The false argument is
   * the foreign-key flag, which fits a schema that declares no foreign keys.
   */
  public override fun clearAllTables() {
    super.performClear(false, "playlists", "streams", "streams_fts", "playback_history",
        "epg_programmes")
  }

  /**
   * Maps each DAO interface to the type converters its implementation declares, so Room can check
   * that these converters are available when the database is built.
   */
  override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(PlaylistDao::class, PlaylistDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StreamDao::class, StreamDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PlaybackHistoryDao::class, PlaybackHistoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EpgDao::class, EpgDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration spec classes are required, so the set is empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so no automatic migrations are added here.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _schemaMigrationList: MutableList<Migration> = mutableListOf()
    return _schemaMigrationList
  }

  /**
   * Gives the lazily built playlist DAO. Every call returns the same instance, and the same holds
   * for the three accessors below.
   */
  override fun playlistDao(): PlaylistDao = _playlistDao.value

  override fun streamDao(): StreamDao = _streamDao.value

  override fun playbackHistoryDao(): PlaybackHistoryDao = _playbackHistoryDao.value

  override fun epgDao(): EpgDao = _epgDao.value
}
