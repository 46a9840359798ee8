/*
 * Tests the player as MainActivity shows it, against a loopback MockWebServer. The server answers
 * stream paths with a two-second WAV, the broken path with 404, slow paths with no reply and the
 * playlist's .m3u with 404. setUp seeds an active playlist with two live channels and a movie,
 * marks first launch accepted, launches the activity and takes its IptvViewModel. Tests start
 * playback, check the requested path with nextPath, and read the ExoPlayer found in the view tree.
 * Waits go through waitFor, which advances the paused main looper so delays come due.
 */
package live.value19.bobox.ui.player

import android.content.Context
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import live.value19.bobox.MainActivity
import live.value19.bobox.StartAppTest
import live.value19.bobox.data.db.AppDatabase
import live.value19.bobox.data.db.PlaybackHistoryEntity
import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.data.prefs.AppPreferences
import live.value19.bobox.ui.viewmodel.IptvViewModel
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The player over MainActivity's root, fed by a loopback server that serves a short WAV file. */
@RunWith(RobolectricTestRunner::class)
class CustomPlayerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val server = MockWebServer()
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var vm: IptvViewModel
    private lateinit var news: StreamEntity
    private lateinit var sport: StreamEntity
    private lateinit var movie: StreamEntity
    /**
     * Counts 404 answers on the broken path so the retry test can tell that Try Again caused a new
     * request.
     */
    private val brokenAsks = AtomicInteger()

    @Before
    fun setUp() {
        // Cases are checked in order; every other path, the /s/ streams and the episode file
        // included, gets the WAV body.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/broken/4.wav") MockResponse().setResponseCode(404).also { brokenAsks.incrementAndGet() }
                else if (request.path!!.startsWith("/slow/")) MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)
                else if (request.path!!.endsWith(".m3u")) MockResponse().setResponseCode(404)
                else MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(wav()))
        }
        server.start(InetAddress.getLoopbackAddress(), 0)
        fun stream(id: Long, type: String, name: String) =
            StreamEntity(id = id, playlistId = 1, streamType = type, name = name, streamUrl = server.url("/s/$id.wav").toString())
        news = stream(1, "LIVE", "News One")
        sport = stream(2, "LIVE", "Sport Two")
        movie = stream(3, "MOVIE", "Big Movie")
        val db = AppDatabase.getDatabase(context)
        // Id 1 matches the streams' playlistId; its sync against the .m3u URL gets a 404, which
        // nextPath skips.
        val playlist = PlaylistEntity(id = 1, name = "Test", type = "M3U", url = server.url("/list.m3u").toString(),
            isActive = true, lastSyncedAt = System.currentTimeMillis())
        runBlocking {
            db.playlistDao().insertPlaylist(playlist)
            db.streamDao().insertStreams(listOf(news, sport, movie))
        }
        // Set before launch so the activity opens on the home screen, as the second launch does in
        // the onboarding test.
        AppPreferences.setFirstLaunchAccepted(context)
        StartAppTest.startProcess()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // Taken from the activity's ViewModelStore, so tests act on the model tied to that
        // activity.
        scenario.onActivity { vm = ViewModelProvider(it)[IptvViewModel::class.java] }
    }

    @After
    fun tearDown() {
        scenario.close()
        server.shutdown()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun play(stream: StreamEntity) {
        // Run inside onActivity so playStream is called on the main thread.
        scenario.onActivity { vm.playStream(stream) }
        compose.waitForIdle()
    }

    /** The next stream request; the playlist's own (failing) sync requests are skipped. */
    private fun nextPath(): String? {
        while (true) {
            // Blocks up to 10 s for each request and returns null when none comes; the loop skips
            // the playlist's .m3u requests.
            val path = server.takeRequest(10, TimeUnit.SECONDS)?.path ?: return null
            if (!path.endsWith(".m3u")) return path
        }
    }

    /** Waits while letting the fake clock run, so delays in the view model and the player pass. */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(20_000) {
        // Each poll moves the paused looper 100 ms so timers in the view model and player fire;
        // the limit is 20 s of real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    private fun player(): ExoPlayer {
        var found: PlayerView? = null
        fun walk(v: View) {
            // Visits every view, so if several PlayerViews exist the last one visited is kept.
            if (v is PlayerView) found = v else if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        scenario.onActivity { walk(it.window.decorView) }
        return found!!.player as ExoPlayer
    }

    @Test
    fun playingAChannelShowsThePlayerWithItsTitleAndRequestsItsUrl() {
        play(news)
        // The title beside the Exit Player button, which tells the player's title apart from the
        // channel list entry.
        compose.onNode(hasText("News One") and hasAnySibling(hasContentDescription("Exit Player"))).assertExists()
        assertEquals("/s/1.wav", nextPath())
    }

    @Test
    fun closingClearsTheStreamAndRecordsTheMoviePosition() {
        play(movie)
        // Waiting for the request makes sure playback had started before the player is closed.
        assertEquals("/s/3.wav", nextPath())
        compose.onNodeWithContentDescription("Exit Player").performClick()
        compose.waitForIdle()
        // The current stream is cleared at once; the history row is written later, hence the wait.
        assertNull(vm.currentPlayingStream.value)
        val dao = AppDatabase.getDatabase(context).playbackHistoryDao()
        waitFor { runBlocking { dao.getAllPlaybackHistory().first() }.any { it.name == "Big Movie" } }
    }

    @Test
    fun aMovieLeftEarlierResumesAtItsKeptPosition() {
        runBlocking {
            AppDatabase.getDatabase(context).playbackHistoryDao().insertPlaybackHistory(PlaybackHistoryEntity(id = movie.id,
                playlistId = 1, streamType = "MOVIE", name = movie.name, streamUrl = movie.streamUrl, position = 1_200, duration = 2_000))
        }
        // Loaded before play so the kept 1 200 ms position is there to resume from.
        waitFor { vm.playbackHistory.value.isNotEmpty() }
        play(movie)
        waitFor { player().mediaItemCount > 0 }
        // At least 1 200 ms, since the clock may have moved playback on after the seek.
        assertTrue(player().currentPosition >= 1_200)
    }

    @Test
    fun anEpisodesContinueWatchingCardResumesTheEpisode() {
        runBlocking {
            // An episode row: id 5 matches no seeded stream, and it carries the episode id, season
            // and number.
            AppDatabase.getDatabase(context).playbackHistoryDao().insertPlaybackHistory(PlaybackHistoryEntity(id = 5,
                playlistId = 1, streamType = "SERIES", name = "Show", streamUrl = server.url("/series/7.wav").toString(),
                position = 1_200, duration = 2_000, episodeId = "7", seasonNum = 1, episodeNum = 2))
        }
        waitFor { compose.onAllNodes(hasTestTag("continue_watching_card_show")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("continue_watching_card_show").performClick()
        compose.waitForIdle()
        assertEquals("/series/7.wav", nextPath())
        waitFor { player().mediaItemCount > 0 }
        assertTrue(player().currentPosition >= 1_200)
    }

    @Test
    fun downKeyAndDigitsZapChannels() {
        // Waits for both LIVE rows; the movie is not in this list.
        waitFor { vm.liveStreams.value.size == 2 }
        play(news)
        assertEquals("/s/1.wav", nextPath())
        // Down moves to the next channel in list order, from News One to Sport Two.
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(sport, vm.currentPlayingStream.value)
        assertEquals("/s/2.wav", nextPath())
        // A typed number jumps once no further digit comes; these channels have no numbers, so "1"
        // is the first in the list.
        press(KeyEvent.KEYCODE_1)
        compose.onNodeWithText("1").assertExists()
        // Moves the compose clock 2.1 s on, past the pause after the last digit, so the typed
        // number takes effect.
        compose.mainClock.advanceTimeBy(2_100)
        // Number 1 is the first channel, so playback returns to News One.
        waitFor { vm.currentPlayingStream.value?.id == news.id }
    }

    @Test
    fun skippingAheadWorksBeforeTheLengthIsKnown() {
        // The server never answers, so the player has no duration yet. The Right key, the Fast
        // Forward button and a double tap on the right half each skip 10 s ahead all the same.
        play(movie.copy(id = 6, streamUrl = server.url("/slow/6.wav").toString()))
        // The request arrives but is never answered, so the duration stays unknown.
        assertEquals("/slow/6.wav", nextPath())
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        // Each skip adds 10 000 ms: 10 000, then 20 000, then 30 000.
        assertEquals(10_000L, player().currentPosition)
        compose.onNodeWithContentDescription("Fast Forward").performClick()
        assertEquals(20_000L, player().currentPosition)
        // A double tap at 90 % of the width lies in the right half.
        compose.onRoot().performTouchInput { doubleClick(Offset(width * 0.9f, height * 0.9f)) }
        compose.waitForIdle()
        assertEquals(30_000L, player().currentPosition)
    }

    private fun press(keyCode: Int) {
        scenario.onActivity {
            it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
            it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        }
        compose.waitForIdle()
    }

    @Test
    fun choosingAnAudioTrackSetsTheTrackOverride() {
        play(movie)
        // The Tracks menu is used only once the player knows the WAV's audio group.
        waitFor { player().currentTracks.groups.any { it.type == C.TRACK_TYPE_AUDIO } }
        compose.onNodeWithText("Tracks").performClick()
        compose.onNodeWithText("Audio Track 1").performClick()
        compose.waitForIdle()
        val group = player().currentTracks.groups.first { it.type == C.TRACK_TYPE_AUDIO }
        // Choosing the track stores an override keyed by that track group in the player's
        // selection parameters.
        assertTrue(player().trackSelectionParameters.overrides.containsKey(group.mediaTrackGroup))
    }

    @Test
    fun aFailingStreamShowsTheErrorPanelAndTryAgainRetries() {
        val broken = movie.copy(id = 4, name = "Broken", streamUrl = server.url("/broken/4.wav").toString())
        play(broken)
        assertEquals("/broken/4.wav", nextPath())
        waitFor { compose.onAllNodes(hasText("Try Again")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("This channel is temporarily unavailable. Please try another channel.").assertExists()
        // Taken after the error shows, so requests the player made before then do not count.
        val asked = brokenAsks.get()
        compose.onNodeWithText("Try Again").performClick()
        // A higher count means Try Again made the player request the URL again.
        waitFor { brokenAsks.get() > asked }
    }

    /** Two seconds of 8 kHz 16-bit mono silence. */
    private fun wav(): ByteArray {
        // 8000 samples a second, 2 bytes each, for 2 seconds: 32 000 bytes, left as zeros by
        // ByteBuffer.allocate.
        val data = 8000 * 2 * 2
        // 44 header bytes come before the samples; the RIFF size counts everything after its own 8
        // bytes, which is 36 + data.
        return ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000)
            .putShort(2).putShort(16).put("data".toByteArray()).putInt(data)
            .array()
    }
}
