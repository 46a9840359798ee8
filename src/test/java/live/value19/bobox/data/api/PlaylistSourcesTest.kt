package live.value19.bobox.data.api

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.nio.file.Paths
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import live.value19.bobox.data.PlaylistSyncer
import live.value19.bobox.data.StreamRepository
import live.value19.bobox.data.db.EpgProgramme
import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.viewmodel.IptvViewModel
import live.value19.bobox.ui.viewmodel.SyncState
import live.value19.bobox.ui.viewmodel.XtreamDetector
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ProviderServer

@RunWith(RobolectricTestRunner::class)
class PlaylistSourcesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val store = ViewModelStore()
    private lateinit var server: HttpServer
    private lateinit var base: String
    /** The view model's repository once one is made: tests read the database it writes. */
    private lateinit var repo: StreamRepository

    @Before
    fun setUp() {
        server = ProviderServer.start(0, Paths.get(ProviderServer.DEFAULT_DATA).toAbsolutePath())
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun tearDown() {
        store.clear()
        shadowOf(Looper.getMainLooper()).idle()
        server.stop(0)
    }

    private fun <T : Any> await(what: String, check: suspend () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking { check() }?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** Adds a playlist through the view model as the add-playlist dialog does and waits for its sync. */
    private fun save(type: String, url: String, user: String? = null, pass: String? = null): Pair<IptvViewModel, SyncState> {
        // A factory of its own: AndroidViewModelFactory.getInstance keeps the first test's application.
        val vm = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[IptvViewModel::class.java]
        repo = vm.repository
        vm.savePlaylist("Mine", type, url, user, pass) {}
        return vm to await("sync end") { vm.syncState.value.takeIf { it == SyncState.Success || it is SyncState.Error } }
    }

    private fun playlist(): PlaylistEntity = runBlocking { repo.playlistDao.getAllPlaylistsOnce().single() }
    private fun streams(id: Long, type: String): List<StreamEntity> = runBlocking { repo.streamDao.getStreamsByType(id, type).first() }

    @Test
    fun m3uPlaylistSyncsTypesAndCategoriesAndResyncKeepsFavourite() {
        val (_, state) = save("M3U", "$base/playlist.m3u/")
        assertEquals(SyncState.Success, state)
        val id = playlist().id
        val live = streams(id, "LIVE")
        assertEquals(listOf("Cartoon Time", "Demo News 24", "Radio Without Group", "Sport Arena"), live.map { it.name })
        assertEquals(listOf("Kids", "News", "General", "Sports"), live.map { it.categoryName })
        assertEquals("news24.demo", live[1].epgChannelId)
        assertEquals(listOf("Night Chase"), streams(id, "MOVIE").map { it.name })
        assertEquals(listOf("Office Hours S1 E1"), streams(id, "SERIES").map { it.name })

        runBlocking {
            repo.streamDao.updateFavoriteStatus(live[1].id, true)
            PlaylistSyncer(repo, id) {}.sync()
        }
        val again = streams(id, "LIVE")
        assertEquals(4, again.size)
        assertTrue(again.none { it.id == live[1].id })
        assertEquals(listOf("Demo News 24"), again.filter { it.isFavorite }.map { it.name })
    }

    @Test
    fun xtreamLinkSyncsCategoriesChannelsMoviesSeriesEpisodesAndGuide() {
        val (vm, state) = save("M3U", "$base/get.php?username=demo&password=demo&type=m3u_plus")
        assertEquals(SyncState.Success, state)
        val p = playlist()
        assertEquals(listOf("XTREAM", base, "demo", "demo", "1893456000"), listOf(p.type, p.url, p.username, p.password, p.expiryDate))
        val live = streams(p.id, "LIVE")
        assertEquals(6, live.size)
        val arena = live.single { it.name == "Sport Arena" }
        assertEquals(listOf("Sports", "$base/live/demo/demo/103.ts", "arena.demo", "1", "3"),
            listOf(arena.categoryName, arena.streamUrl, arena.epgChannelId, "${arena.tvArchive}", "${arena.catchupDays}"))
        assertEquals(listOf("$base/movie/demo/demo/202.mp4" to "Drama", "$base/movie/demo/demo/203.mp4" to "Action", "$base/movie/demo/demo/201.mkv" to "Action"),
            streams(p.id, "MOVIE").map { it.streamUrl to it.categoryName })
        val series = streams(p.id, "SERIES")
        assertEquals(listOf("Deep Oceans" to "Documentary", "Office Hours" to "Comedy"), series.map { it.name to it.categoryName })

        val episodes = runBlocking { vm.repository.getSeriesEpisodes(p, series[1].streamId!!) }
        assertEquals(listOf(Triple(1, 1, "Pilot"), Triple(1, 2, "The Meeting"), Triple(2, 1, "New Boss")), episodes.map { Triple(it.season, it.episodeNum, it.title) })
        assertEquals("mkv", episodes[2].containerExtension)

        // The guide comes from the panel's xmltv.php after the sync.
        val now = await("guide") { repo.epgDao.getCurrentProgramme("news24.demo", p.id, System.currentTimeMillis()) }
        assertEquals(listOf("Newsroom Live", "Demo News 24", "News"), listOf(now.title, now.channelName, now.category))
        assertEquals(60 * 60_000L, now.endTime - now.startTime)
    }

    @Test
    fun stalkerPortalSyncsChannelsOfEveryPageWithGenres() {
        val (_, state) = save("STALKER", base, "00:1A:79:00:00:01")
        assertEquals(SyncState.Success, state)
        val live = streams(playlist().id, "LIVE")
        assertEquals(6, live.size)
        val explorers = live.single { it.name == "Little Explorers" }
        assertEquals(listOf("Kids", "stalker_cmd:ffmpeg $base/stalker/ch/106", null), listOf(explorers.categoryName, explorers.streamUrl, explorers.iconUrl))
    }

    @Test
    fun failedM3uDownloadEndsInSyncError() {
        val (_, m3u) = save("M3U", "$base/missing.m3u")
        assertEquals(SyncState.Error("Failed to download playlist. HTTP code: 404"), m3u)
    }

    @Test
    fun gzipGuideReplacesProgrammesWithEpochMillis() {
        val xml = """<tv><channel id="a.tv"><display-name>A TV</display-name></channel>
            <programme start="20250101120000 +0100" stop="20250101130000 +0100" channel="a.tv"><title>Noon</title><icon src="http://i/1.png"/></programme>
            <programme start="20250101130000" stop="20250101140000" channel="b.tv"><title>One</title></programme></tv>"""
        val gz = Buffer().also { buf -> GZIPOutputStream(buf.outputStream()).use { it.write(xml.toByteArray()) } }
        repo = StreamRepository(app)
        MockWebServer().use { web ->
            web.enqueue(MockResponse().setBody(gz))
            runBlocking {
                val id = repo.playlistDao.insertPlaylist(PlaylistEntity(name = "g", type = "M3U", url = "http://127.0.0.1/x.m3u"))
                repo.epgDao.insertProgrammes(listOf(EpgProgramme(playlistId = id, channelId = "a.tv", channelName = "A", title = "Old", description = null, startTime = 0, endTime = 1, category = null, iconUrl = null)))
                repo.syncEpg(id, web.url("/epg.xml.gz").toString())
                val utc = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US)
                val list = repo.epgDao.getProgrammesForChannel("a.tv", id, 0, Long.MAX_VALUE)
                assertEquals(listOf("Noon"), list.map { it.title })
                assertEquals(utc.parse("20250101110000 +0000")!!.time, list[0].startTime)
                assertEquals(listOf("A TV", "http://i/1.png"), listOf(list[0].channelName, list[0].iconUrl))
                assertEquals(utc.parse("20250101130000 +0000")!!.time, repo.epgDao.getProgrammesForChannel("b.tv", id, 0, Long.MAX_VALUE).single().startTime)
            }
        }
    }

    @Test
    fun detectTakesServerAndAccountFromGetPhpOnly() {
        val cred = XtreamDetector.detect("http://tv.example:8080/get.php?username=u1&password=p1&type=m3u_plus")!!
        assertEquals(listOf("http://tv.example:8080", "u1", "p1"), listOf(cred.server, cred.username, cred.password))
        assertNull(XtreamDetector.detect("http://tv.example/playlist.m3u"))
        assertNull(XtreamDetector.detect("http://tv.example/get.php?username=u1"))
    }
}
