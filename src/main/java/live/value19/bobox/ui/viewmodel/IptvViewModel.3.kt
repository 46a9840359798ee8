package live.value19.bobox.ui.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import live.value19.bobox.data.db.PlaylistEntity

class IptvViewModel(application: Application) : AndroidViewModel(application) {
    private val database = AppDatabase.getInstance(application)
    val repository = StreamRepository(
        database.playlistDao(),
        database.categoryDao(),
        database.streamCacheDao(),
        database.playbackHistoryDao(),
        database.epgProgramDao()
    )
    private val syncingPlaylists = mutableSetOf<Long>()

    val activePlaylist = repository.activePlaylist
    val activeProviderName = repository.activeProviderName
    val activeProviderPlaylists = repository.activeProviderPlaylists

    private val _liveCategory = MutableStateFlow<CategoryEntity?>(null)
    private val _movieCategory = MutableStateFlow<CategoryEntity?>(null)
    private val _seriesCategory = MutableStateFlow<CategoryEntity?>(null)

    val _updateInfo = MutableStateFlow<AppUpdateInfo?>(null)

    private val _syncState = MutableStateFlow<SyncState>(SyncState.Idle)

    private val _transientMessage = MutableStateFlow<String?>(null)

    private val _selectedSeries = MutableStateFlow<SeriesItem?>(null)

    private val _seriesEpisodes = MutableStateFlow<List<Episode>>(emptyList())

    private val _currentPlayingStream = MutableStateFlow<LiveChannel?>(null)

    private val _currentPlayingEpisode = MutableStateFlow<Episode?>(null)

    private val _playerTitle = MutableStateFlow("")

    private val _playerVideoUrl = MutableStateFlow<String?>(null)

    private val sharedPrefs = application.getSharedPreferences("bobox_prefs", android.content.Context.MODE_PRIVATE)

    fun checkForUpdate(force: Boolean = false) {
        val application = getApplication<Application>()
        viewModelScope.launch(Dispatchers.IO) {
            checkForUpdateWork(force, application, this@IptvViewModel)
        }
    }

    fun checkLicenseIfNeeded() {
        val lastCheck = sharedPrefs.getLong("last_license_check", 0L)
        val now = System.currentTimeMillis()
        val diff = now - lastCheck
        // check once a day
        if (lastCheck == 0L || diff >= 24 * 60 * 60 * 1000L) {
            runBoboxLogin(forceRefresh = false)
        }
    }

    fun clearCache() {
        runBoboxLogin(forceRefresh = false)
    }

    fun closePlayer() {
        _currentPlayingStream.value = null
        _currentPlayingEpisode.value = null
        _playerTitle.value = ""
        _playerVideoUrl.value = null
    }

    fun closeSeriesDetail() {
        _selectedSeries.value = null
        _seriesEpisodes.value = emptyList()
    }

    fun consumeTransientMessage() {
        _transientMessage.value = null
    }

    fun deleteHistoryItem(id: Long) {
        viewModelScope.launch {
            repository.playbackHistoryDao.deletePlaybackHistoryById(id)
        }
    }

    fun deletePlaylist(playlist: PlaylistEntity) {
        removePlaylist(playlist)
    }

    fun dismissUpdate() {
        _updateInfo.value = null
    }

    private suspend fun doSyncPlaylist(id: Long) {
        // add() returns false when this id is already syncing, so a repeat call returns before the
        // try and its finally cannot remove the running sync's id.
        if (!syncingPlaylists.add(id)) return
        try {
            _syncState.value = SyncState.Syncing("Initialization...")
            withContext(Dispatchers.IO) {
                PlaylistSyncer(repository, id) { status ->
                    _syncState.value = SyncState.Syncing(status)
                }
            }
            // Success is set before the EPG step, so an EPG failure still replaces it with Error
            // in the catch.
            _syncState.value = SyncState.Success
            val playlist = repository.playlistDao.getPlaylistById(id)
            // The playlist's own non-empty EPG URL wins; otherwise one is built from the playlist.
            // A missing playlist gives null and EPG sync is skipped.
            val epgUrl = playlist?.epgUrl?.takeIf { it.isNotEmpty() } ?: playlist?.let { buildXtreamEpgUrl(it) }
            if (!epgUrl.isNullOrEmpty()) {
                withContext(Dispatchers.IO) {
                    EpgSyncer({ msg -> Log.d("EpgSync", msg) }, epgUrl, repository, id)
                }
            }
        } catch (e: Exception) {
            _syncState.value = SyncState.Error(e.message ?: "Sync Failed")
        } finally {
            syncingPlaylists.remove(id)
            // Fall back to idle a few seconds after the last running sync has ended
            withContext(NonCancellable) {
                // NonCancellable lets the delay and reset finish even if the scope is cancelled
                // while waiting.
                delay(5000)
                // A sync started for another id during the delay keeps its Syncing state or id in
                // the set, so only the last finishing sync resets to Idle.
                if (_syncState.value !is SyncState.Syncing && syncingPlaylists.isEmpty()) {
                    _syncState.value = SyncState.Idle
                }
            }
        }
    }

    fun changeActivePlaylist(id: Long) {
        viewModelScope.launch {
            // Selections are cleared before the switch so no category, series or player state from
            // the old playlist stays visible.
            _liveCategory.value = null
            _movieCategory.value = null
            _seriesCategory.value = null
            _selectedSeries.value = null
            _seriesEpisodes.value = emptyList()
            closePlayer()
            repository.setActivePlaylist(id)
        }
    }

    private fun syncPlaylist(id: Long) {
        viewModelScope.launch {
            doSyncPlaylist(id)
        }
    }

    // Picks a placeholder title from the channel name and the slot, negative sums map to the first one
    private fun getProgramTitle(channelName: String, slotIndex: Int, channelIndex: Int): String {
        val slot = (channelName.hashCode() + channelIndex + slotIndex).coerceAtLeast(0)
        val titles = listOf(
            "Breakfast Morning Headlines", "Daily Political Round Table",
            "Global Investigative Feature", "Cinema Movie Marathon",
            "Live Premier Soccer League", "Hour of Classic Hits",
            "Late Night Financial Debates", "Interactive Science Tech Watch",
            "Ultimate Chef Cooking Special", "Nature Wilderness Explorer",
            "Prime Time Global Newsroom", "World Travel Documentary Channel"
        )
        // A sum of 25 gives 25 % 12 = 1, "Daily Political Round Table".
        return titles[slot % titles.size]
    }

    private fun normalizeXtreamServerUrl(raw: String): String {
        var url = raw.trim()
        if (url.endsWith("/")) {
            // Only one trailing slash is removed: "host//" becomes "host/".
            url = url.removeSuffix("/")
        }
        if (!url.startsWith("http://", ignoreCase = true) && !url.startsWith("https://", ignoreCase = true)) {
            url = "http://$url"
        }
        return url
    }

}
