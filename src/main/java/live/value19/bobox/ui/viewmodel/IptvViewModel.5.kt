package live.value19.bobox.ui.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import live.value19.bobox.data.api.XtreamEpisode
import live.value19.bobox.data.db.CategoryEntity
import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.data.db.StreamEntity
import unnamed.CrashReporter

class IptvViewModel(application: android.app.Application) : androidx.lifecycle.AndroidViewModel(application) {

    private val container = (application as live.value19.bobox.MyApplication).container
    private val repository = container.repository

    val activePlaylist = container.repository.activePlaylist

    private val _activeSection = MutableStateFlow<Section?>(null)

    private val _liveCategory = MutableStateFlow<CategoryEntity?>(null)

    private val _movieCategory = MutableStateFlow<CategoryEntity?>(null)

    private val _seriesCategory = MutableStateFlow<CategoryEntity?>(null)

    fun navigateTo(section: Section) {
        _activeSection.value = section
    }

    fun playCatchupFromStart(stream: StreamEntity) {
        viewModelScope.launch {
            val playlist = repository.playlistDao.getPlaylistById(stream.playlistId)
            // A blank EPG id counts as absent and falls back to plain live playback.
            val epgId = stream.epgChannelId?.takeIf { it.isNotBlank() }
            val programme = if (playlist != null && epgId != null)
                repository.epgDao.getCurrentProgramme(epgId, playlist.id, System.currentTimeMillis())
            else null

            if (programme == null) {
                playStream(stream)
                return@launch
            }

            // Programme length in whole minutes, clamped to 1..1440. For example, 5,400,000 ms
            // gives 90, and a zero or negative span gives 1.
            val durationMin = ((programme.endTime - programme.startTime) / 60_000L).toInt()
                .coerceIn(1, 1440)
            val catchUrl = buildCatchupUrl(stream.streamUrl, programme.startTime, durationMin)

            if (catchUrl == null) {
                playStream(stream)
                return@launch
            }

            // Cancel any pending Stalker resolution so that its late result cannot replace the
            // catch-up URL set below.
            playStreamJob?.cancel()
            _currentPlayingStream.value = stream
            _currentPlayingEpisode.value = null
            _playerTitle.value = "${stream.name} · ${programme.title}"
            _playerError.value = null
            _playerVideoUrl.value = catchUrl
        }
    }

    fun playEpisode(series: StreamEntity, ep: XtreamEpisode) {
        // Without an active playlist, or without Xtream credentials, nothing is played.
        val playlist = activePlaylist.value ?: return
        val streamUrl = when (playlist.type) {
            "XTREAM" -> {
                val user = playlist.username ?: return
                val pass = playlist.password ?: return
                "${playlist.url}/series/$user/$pass/${ep.id}.${ep.containerExtension}"
            }
            else -> series.streamUrl
        }
        _currentPlayingStream.value = series
        _currentPlayingEpisode.value = ep
        _playerTitle.value = "${series.name} - S${ep.season}E${ep.episodeNum} - ${ep.title}"
        _playerVideoUrl.value = streamUrl
    }

    private val _currentPlayingStream = MutableStateFlow<StreamEntity?>(null)

    private val _previousLiveStream = MutableStateFlow<StreamEntity?>(null)

    private val _currentPlayingEpisode = MutableStateFlow<XtreamEpisode?>(null)

    private val _playerTitle = MutableStateFlow<String?>(null)

    private val _playerVideoUrl = MutableStateFlow<String?>(null)

    private val _playerError = MutableStateFlow<String?>(null)

    private var playStreamJob: kotlinx.coroutines.Job? = null

    fun playStream(stream: StreamEntity) {
        // A resolution still running for an earlier stream would otherwise overwrite the URL of
        // this one when it finishes.
        playStreamJob?.cancel()

        val currentStream = _currentPlayingStream.value
        // The previous live stream is recorded only when switching between two different LIVE
        // streams. Replaying the same stream keeps the earlier value.
        if (currentStream != null && currentStream.id != stream.id) {
            if (currentStream.streamType == "LIVE" && stream.streamType == "LIVE") {
                _previousLiveStream.value = currentStream
            }
        }

        _currentPlayingStream.value = stream
        _currentPlayingEpisode.value = null
        _playerTitle.value = stream.name
        _playerError.value = null

        if (!stream.streamUrl.startsWith("stalker_cmd:")) {
            _playerVideoUrl.value = stream.streamUrl
            viewModelScope.launch(Dispatchers.IO) {
                repository.streamDao.updateLastWatched(stream.id, System.currentTimeMillis())
            }
            return
        }

        // Stalker streams carry a portal command that must be resolved to a playable URL
        playStreamJob = viewModelScope.launch {
            try {
                // Crash-reporter failures are swallowed so that playback still proceeds.
                CrashReporter.getInstance().apply { setCustomKey("last_stream_name", stream.name); setCustomKey("last_stream_type", stream.streamType); setCustomKey("last_playlist_id", stream.playlistId.toString()) }
            } catch (e: Throwable) { }

            // This runs alongside the resolution as a child job, so cancelling playStreamJob also
            // stops it.
            launch(Dispatchers.IO) {
                loadStreamDetails(stream)
            }

            val playlist = repository.playlistDao.getPlaylistById(stream.playlistId)
            // This checks again against the stored playlist. A missing or non-STALKER playlist
            // plays the raw command string as it is.
            if (playlist?.type != "STALKER" || !stream.streamUrl.startsWith("stalker_cmd:")) {
                _playerVideoUrl.value = stream.streamUrl
                return@launch
            }

            val cmd = stream.streamUrl.removePrefix("stalker_cmd:")
            // A null username becomes an empty device id. The cache key pairs the portal URL with
            // that id.
            val deviceId = playlist.username ?: ""
            val csKey = "${playlist.url}|$deviceId"
            val videoUrl = withContext(Dispatchers.IO) {
                resolveStalkerUrl(
                    cacheKey = csKey,
                    cmd = cmd,
                    playlist = playlist,
                    deviceId = deviceId
                )
            }

            // On failure the error is shown and the previous video URL is left in place.
            if (videoUrl == null) {
                _playerError.value = "Stream unavailable. Please try again."
                return@launch
            }

            _playerVideoUrl.value = videoUrl
        }
    }

    fun removePlaylist(playlist: PlaylistEntity) {
        viewModelScope.launch {
            if (activePlaylist.value?.id == playlist.id) {
                _liveCategory.value = null
                _movieCategory.value = null
                _seriesCategory.value = null
                closePlayer()
            }
            repository.deletePlaylist(playlist)
            // The removed id is filtered out explicitly, so the choice does not depend on whether
            // playlists has refreshed yet. If none remain, the active playlist is not changed.
            val remaining = playlists.value.filter { it.id != playlist.id }
            if (remaining.isNotEmpty()) repository.setActivePlaylist(remaining.first().id)
        }
    }

}
