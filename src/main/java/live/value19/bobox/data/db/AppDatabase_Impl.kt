package live.value19.bobox.data.db

import kotlin.reflect.KClass
import unnamed.ao1
import unnamed.fq1
import unnamed.fz3
import unnamed.hz3
import unnamed.iz3
import unnamed.j15
import unnamed.j91
import unnamed.ne3
import unnamed.o95
import unnamed.oe3
import unnamed.s15
import unnamed.tf2
import unnamed.tn4
import unnamed.wf3
import unnamed.zm

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class AppDatabase_Impl : AppDatabase() {
  private val _playlistDao: Lazy<PlaylistDao> = lazy { PlaylistDao_Impl(this) }

  private val _streamDao: Lazy<StreamDao> = lazy { StreamDao_Impl(this) }

  private val _playbackHistoryDao: Lazy<PlaybackHistoryDao> = lazy { PlaybackHistoryDao_Impl(this) }

  private val _epgDao: Lazy<EpgDao> = lazy { EpgDao_Impl(this) }

  override fun createOpenDelegate(): oe3 {
    val _openDelegate = object : oe3("d254bda42beb08e2b681db0d4381cc48", 13,
        "1c77dabb9afd649e969558820eb0368f") {
      override fun createAllTables(connection: wf3) {
        // Each statement uses IF NOT EXISTS, so running this against a database that already has
        // some of these objects does not fail. This SQL must stay identical to the column and
        // index descriptions in onValidateSchema, including the DEFAULT values, or validation
        // reports a mismatch.
        j15.G("CREATE TABLE IF NOT EXISTS `playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `username` TEXT, `password` TEXT, `isActive` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL, `providerName` TEXT NOT NULL, `providerLogo` TEXT, `lastSyncedAt` INTEGER NOT NULL, `totalStreams` INTEGER NOT NULL, `epgUrl` TEXT, `eTag` TEXT, `lastModified` TEXT, `expiryDate` TEXT, `isFromBackend` INTEGER NOT NULL DEFAULT 0, `lastSuccessfulSyncAt` INTEGER NOT NULL DEFAULT 0, `syncStatus` TEXT, `syncErrorMessage` TEXT)",
            connection)
        // In SQLite, NULLs are distinct in a unique index, so several playlists with the same type
        // and url and a NULL username are all accepted. Only rows with equal non-null usernames
        // collide.
        j15.G("CREATE UNIQUE INDEX IF NOT EXISTS `index_playlists_type_url_username` ON `playlists` (`type`, `url`, `username`)",
            connection)
        j15.G("CREATE TABLE IF NOT EXISTS `streams` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` INTEGER NOT NULL, `streamId` TEXT, `streamType` TEXT NOT NULL, `name` TEXT NOT NULL, `streamUrl` TEXT NOT NULL, `iconUrl` TEXT, `categoryId` TEXT, `categoryName` TEXT, `isFavorite` INTEGER NOT NULL, `lastWatched` INTEGER NOT NULL, `rating` TEXT, `releaseDate` TEXT, `tvArchive` INTEGER NOT NULL DEFAULT 0, `catchupDays` INTEGER NOT NULL DEFAULT 0, `epgChannelId` TEXT, `syncGeneration` INTEGER NOT NULL DEFAULT 0, `channelNumber` INTEGER NOT NULL DEFAULT 0, `isAvailable` INTEGER NOT NULL DEFAULT 1, `lastHealthCheck` INTEGER NOT NULL DEFAULT 0)",
            connection)
        j15.G("CREATE INDEX IF NOT EXISTS `index_streams_playlistId_streamType` ON `streams` (`playlistId`, `streamType`)",
            connection)
        j15.G("CREATE INDEX IF NOT EXISTS `index_streams_playlistId_streamType_categoryName` ON `streams` (`playlistId`, `streamType`, `categoryName`)",
            connection)
        j15.G("CREATE INDEX IF NOT EXISTS `index_streams_playlistId_isFavorite` ON `streams` (`playlistId`, `isFavorite`)",
            connection)
        j15.G("CREATE INDEX IF NOT EXISTS `index_streams_playlistId_streamType_isFavorite` ON `streams` (`playlistId`, `streamType`, `isFavorite`)",
            connection)
        // A second stream with the same name, streamType and playlistId is rejected by this index.
        // What happens then depends on the conflict strategy of the inserting statement.
        j15.G("CREATE UNIQUE INDEX IF NOT EXISTS `index_streams_playlistId_streamType_name` ON `streams` (`playlistId`, `streamType`, `name`)",
            connection)
        // External-content FTS4 table: it stores only the search index and reads row text from
        // streams, with docid equal to the streams rowid. Nothing fills it except the four
        // triggers below.
        j15.G("CREATE VIRTUAL TABLE IF NOT EXISTS `streams_fts` USING FTS4(`name` TEXT NOT NULL, `streamType` TEXT NOT NULL, `categoryName` TEXT, `playlistId` INTEGER NOT NULL, content=`streams`)",
            connection)
        // The old index entry is removed before the row changes, while OLD still matches what was
        // indexed. The AFTER triggers then add the new values, so an update is a delete plus an
        // insert in the index.
        j15.G("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_streams_fts_BEFORE_UPDATE BEFORE UPDATE ON `streams` BEGIN DELETE FROM `streams_fts` WHERE `docid`=OLD.`rowid`; END",
            connection)
        j15.G("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_streams_fts_BEFORE_DELETE BEFORE DELETE ON `streams` BEGIN DELETE FROM `streams_fts` WHERE `docid`=OLD.`rowid`; END",
            connection)
        j15.G("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_streams_fts_AFTER_UPDATE AFTER UPDATE ON `streams` BEGIN INSERT INTO `streams_fts`(`docid`, `name`, `streamType`, `categoryName`, `playlistId`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`streamType`, NEW.`categoryName`, NEW.`playlistId`); END",
            connection)
        j15.G("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_streams_fts_AFTER_INSERT AFTER INSERT ON `streams` BEGIN INSERT INTO `streams_fts`(`docid`, `name`, `streamType`, `categoryName`, `playlistId`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`streamType`, NEW.`categoryName`, NEW.`playlistId`); END",
            connection)
        // Unlike the other tables, id has no AUTOINCREMENT, so SQLite may reuse the id of a
        // deleted row.
        j15.G("CREATE TABLE IF NOT EXISTS `playback_history` (`id` INTEGER NOT NULL, `playlistId` INTEGER NOT NULL, `streamId` TEXT, `streamType` TEXT NOT NULL, `name` TEXT NOT NULL, `streamUrl` TEXT NOT NULL, `iconUrl` TEXT, `categoryName` TEXT, `position` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `lastWatched` INTEGER NOT NULL, `episodeId` TEXT, `episodeTitle` TEXT, `seasonNum` INTEGER NOT NULL, `episodeNum` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            connection)
        j15.G("CREATE INDEX IF NOT EXISTS `index_playback_history_playlistId_lastWatched` ON `playback_history` (`playlistId`, `lastWatched`)",
            connection)
        j15.G("CREATE TABLE IF NOT EXISTS `epg_programmes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` INTEGER NOT NULL, `channelId` TEXT NOT NULL, `channelName` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `category` TEXT, `iconUrl` TEXT)",
            connection)
        // With channelId leading, this index serves lookups by channel alone or by channel plus a
        // startTime range.
        j15.G("CREATE INDEX IF NOT EXISTS `index_epg_programmes_channelId_startTime` ON `epg_programmes` (`channelId`, `startTime`)",
            connection)
        j15.G("CREATE INDEX IF NOT EXISTS `index_epg_programmes_playlistId_channelId` ON `epg_programmes` (`playlistId`, `channelId`)",
            connection)
        j15.G("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
            connection)
        // Same string as the first argument passed to this delegate; the two must be changed
        // together. INSERT OR REPLACE keeps a single row under that id on repeated runs.
        j15.G("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd254bda42beb08e2b681db0d4381cc48')",
            connection)
      }

      // Indices and the streams triggers go away with their tables in SQLite. room_master_table is
      // not dropped here.
      override fun dropAllTables(connection: wf3) {
        j15.G("DROP TABLE IF EXISTS `playlists`", connection)
        j15.G("DROP TABLE IF EXISTS `streams`", connection)
        j15.G("DROP TABLE IF EXISTS `streams_fts`", connection)
        j15.G("DROP TABLE IF EXISTS `playback_history`", connection)
        j15.G("DROP TABLE IF EXISTS `epg_programmes`", connection)
      }

      override fun onCreate(connection: wf3) {
      }

      override fun onOpen(connection: wf3) {
        // Runs on every open, not only on creation, so change tracking is set up for each
        // connection.
        internalInitInvalidationTracker(connection)
      }

      override fun onPreMigrate(connection: wf3) {
        s15.w(connection)
      }

      override fun onPostMigrate(connection: wf3) {
        // Dropping or rebuilding streams during a migration also drops its triggers. Recreating
        // them here keeps streams_fts in sync afterwards. IF NOT EXISTS makes this a no-op when
        // they survived.
        j15.G("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_streams_fts_BEFORE_UPDATE BEFORE UPDATE ON `streams` BEGIN DELETE FROM `streams_fts` WHERE `docid`=OLD.`rowid`; END",
            connection)
        j15.G("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_streams_fts_BEFORE_DELETE BEFORE DELETE ON `streams` BEGIN DELETE FROM `streams_fts` WHERE `docid`=OLD.`rowid`; END",
            connection)
        j15.G("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_streams_fts_AFTER_UPDATE AFTER UPDATE ON `streams` BEGIN INSERT INTO `streams_fts`(`docid`, `name`, `streamType`, `categoryName`, `playlistId`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`streamType`, NEW.`categoryName`, NEW.`playlistId`); END",
            connection)
        j15.G("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_streams_fts_AFTER_INSERT AFTER INSERT ON `streams` BEGIN INSERT INTO `streams_fts`(`docid`, `name`, `streamType`, `categoryName`, `playlistId`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`streamType`, NEW.`categoryName`, NEW.`playlistId`); END",
            connection)
      }

      // Checks tables in a fixed order and returns at the first mismatch. Only one table is
      // reported per failure; later tables are not checked.
      override fun onValidateSchema(connection: wf3): ne3 {
        val _columnsPlaylists: MutableMap<String, fz3> = mutableMapOf()
        // The first argument is 1 only for id, the primary key column in the SQL. Nullability and
        // defaults here must match the CREATE TABLE text.
        _columnsPlaylists.put("id", fz3(1, "id", "INTEGER", null, true,
            1))
        _columnsPlaylists.put("name", fz3(0, "name", "TEXT", null, true,
            1))
        _columnsPlaylists.put("type", fz3(0, "type", "TEXT", null, true,
            1))
        _columnsPlaylists.put("url", fz3(0, "url", "TEXT", null, true,
            1))
        _columnsPlaylists.put("username", fz3(0, "username", "TEXT", null, false,
            1))
        _columnsPlaylists.put("password", fz3(0, "password", "TEXT", null, false,
            1))
        _columnsPlaylists.put("isActive", fz3(0, "isActive", "INTEGER", null, true,
            1))
        _columnsPlaylists.put("lastUpdated", fz3(0, "lastUpdated", "INTEGER", null, true,
            1))
        _columnsPlaylists.put("providerName", fz3(0, "providerName", "TEXT", null, true,
            1))
        _columnsPlaylists.put("providerLogo", fz3(0, "providerLogo", "TEXT", null, false,
            1))
        _columnsPlaylists.put("lastSyncedAt", fz3(0, "lastSyncedAt", "INTEGER", null, true,
            1))
        _columnsPlaylists.put("totalStreams", fz3(0, "totalStreams", "INTEGER", null, true,
            1))
        _columnsPlaylists.put("epgUrl", fz3(0, "epgUrl", "TEXT", null, false, 1))
        _columnsPlaylists.put("eTag", fz3(0, "eTag", "TEXT", null, false, 1))
        _columnsPlaylists.put("lastModified", fz3(0, "lastModified", "TEXT", null, false,
            1))
        _columnsPlaylists.put("expiryDate", fz3(0, "expiryDate", "TEXT", null, false,
            1))
        // The default is given as the SQL text "0", matching DEFAULT 0 in the CREATE statement.
        _columnsPlaylists.put("isFromBackend", fz3(0, "isFromBackend", "INTEGER", "0", true,
            1))
        _columnsPlaylists.put("lastSuccessfulSyncAt", fz3(0, "lastSuccessfulSyncAt",
            "INTEGER", "0", true, 1))
        _columnsPlaylists.put("syncStatus", fz3(0, "syncStatus", "TEXT", null, false,
            1))
        _columnsPlaylists.put("syncErrorMessage", fz3(0, "syncErrorMessage", "TEXT", null, false,
            1))
        // None of the tables has foreign keys, so these sets stay empty
        val _foreignKeysPlaylists: MutableSet<Nothing> = mutableSetOf()
        val _indicesPlaylists: MutableSet<hz3> = mutableSetOf()
        _indicesPlaylists.add(hz3("index_playlists_type_url_username", true,
            listOf("type", "url", "username"), listOf("ASC", "ASC", "ASC")))
        val _infoPlaylists: iz3 = iz3("playlists", _columnsPlaylists,
            _foreignKeysPlaylists, _indicesPlaylists)
        val _existingPlaylists: iz3 = ao1.C("playlists", connection)
        // A mismatch produces a failed result whose message prints both the expected and the found
        // description of the table.
        if (!_infoPlaylists.equals(_existingPlaylists)) {
          return ne3("""
              |playlists(live.value19.bobox.data.db.PlaylistEntity).
              | Expected:
              |""".trimMargin() + _infoPlaylists + """
              |
              | Found:
              |""".trimMargin() + _existingPlaylists, false)
        }
        val _columnsStreams: MutableMap<String, fz3> = mutableMapOf()
        _columnsStreams.put("id", fz3(1, "id", "INTEGER", null, true, 1))
        _columnsStreams.put("playlistId", fz3(0, "playlistId", "INTEGER", null, true,
            1))
        _columnsStreams.put("streamId", fz3(0, "streamId", "TEXT", null, false, 1))
        _columnsStreams.put("streamType", fz3(0, "streamType", "TEXT", null, true, 1))
        _columnsStreams.put("name", fz3(0, "name", "TEXT", null, true, 1))
        _columnsStreams.put("streamUrl", fz3(0, "streamUrl", "TEXT", null, true, 1))
        _columnsStreams.put("iconUrl", fz3(0, "iconUrl", "TEXT", null, false, 1))
        _columnsStreams.put("categoryId", fz3(0, "categoryId", "TEXT", null, false, 1))
        _columnsStreams.put("categoryName", fz3(0, "categoryName", "TEXT", null, false,
            1))
        _columnsStreams.put("isFavorite", fz3(0, "isFavorite", "INTEGER", null, true, 1))
        _columnsStreams.put("lastWatched", fz3(0, "lastWatched", "INTEGER", null, true,
            1))
        _columnsStreams.put("rating", fz3(0, "rating", "TEXT", null, false, 1))
        _columnsStreams.put("releaseDate", fz3(0, "releaseDate", "TEXT", null, false, 1))
        _columnsStreams.put("tvArchive", fz3(0, "tvArchive", "INTEGER", "0", true, 1))
        _columnsStreams.put("catchupDays", fz3(0, "catchupDays", "INTEGER", "0", true,
            1))
        _columnsStreams.put("epgChannelId", fz3(0, "epgChannelId", "TEXT", null, false, 1))
        _columnsStreams.put("syncGeneration", fz3(0, "syncGeneration", "INTEGER", "0", true,
            1))
        _columnsStreams.put("channelNumber", fz3(0, "channelNumber", "INTEGER", "0", true,
            1))
        // The only column whose default is "1"; it must stay in step with DEFAULT 1 in the SQL.
        _columnsStreams.put("isAvailable", fz3(0, "isAvailable", "INTEGER", "1", true, 1))
        _columnsStreams.put("lastHealthCheck", fz3(0, "lastHealthCheck", "INTEGER", "0", true,
            1))
        val _foreignKeysStreams: MutableSet<Nothing> = mutableSetOf()
        val _indicesStreams: MutableSet<hz3> = mutableSetOf()
        _indicesStreams.add(hz3("index_streams_playlistId_streamType", false,
            listOf("playlistId", "streamType"), listOf("ASC", "ASC")))
        _indicesStreams.add(hz3("index_streams_playlistId_streamType_categoryName", false,
            listOf("playlistId", "streamType", "categoryName"), listOf("ASC", "ASC", "ASC")))
        _indicesStreams.add(hz3("index_streams_playlistId_isFavorite", false,
            listOf("playlistId", "isFavorite"), listOf("ASC", "ASC")))
        _indicesStreams.add(hz3("index_streams_playlistId_streamType_isFavorite", false,
            listOf("playlistId", "streamType", "isFavorite"), listOf("ASC", "ASC", "ASC")))
        _indicesStreams.add(hz3("index_streams_playlistId_streamType_name", true,
            listOf("playlistId", "streamType", "name"), listOf("ASC", "ASC", "ASC")))
        val _infoStreams: iz3 = iz3("streams", _columnsStreams, _foreignKeysStreams,
            _indicesStreams)
        val _existingStreams: iz3 = ao1.C("streams", connection)
        if (!_infoStreams.equals(_existingStreams)) {
          return ne3("""
              |streams(live.value19.bobox.data.db.StreamEntity).
              | Expected:
              |""".trimMargin() + _infoStreams + """
              |
              | Found:
              |""".trimMargin() + _existingStreams, false)
        }
        val _columnsStreamsFts: MutableSet<String> = mutableSetOf()
        _columnsStreamsFts.add("name")
        _columnsStreamsFts.add("streamType")
        _columnsStreamsFts.add("categoryName")
        _columnsStreamsFts.add("playlistId")
        // Built from the same CREATE statement string as in createAllTables; an edit to one must
        // be copied to the other.
        val _ftsOptionsStreamsFts: j91 = j91(_columnsStreamsFts,
            tn4.I("CREATE VIRTUAL TABLE IF NOT EXISTS `streams_fts` USING FTS4(`name` TEXT NOT NULL, `streamType` TEXT NOT NULL, `categoryName` TEXT, `playlistId` INTEGER NOT NULL, content=`streams`)"))
        // Column names of the FTS table as it exists in the database
        val _existingColumnsStreamsFts: Set<String> = buildSet<String> {
          // If streams_fts is missing, no rows come back and the set stays empty, so the
          // comparison below fails.
          connection.n0("PRAGMA table_info(`streams_fts`)").use { _statement ->
            if (_statement.g0()) {
              // The column index is looked up once, after a first row is known to exist, and
              // reused for every row.
              val _nameIndex = o95.D(_statement, "name")
              do {
                add(_statement.U(_nameIndex))
              } while (_statement.g0())
            }
          }
        }
        // Stored CREATE statement of the FTS table, empty when the table is missing
        val _existingSqlStreamsFts: String =
            connection.n0("SELECT * FROM sqlite_master WHERE `name` = 'streams_fts'").use { _statement ->
              if (_statement.g0()) _statement.U(o95.D(_statement, "sql")) else ""
            }
        // Wraps the stored SQL the same way as the expected statement, so both sides of the
        // comparison are parsed alike.
        val _existingStreamsFts: j91 = j91(_existingColumnsStreamsFts,
            tn4.I(_existingSqlStreamsFts))
        if (!_ftsOptionsStreamsFts.equals(_existingStreamsFts)) {
          return ne3("""
              |streams_fts(live.value19.bobox.data.db.StreamFts).
              | Expected:
              |""".trimMargin() + _ftsOptionsStreamsFts + """
              |
              | Found:
              |""".trimMargin() + _existingStreamsFts, false)
        }
        val _columnsPlaybackHistory: MutableMap<String, fz3> = mutableMapOf()
        _columnsPlaybackHistory.put("id", fz3(1, "id", "INTEGER", null, true, 1))
        _columnsPlaybackHistory.put("playlistId", fz3(0, "playlistId", "INTEGER", null, true,
            1))
        _columnsPlaybackHistory.put("streamId", fz3(0, "streamId", "TEXT", null, false, 1))
        _columnsPlaybackHistory.put("streamType", fz3(0, "streamType", "TEXT", null, true,
            1))
        _columnsPlaybackHistory.put("name", fz3(0, "name", "TEXT", null, true, 1))
        _columnsPlaybackHistory.put("streamUrl", fz3(0, "streamUrl", "TEXT", null, true, 1))
        _columnsPlaybackHistory.put("iconUrl", fz3(0, "iconUrl", "TEXT", null, false, 1))
        _columnsPlaybackHistory.put("categoryName", fz3(0, "categoryName", "TEXT", null, false,
            1))
        _columnsPlaybackHistory.put("position", fz3(0, "position", "INTEGER", null, true,
            1))
        _columnsPlaybackHistory.put("duration", fz3(0, "duration", "INTEGER", null, true,
            1))
        _columnsPlaybackHistory.put("lastWatched", fz3(0, "lastWatched", "INTEGER", null, true,
            1))
        _columnsPlaybackHistory.put("episodeId", fz3(0, "episodeId", "TEXT", null, false,
            1))
        _columnsPlaybackHistory.put("episodeTitle", fz3(0, "episodeTitle", "TEXT", null, false,
            1))
        _columnsPlaybackHistory.put("seasonNum", fz3(0, "seasonNum", "INTEGER", null, true,
            1))
        _columnsPlaybackHistory.put("episodeNum", fz3(0, "episodeNum", "INTEGER", null, true,
            1))
        val _foreignKeysPlaybackHistory: MutableSet<Nothing> = mutableSetOf()
        val _indicesPlaybackHistory: MutableSet<hz3> = mutableSetOf()
        _indicesPlaybackHistory.add(hz3("index_playback_history_playlistId_lastWatched", false,
            listOf("playlistId", "lastWatched"), listOf("ASC", "ASC")))
        val _infoPlaybackHistory: iz3 = iz3("playback_history",
            _columnsPlaybackHistory, _foreignKeysPlaybackHistory, _indicesPlaybackHistory)
        val _existingPlaybackHistory: iz3 = ao1.C("playback_history", connection)
        if (!_infoPlaybackHistory.equals(_existingPlaybackHistory)) {
          return ne3("""
              |playback_history(live.value19.bobox.data.db.PlaybackHistoryEntity).
              | Expected:
              |""".trimMargin() + _infoPlaybackHistory + """
              |
              | Found:
              |""".trimMargin() + _existingPlaybackHistory, false)
        }
        val _columnsEpgProgrammes: MutableMap<String, fz3> = mutableMapOf()
        _columnsEpgProgrammes.put("id", fz3(1, "id", "INTEGER", null, true, 1))
        _columnsEpgProgrammes.put("playlistId", fz3(0, "playlistId", "INTEGER", null, true,
            1))
        _columnsEpgProgrammes.put("channelId", fz3(0, "channelId", "TEXT", null, true, 1))
        _columnsEpgProgrammes.put("channelName", fz3(0, "channelName", "TEXT", null, true,
            1))
        _columnsEpgProgrammes.put("title", fz3(0, "title", "TEXT", null, true, 1))
        _columnsEpgProgrammes.put("description", fz3(0, "description", "TEXT", null, false,
            1))
        _columnsEpgProgrammes.put("startTime", fz3(0, "startTime", "INTEGER", null, true,
            1))
        _columnsEpgProgrammes.put("endTime", fz3(0, "endTime", "INTEGER", null, true, 1))
        _columnsEpgProgrammes.put("category", fz3(0, "category", "TEXT", null, false, 1))
        _columnsEpgProgrammes.put("iconUrl", fz3(0, "iconUrl", "TEXT", null, false, 1))
        val _foreignKeysEpgProgrammes: MutableSet<Nothing> = mutableSetOf()
        val _indicesEpgProgrammes: MutableSet<hz3> = mutableSetOf()
        _indicesEpgProgrammes.add(hz3("index_epg_programmes_channelId_startTime", false,
            listOf("channelId", "startTime"), listOf("ASC", "ASC")))
        _indicesEpgProgrammes.add(hz3("index_epg_programmes_playlistId_channelId", false,
            listOf("playlistId", "channelId"), listOf("ASC", "ASC")))
        val _infoEpgProgrammes: iz3 = iz3("epg_programmes", _columnsEpgProgrammes,
            _foreignKeysEpgProgrammes, _indicesEpgProgrammes)
        val _existingEpgProgrammes: iz3 = ao1.C("epg_programmes", connection)
        if (!_infoEpgProgrammes.equals(_existingEpgProgrammes)) {
          return ne3("""
              |epg_programmes(live.value19.bobox.data.db.EpgProgramme).
              | Expected:
              |""".trimMargin() + _infoEpgProgrammes + """
              |
              | Found:
              |""".trimMargin() + _existingEpgProgrammes, false)
        }
        // Reached only when every table, including streams_fts, matched.
        return ne3(null, true)
      }
    }
    return _openDelegate
  }

  /**
   * Table names here must match those created in createAllTables. A table left out is not covered
   * by change tracking.
   */
  override fun createInvalidationTracker(): fq1 {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Pairs streams_fts with streams, the same content table named in its CREATE statement.
    _shadowTablesMap.put("streams_fts", "streams")
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return fq1(this, _shadowTablesMap, _viewTables, "playlists", "streams",
        "streams_fts", "playback_history", "epg_programmes")
  }

  public override fun clearAllTables() {
    // Lists streams_fts explicitly alongside streams, so both tables are cleared.
    super.performClear(false, "playlists", "streams", "streams_fts", "playback_history",
        "epg_programmes")
  }

  /**
   * Keyed by DAO interface; each entry lists the converter classes that DAO's implementation
   * reports.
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
   * The set is always empty, so no auto-migration specs are required.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out zm>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out zm>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * The list is always empty, so no schema change is handled through auto-migrations here.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out zm>, zm>):
      List<tf2> {
    val _schemaMigrationList: MutableList<tf2> = mutableListOf()
    return _schemaMigrationList
  }

  /**
   * Each DAO is created on first access and then reused for the life of this database. Kotlin's
   * default lazy is synchronized, so concurrent first calls get the same instance.
   */
  override fun playlistDao(): PlaylistDao = _playlistDao.value

  override fun streamDao(): StreamDao = _streamDao.value

  override fun playbackHistoryDao(): PlaybackHistoryDao = _playbackHistoryDao.value

  override fun epgDao(): EpgDao = _epgDao.value
}
