package live.value19.bobox.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import live.value19.bobox.data.api.XtreamEpisode
import live.value19.bobox.data.db.PlaybackHistoryEntity
import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.data.prefs.AppPreferences
import unnamed.StreamRepository

class IptvViewModel(application: Application) : AndroidViewModel(application) {
    private var globalSearchJob: Job? = null
    private val repository = StreamRepository(application)
    private val activePlaylist: StateFlow<PlaylistEntity?> = MutableStateFlow<PlaylistEntity?>(null)

    private val _liveCategory = MutableStateFlow<String?>(null)
    private val _movieCategory = MutableStateFlow<String?>(null)
    private val _seriesCategory = MutableStateFlow<String?>(null)

    private val _liveSearch = MutableStateFlow<String?>(null)
    private val _movieSearch = MutableStateFlow<String?>(null)
    private val _seriesSearch = MutableStateFlow<String?>(null)

    private val PAGE_SIZE = 100
    private val _liveLimit = MutableStateFlow<Int?>(PAGE_SIZE)
    private val _movieLimit = MutableStateFlow<Int?>(PAGE_SIZE)
    private val _seriesLimit = MutableStateFlow<Int?>(PAGE_SIZE)

    private val _updateInfo = MutableStateFlow<Any?>(null)

    private val _isInPipMode = MutableStateFlow(false)

    private val _previousLiveStream = MutableStateFlow<StreamEntity?>(null)
    private val _currentPlayingEpisode = MutableStateFlow<XtreamEpisode?>(null)
    private val _playerVideoUrl = MutableStateFlow<String?>(null)
    fun savePlaybackPosition(stream: StreamEntity, position: Long, duration: Long) {
        viewModelScope.launch {
            val episode = _currentPlayingEpisode.value
            val entity = PlaybackHistoryEntity(
                streamId = stream.id,
                playlistId = stream.playlistId,
                originalStreamId = stream.streamId,
                streamType = stream.streamType,
                title = stream.name,
                streamUrl = _playerVideoUrl.value ?: stream.streamUrl,
                thumbnailUrl = stream.iconUrl,
                categoryName = stream.categoryName,
                position = position,
                duration = duration,
                timestamp = System.currentTimeMillis(),
                episodeId = episode?.id,
                episodeTitle = episode?.title,
                seasonNumber = episode?.season ?: 0,
                episodeNumber = episode?.episodeNum ?: 0
            )
            repository.historyDao.insertPlaybackHistory(entity)
        }
    }

    private val _globalSearch = MutableStateFlow<String?>(null)
    fun savePlaylist(name: String, type: String, url: String, u: String?, p: String?, onComplete: (Any?) -> Unit) {
        viewModelScope.launch {
            val id = repository.addPlaylist(type, url, u, p, name)
            // The callback runs on viewModelScope's main dispatcher with the id returned by
            // addPlaylist.
            onComplete(id)
        }
    }
    fun setGlobalSearch(query: String) {
        _globalSearch.value = query
        // A new query replaces the search still running for the previous one
        globalSearchJob?.cancel()
        globalSearchJob = viewModelScope.launch(Dispatchers.IO) {
            // Debounce: each call cancels the previous job, so a query only reaches the repository
            // after 300 ms without another call. An empty query is searched as well.
            delay(300)
            _globalSearchResults.value = repository.searchStreams(query)
        }
    }
    fun setInPipMode(pip: Boolean) { _isInPipMode.value = pip }
    /**
     * Changing a filter resets the limit to PAGE_SIZE, so a new category or search starts from the
     * first 100 items.
     */
    fun setLiveCategory(cat: String?) { _liveCategory.value = cat; _liveLimit.value = PAGE_SIZE }
    fun setLiveSearch(query: String) { _liveSearch.value = query; _liveLimit.value = PAGE_SIZE }

    fun setMovieCategory(cat: String?) { _movieCategory.value = cat; _movieLimit.value = PAGE_SIZE }
    fun setMovieSearch(query: String) { _movieSearch.value = query; _movieLimit.value = PAGE_SIZE }

    fun setSeriesCategory(cat: String?) { _seriesCategory.value = cat; _seriesLimit.value = PAGE_SIZE }
    fun setSeriesSearch(query: String) { _seriesSearch.value = query; _seriesLimit.value = PAGE_SIZE }
    fun snoozeUpdate() {
        // Hide the update prompt for 12 hours
        AppPreferences.putLong(getApplication(), "update_snooze_until", System.currentTimeMillis() + 43200000L)
        // Clearing the info hides the current prompt at once, not only on later checks.
        _updateInfo.value = null
    }
    fun switchToLastChannel() {
        // No-op until a previous live stream has been recorded.
        _previousLiveStream.value?.let { playStream(it) }
    }
    fun syncActivePlaylist() {
        activePlaylist.value?.let { syncPlaylist(it.id) }
    }
    fun syncEpgManually(epgUrl: String) {
        // Nothing is synced when no playlist is active.
        val playlistId = activePlaylist.value?.id ?: return
        viewModelScope.launch(Dispatchers.IO) { repository.syncEpg(playlistId, epgUrl) }
    }
    fun syncPlaylistById(id: Long) = syncPlaylist(id)
    fun toggleFavorite(stream: StreamEntity) {
        viewModelScope.launch {
            // The new value is the inverse of the passed-in stream's flag, not of the stored one.
            repository.streamDao.updateFavoriteStatus(stream.id, !stream.isFavorite)
        }
    }
}
