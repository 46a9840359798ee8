package live.value19.bobox.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import live.value19.bobox.data.StreamRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    private fun stream(pid: Long, sid: String, name: String, icon: String? = null) =
        StreamEntity(playlistId = pid, streamId = sid, streamType = "LIVE", name = name, streamUrl = "http://127.0.0.1/$sid", iconUrl = icon)

    private suspend fun StreamRepository.addPlaylist(url: String = "http://127.0.0.1/p") =
        playlistDao.insertPlaylist(PlaylistEntity(name = "P", type = "XTREAM", url = url, username = "u", password = "p"))

    @Test
    fun playlistIsSavedAndReadBack() = runBlocking {
        val repo = StreamRepository(context)
        val id = repo.addPlaylist()
        assertTrue(id > 0)
        repo.setActivePlaylist(id)
        assertEquals(listOf("P"), repo.getPlaylistsOnce().map { it.name })
        assertEquals(id, repo.activePlaylist.first()?.id)
        assertEquals(listOf(id), repo.playlistDao.findXtreamByCredentials("u", "p").map { it.id })
        // Same (type, url, username): ignored, and callers read <= 0 as failure.
        assertTrue(repo.addPlaylist() <= 0)
        repo.deletePlaylist(repo.playlistDao.getPlaylistById(id)!!)
        assertEquals(emptyList<PlaylistEntity>(), repo.getPlaylistsOnce())
    }

    @Test
    fun mergeStreamsInsertsUpdatesDeletesAndKeepsFavourites() = runBlocking {
        val repo = StreamRepository(context)
        val pid = repo.addPlaylist()
        repo.mergeStreams(pid, "LIVE", arrayListOf(stream(pid, "1", "One"), stream(pid, "2", "Two"), stream(pid, "3", "Three")), {})
        val two = repo.streamDao.getStreamsByType(pid, "LIVE").first().single { it.streamId == "2" }
        repo.streamDao.updateFavoriteStatus(two.id, true)
        repo.mergeStreams(pid, "LIVE", arrayListOf(stream(pid, "2", "Two HD", "http://127.0.0.1/i.png"), stream(pid, "3", "Three"), stream(pid, "4", "Four")), {})
        val rows = repo.streamDao.getStreamsByType(pid, "LIVE").first().associateBy { it.streamId }
        assertEquals(setOf("2", "3", "4"), rows.keys)
        assertEquals("Two HD", rows["2"]!!.name)
        assertEquals(two.id, rows["2"]!!.id)
        assertTrue(rows["2"]!!.isFavorite)
        assertEquals(listOf(FavKey("LIVE", "Two HD")), repo.streamDao.getFavoriteKeys(pid))
    }

    @Test
    fun fullTextSearchFindsStreamByName() = runBlocking {
        val repo = StreamRepository(context)
        val pid = repo.addPlaylist()
        repo.streamDao.insertStreams(listOf(stream(pid, "1", "World News"), stream(pid, "2", "Sport Extra")))
        assertEquals(listOf("World News"), repo.searchStreams(listOf(pid), "LIVE", "news").first().map { it.name })
        // Only names match (every row's type is LIVE), and stray quotes or operators do no harm.
        assertEquals(emptyList<String>(), repo.searchStreams(listOf(pid), "LIVE", "live").first().map { it.name })
        assertEquals(listOf("Sport Extra"), repo.searchStreams(listOf(pid), "LIVE", "\"spo -ext").first().map { it.name })
        // The index follows renames through the triggers.
        val sport = repo.streamDao.getStreamsByType(pid, "LIVE").first().single { it.streamId == "2" }
        repo.streamDao.updateStreams(listOf(sport.copy(name = "Sport News")))
        assertEquals(listOf("Sport News", "World News"), repo.searchStreams(listOf(pid), "LIVE", "news").first().map { it.name })
    }

    @Test
    fun historyIsNewestFirstWithOneRowPerStream() = runBlocking {
        val repo = StreamRepository(context)
        fun entry(id: Long, at: Long) = PlaybackHistoryEntity(id = id, playlistId = 7, streamType = "MOVIE", name = "M$id", streamUrl = "http://127.0.0.1/$id", position = at, lastWatched = at)
        repo.playbackHistoryDao.insertPlaybackHistory(entry(1, 100))
        repo.playbackHistoryDao.insertPlaybackHistory(entry(2, 200))
        repo.playbackHistoryDao.insertPlaybackHistory(entry(1, 300))
        val history = repo.playbackHistoryDao.getPlaybackHistoryByPlaylist(7).first()
        assertEquals(listOf(1L, 2L), history.map { it.id })
        assertEquals(300L, history.first().position)
    }

    @Test
    fun epgGivesTheProgrammeOnAirNow() = runBlocking {
        val repo = StreamRepository(context)
        fun prog(title: String, start: Long, end: Long) = EpgProgramme(playlistId = 1, channelId = "ch", channelName = "Ch", title = title, description = null, startTime = start, endTime = end, category = null, iconUrl = null)
        repo.epgDao.insertProgrammes(listOf(prog("Early", 0, 100), prog("Now", 100, 200), prog("Later", 300, 400)))
        assertEquals("Now", repo.epgDao.getCurrentProgramme("ch", 1, 150)?.title)
        assertEquals("Now", repo.epgDao.getCurrentProgramme("ch", 1, 100)?.title)
        // In a gap nothing is on air, even though a programme follows.
        assertNull(repo.epgDao.getCurrentProgramme("ch", 1, 250))
        assertEquals("Later", repo.epgDao.getNextProgramme("ch", 1, 250)?.title)
        assertEquals(listOf("Now"), repo.epgDao.getProgrammesForChannel("ch", 1, 150, 300).map { it.title })
    }

    @Test
    fun version11DatabaseIsMigratedKeepingItsRows() = runBlocking {
        val file = context.getDatabasePath("iptv_media_player_db")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `username` TEXT, `password` TEXT, `isActive` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL, `providerName` TEXT NOT NULL, `providerLogo` TEXT, `lastSyncedAt` INTEGER NOT NULL, `totalStreams` INTEGER NOT NULL, `epgUrl` TEXT, `eTag` TEXT, `lastModified` TEXT, `expiryDate` TEXT)")
            db.execSQL("CREATE UNIQUE INDEX `index_playlists_type_url_username` ON `playlists` (`type`, `url`, `username`)")
            db.execSQL("CREATE TABLE `streams` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` INTEGER NOT NULL, `streamId` TEXT, `streamType` TEXT NOT NULL, `name` TEXT NOT NULL, `streamUrl` TEXT NOT NULL, `iconUrl` TEXT, `categoryId` TEXT, `categoryName` TEXT, `isFavorite` INTEGER NOT NULL, `lastWatched` INTEGER NOT NULL, `rating` TEXT, `releaseDate` TEXT)")
            for (cols in listOf("playlistId`, `streamType", "playlistId`, `streamType`, `categoryName", "playlistId`, `isFavorite", "playlistId`, `streamType`, `isFavorite")) {
                db.execSQL("CREATE INDEX `index_streams_${cols.replace("`, `", "_")}` ON `streams` (`$cols`)")
            }
            db.execSQL("CREATE UNIQUE INDEX `index_streams_playlistId_streamType_name` ON `streams` (`playlistId`, `streamType`, `name`)")
            db.execSQL("CREATE VIRTUAL TABLE `streams_fts` USING FTS4(`name` TEXT NOT NULL, `streamType` TEXT NOT NULL, `categoryName` TEXT, `playlistId` INTEGER NOT NULL, content=`streams`)")
            db.execSQL("CREATE TABLE `playback_history` (`id` INTEGER NOT NULL, `playlistId` INTEGER NOT NULL, `streamId` TEXT, `streamType` TEXT NOT NULL, `name` TEXT NOT NULL, `streamUrl` TEXT NOT NULL, `iconUrl` TEXT, `categoryName` TEXT, `position` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `lastWatched` INTEGER NOT NULL, `episodeId` TEXT, `episodeTitle` TEXT, `seasonNum` INTEGER NOT NULL, `episodeNum` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE INDEX `index_playback_history_playlistId_lastWatched` ON `playback_history` (`playlistId`, `lastWatched`)")
            db.execSQL("CREATE TABLE `epg_programmes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` INTEGER NOT NULL, `channelId` TEXT NOT NULL, `channelName` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `category` TEXT, `iconUrl` TEXT)")
            db.execSQL("CREATE INDEX `index_epg_programmes_channelId_startTime` ON `epg_programmes` (`channelId`, `startTime`)")
            db.execSQL("CREATE INDEX `index_epg_programmes_playlistId_channelId` ON `epg_programmes` (`playlistId`, `channelId`)")
            db.execSQL("INSERT INTO playlists VALUES (5, 'Old', 'M3U', 'http://127.0.0.1/old.m3u', NULL, NULL, 1, 0, 'X', NULL, 0, 0, NULL, NULL, NULL, NULL)")
            db.execSQL("INSERT INTO streams VALUES (9, 5, 's9', 'LIVE', 'Kept', 'http://127.0.0.1/9', NULL, NULL, NULL, 1, 0, NULL, NULL)")
            db.version = 11
        }
        val repo = StreamRepository(context)
        assertEquals(listOf("Old"), repo.getPlaylistsOnce().map { it.name })
        val kept = repo.streamDao.getStreamById(9)!!
        assertTrue(kept.isFavorite && kept.isAvailable)
        // The FTS triggers are in place after the migration.
        repo.streamDao.insertStreams(listOf(stream(5, "s10", "Fresh")))
        assertEquals(listOf("Fresh"), repo.searchStreams(listOf(5L), "LIVE", "fresh").first().map { it.name })
    }
}
