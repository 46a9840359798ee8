package live.value19.bobox.ui.viewmodel

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import live.value19.bobox.data.db.AppDatabase
import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.data.db.StreamEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IptvViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db = AppDatabase.getDatabase(app)
    private val store = ViewModelStore()

    @After
    fun tearDown() {
        store.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun viewModel() = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[IptvViewModel::class.java]

    private fun playlist(name: String, active: Boolean, vararg streams: Pair<String, String>): Long = runBlocking {
        val id = db.playlistDao().insertPlaylist(PlaylistEntity(name = name, type = "M3U", url = "http://127.0.0.1/$name.m3u"))
        if (active) db.playlistDao().setActivePlaylist(id)
        db.streamDao().insertStreams(streams.mapIndexed { i, (title, category) ->
            StreamEntity(playlistId = id, streamId = "$name-$i", streamType = "LIVE", name = title, streamUrl = "http://127.0.0.1/$i.ts", categoryName = category)
        })
        id
    }

    private fun <T> await(flow: StateFlow<T>, what: String, cond: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // The stream lists wait for the search debounce, which runs on the main looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val value = flow.value
            if (cond(value)) return value
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; last value $value" }
            Thread.sleep(10)
        }
    }

    private fun names(list: List<StreamEntity>) = list.map { it.name }.sorted()

    @Test
    fun choosingALiveCategoryNarrowsTheList() {
        playlist("p", true, "BBC News" to "News", "Sky Sports" to "Sports", "CNN" to "News")
        val vm = viewModel()
        await(vm.liveStreams, "all channels") { it.size == 3 }
        assertEquals(listOf("News", "Sports"), await(vm.liveCategories, "categories") { it.size == 2 })

        vm.setLiveCategory("News")
        await(vm.liveStreams, "News only") { names(it) == listOf("BBC News", "CNN") }

        vm.setLiveCategory(null)
        await(vm.liveStreams, "all again") { it.size == 3 }
    }

    @Test
    fun searchTextFiltersOnlyAfterTheDebounce() {
        playlist("p", true, "Arena One" to "Sports", "Kino Two" to "Movies", "Arena Three" to "Sports")
        val vm = viewModel()
        await(vm.liveStreams, "all channels") { it.size == 3 }

        vm.setLiveSearch("arena")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(3, vm.liveStreams.value.size)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        await(vm.liveStreams, "search hits") { names(it) == listOf("Arena One", "Arena Three") }
    }

    @Test
    fun favoritesCategoryListsTheToggledFavourites() {
        playlist("p", true, "One" to "A", "Two" to "A", "Three" to "B")
        val vm = viewModel()
        val all = await(vm.liveStreams, "all channels") { it.size == 3 }

        vm.toggleFavorite(all.first { it.name == "Two" })
        vm.setLiveCategory("Favorites")
        await(vm.liveStreams, "favourites") { names(it) == listOf("Two") }
        await(vm.favoriteStreams, "dashboard favourites") { names(it) == listOf("Two") }
    }

    @Test
    fun liveHasMorePastThePageAndLoadMoreRaisesTheLimit() {
        playlist("p", true, *Array(501) { "Channel ${"%03d".format(it)}" to "All" })
        val vm = viewModel()
        await(vm.liveStreams, "first page") { it.size == 500 }
        await(vm.liveHasMore, "more flag") { it }
        // Favorites is one unpaged list, so it offers no further page.
        vm.setLiveCategory("Favorites")
        await(vm.liveHasMore, "no more in favourites") { !it }
        vm.setLiveCategory(null)
        await(vm.liveHasMore, "more flag again") { it }

        vm.loadMoreLive()
        await(vm.liveStreams, "second page") { it.size == 501 }
        await(vm.liveHasMore, "no more") { !it }
    }

    @Test
    fun deletingPlaylistsClearsTheirStreamsAndMovesOnlyFromTheActiveOne() {
        val other = playlist("b", false, "B1" to "X")
        val active = playlist("a", true, "A1" to "X", "A2" to "X")
        val third = playlist("c", false, "C1" to "X")
        val vm = viewModel()
        await(vm.playlists, "playlists") { it.size == 3 }
        await(vm.liveStreams, "active streams") { names(it) == listOf("A1", "A2") }

        // Removing another playlist keeps the active one.
        vm.deletePlaylist(vm.playlists.value.first { it.id == third })
        await(vm.playlists, "two playlists") { it.size == 2 }
        assertEquals(0, runBlocking { db.streamDao().countByPlaylistId(third) })
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(active), runBlocking { db.playlistDao().getAllPlaylistsOnce() }.filter { it.isActive }.map { it.id })

        vm.deletePlaylist(vm.playlists.value.first { it.id == active })
        await(vm.activePlaylist, "next active") { it?.id == other }
        await(vm.liveStreams, "next playlist's streams") { names(it) == listOf("B1") }
        assertEquals(0, runBlocking { db.streamDao().countByPlaylistId(active) })
    }

    @Test
    fun playingRecordsTheLastChannelAndContinueWatching() {
        playlist("p", true, "One" to "A", "Two" to "A")
        val vm = viewModel()
        val (one, two) = await(vm.liveStreams, "channels") { it.size == 2 }.sortedBy { it.name }

        vm.playStream(one)
        vm.playStream(two)
        assertEquals(two.streamUrl, vm.playerVideoUrl.value)
        vm.switchToLastChannel()
        assertEquals(one, vm.currentPlayingStream.value)
        assertEquals(one.streamUrl, vm.playerVideoUrl.value)

        vm.savePlaybackPosition(one, 5_000, 60_000)
        val history = await(vm.playbackHistory, "history") { it.isNotEmpty() }.single()
        assertEquals(listOf(one.id, one.name, 5_000L), listOf(history.id, history.name, history.position))

        vm.closePlayer()
        assertEquals(null, vm.playerVideoUrl.value)
        vm.deleteHistoryItem(one.id)
        await(vm.playbackHistory, "history cleared") { it.isEmpty() }
    }
}
