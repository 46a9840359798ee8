/*
 * Drives HomeScreen end to end under Robolectric with the app's own database and view model. Each
 * test seeds playlists and streams through the DAOs, builds IptvViewModel in a private
 * ViewModelStore and sets HomeScreen as content. It then clicks tabs, text and test tags. Every
 * wait goes through until, which advances the paused main looper in 100 ms steps so database flows
 * and view model coroutines deliver. The host activity rule must run before the compose rule.
 * Teardown clears the store and drains the looper so no work spills into the next test.
 */
package live.value19.bobox.ui

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import java.net.InetAddress
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import live.value19.bobox.data.db.AppDatabase
import live.value19.bobox.data.db.PlaybackHistoryEntity
import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.theme.BobOxPlayerTheme
import live.value19.bobox.ui.viewmodel.IptvViewModel
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.AndroidKeyStoreStandIn

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** The compose rule's bare ComponentActivity is registered; the playlist PIN gate reads the keystore. */
    @get:Rule(order = 0)
    val hostActivity = object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
            AndroidKeyStoreStandIn.install()
        }
    }

    /**
     * Order 1 runs inside order 0, so the activity it launches is already registered.
     */
    @get:Rule(order = 1)
    val compose = createComposeRule()
    private val db = AppDatabase.getDatabase(app)
    /**
     * Owns the view model; clearing it in tearDown cancels the model's viewModelScope.
     */
    private val store = ViewModelStore()
    private lateinit var vm: IptvViewModel

    @After
    fun tearDown() {
        // Clearing first cancels the view model's work; idling the main looper afterwards runs
        // whatever is still queued so it cannot leak into the next test.
        store.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A playlist as a sync leaves it: live channels by category, a movie and a series. */
    private fun playlist(name: String, active: Boolean, vararg live: Pair<String, String>): Long = runBlocking {
        val id = db.playlistDao().insertPlaylist(PlaylistEntity(name = name, type = "M3U", url = "http://127.0.0.1/$name.m3u"))
        // An inactive playlist is stored but not selected, as the second one in
        // selectingAnotherPlaylistSwitchesTheLists.
        if (active) db.playlistDao().setActivePlaylist(id)
        // Live pairs are (title, category), and index i gives each stream id and URL: the second
        // pair of playlist p gets streamId p-1 and /1.ts. A MOVIE and a SERIES row named after the
        // playlist always follow.
        db.streamDao().insertStreams(live.mapIndexed { i, (title, cat) ->
            StreamEntity(playlistId = id, streamId = "$name-$i", streamType = "LIVE", name = title, streamUrl = "http://127.0.0.1/$i.ts", categoryName = cat)
        } + listOf(
            StreamEntity(playlistId = id, streamId = "$name-m", streamType = "MOVIE", name = "$name Movie", streamUrl = "http://127.0.0.1/movie/1.mp4", categoryName = "Drama"),
            StreamEntity(playlistId = id, streamId = "$name-s", streamType = "SERIES", name = "$name Show", streamUrl = "http://127.0.0.1/series/1.mp4", categoryName = "Crime"),
        ))
        // The row id lets tests address tags such as playlist_card_<id>.
        id
    }

    /**
     * tv feeds LocalIsTV, which the last test sets to get the TV launcher.
     */
    private fun show(tv: Boolean = false) {
        // Made on the first call and reused from the store after that; AndroidViewModelFactory
        // passes it the Application.
        vm = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[IptvViewModel::class.java]
        compose.setContent { CompositionLocalProvider(LocalIsTV provides tv) { BobOxPlayerTheme { HomeScreen(vm) } } }
    }

    /**
     * Polls cond until it holds or 20 s of wall time pass; on timeout it throws with the printed
     * semantics tree, naming what it waited for.
     */
    private fun until(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            // Advancing the paused looper 100 ms per pass lets main-thread work and short delays
            // in the view model come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.waitForIdle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what:\n" + compose.onRoot().printToString() }
            Thread.sleep(10)
        }
    }

    /**
     * True when any node has exactly this text; unlike onNodeWithText it does not fail on zero or
     * several matches.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Scrolled into view first so tabs off screen can still be clicked.
     */
    private fun tab(name: String) = compose.onNodeWithTag("tab_$name").performScrollTo().performClick()

    @Test
    fun choosingALiveCategoryListsOnlyItsChannels() {
        playlist("p", true, "BBC News" to "News", "Sky Sports" to "Sports")
        show()
        tab("LIVETV")
        until("channels") { shown("BBC News") && shown("Sky Sports") }
        // Matches the category entry only: onNodeWithText needs the whole text, so Sky Sports is
        // not hit.
        compose.onNodeWithText("Sports").performClick()
        until("sports only") { shown("Sky Sports") && !shown("BBC News") }
    }

    @Test
    fun aMovieOpensItsDetailAndPlays() {
        playlist("p", true)
        show()
        tab("MOVIES")
        until("movie") { shown("p Movie") }
        compose.onNodeWithText("p Movie").performClick()
        until("detail") { shown("Play") }
        compose.onNodeWithText("Play").performClick()
        until("playing") { vm.currentPlayingStream.value?.name == "p Movie" }
    }

    @Test
    fun aSeriesListsItsEpisodesAndAnEpisodePlays() {
        playlist("p", true)
        show()
        tab("SERIES")
        until("series") { shown("p Show") }
        compose.onNodeWithText("p Show").performClick()
        // No episode rows are inserted; the test expects the series view to list Episode 2 on its
        // own.
        until("episodes") { shown("Episode 2: Story of p Show") }
        compose.onNodeWithText("Episode 2: Story of p Show").performClick()
        // Playing an episode sets both the episode and its parent series as the current stream,
        // and the series detail then closes.
        until("episode playing") { vm.currentPlayingEpisode.value?.episodeNum == 2 }
        assertEquals("p Show", vm.currentPlayingStream.value?.name)
        until("detail closed") { vm.selectedSeries.value == null }
    }

    @Test
    fun aFavouriteToggledOnAChannelShowsUnderFavorites() {
        playlist("p", true, "One" to "A", "Two" to "A")
        show()
        tab("LIVETV")
        until("channels") { shown("One") && shown("Two") }
        // The card tag uses the database id, known only once the view model has loaded the rows.
        val two = vm.liveStreams.value.first { it.name == "Two" }
        // Each card carries a Favorite button, so the ancestor matcher picks the one inside Two's
        // card.
        compose.onNode(hasContentDescription("Favorite") and hasAnyAncestor(hasTestTag("channel_item_card_${two.id}"))).performClick()
        until("stored") { vm.liveStreams.value.first { it.name == "Two" }.isFavorite }
        // Favorites is listed as a category; after choosing it only the favourite Two should show.
        compose.onNodeWithText("⭐ Favorites").performClick()
        until("favourites") { shown("Two") && !shown("One") }
    }

    @Test
    fun continueWatchingResumesAndRemovesAWatchedStream() {
        val id = playlist("p", true, "BBC News" to "News")
        // first() takes the flow's first emission, and its first row is the playlist's only live
        // stream.
        val stream = runBlocking { db.streamDao().getStreamsByPlaylistsAndType(listOf(id), "LIVE").first().first() }
        runBlocking {
            // The row's id equals the stream id, which the resume check and the delete tag rely
            // on; 60 000 ms of 600 000 puts it a tenth of the way in.
            db.playbackHistoryDao().insertPlaybackHistory(PlaybackHistoryEntity(id = stream.id, playlistId = id, streamType = "LIVE",
                name = "BBC News", streamUrl = stream.streamUrl, position = 60_000, duration = 600_000))
        }
        show()
        until("continue watching") { shown("Continue Watching") }
        // The card tag is the name in lower case with the space as an underscore: BBC News gives
        // bbc_news.
        compose.onNodeWithTag("continue_watching_card_bbc_news").performClick()
        until("resumed") { vm.currentPlayingStream.value?.id == stream.id }
        compose.onNodeWithTag("delete_continue_watching_${stream.id}").performClick()
        until("removed") { compose.onAllNodesWithTag("continue_watching_card_bbc_news").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun searchFindsAStreamByPartOfItsNameAndNothingForAnUnknownWord() {
        playlist("p", true, "BBC News" to "News", "Sky Sports" to "Sports")
        show()
        tab("SEARCH")
        // spor is in Sky Sports only when case is ignored, and in BBC News not at all.
        compose.onNodeWithTag("search_field").performTextInput("spor")
        until("hit") { shown("Sky Sports") && !shown("BBC News") }
        // Cleared first, as performTextInput adds to the text already in the field.
        compose.onNodeWithTag("search_field").performTextClearance()
        compose.onNodeWithTag("search_field").performTextInput("zzqx")
        // zzqx is in no name, so the empty-result message replaces the list.
        until("no results") { shown("No results") && !shown("Sky Sports") }
    }

    @Test
    fun selectingAnotherPlaylistSwitchesTheLists() {
        playlist("first", true, "First Channel" to "A")
        val second = playlist("second", false, "Second Channel" to "A")
        show()
        tab("PLAYLISTS")
        until("playlists") { shown("second") }
        compose.onNodeWithTag("playlist_card_$second").performClick()
        until("active") { vm.activePlaylist.value?.id == second }
        tab("LIVETV")
        until("second's channels") { shown("Second Channel") && !shown("First Channel") }
    }

    /** Adds a playlist as the user does: the playlists page's Add Playlist dialog. */
    private fun addPlaylist(name: String, type: String, url: String, user: String = "", pass: String = "") {
        tab("PLAYLISTS")
        compose.onNodeWithText("Add Playlist").performClick()
        // The type is chosen first; only XTREAM gets Username and Password typed.
        compose.onNodeWithText(type).performClick()
        compose.onNodeWithText("Name").performTextInput(name)
        compose.onNodeWithText("URL").performTextInput(url)
        if (type == "XTREAM") {
            compose.onNodeWithText("Username").performTextInput(user)
            compose.onNodeWithText("Password").performTextInput(pass)
        }
        compose.onNodeWithText("Save").performClick()
    }

    @Test
    fun theFirstPlaylistAddedBecomesTheActiveOne() {
        // No playlist is seeded, so Home is the first one and becomes active without being
        // selected.
        show()
        addPlaylist("Home", "M3U", "http://127.0.0.1/home.m3u")
        until("active") { vm.activePlaylist.value?.name == "Home" }
    }

    @Test
    fun aPlaylistWhoseServerRefusesTheLoginShowsTheSyncError() {
        val server = MockWebServer()
        // Every request, whatever its path, gets the auth 0 body, so the login is refused.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("""{"user_info":{"auth":0}}""")
        }
        server.start(InetAddress.getLoopbackAddress(), 0)
        try {
            show()
            addPlaylist("Panel", "XTREAM", server.url("/").toString(), "demo", "wrong")
            until("error shown") { shown("Authentication failed. Please verify credentials/server URL.") }
        } finally {
            // Shut down in finally so a timeout in until does not leave the server running.
            server.shutdown()
        }
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp")
    fun onATvTheCategoryPanelFiltersTheLauncherChannelsAndAChannelPlays() {
        playlist("p", true, "BBC News" to "News", "Sky Sports" to "Sports")
        show(tv = true)
        // The TV launcher shows channel and movie rows together, with no tab chosen.
        until("launcher rows") { shown("Live Channels") && shown("BBC News") && shown("p Movie") }
        compose.onNodeWithText("Sports").performClick()
        until("sports channels") { shown("Sky Sports") && !shown("BBC News") }
        compose.onNodeWithText("Sky Sports").performClick()
        until("playing") { vm.currentPlayingStream.value?.name == "Sky Sports" }
    }
}
