package live.value19.bobox.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import live.value19.bobox.data.api.BoboxUpdateService
import live.value19.bobox.data.api.StalkerApiService
import live.value19.bobox.data.db.PlaylistEntity
import unnamed.StreamRepository

class IptvViewModel(application: Application) : AndroidViewModel(application) {

    private var globalSearchJob: Job? = null
    private var playStreamJob: Job? = null

    private val repository = StreamRepository(application)

    // Senkronizasyonu süren playlist ID'leri.
    private val syncingPlaylists: MutableSet<Long> = java.util.Collections.synchronizedSet(mutableSetOf())

    // Bobox girişi sürerken true.
    private val isBoboxLoginRunning = java.util.concurrent.atomic.AtomicBoolean(false)

    // Stalker servis önbelleği.
    private val stalkerServiceCache: MutableMap<String, StalkerApiService> =
        object : LinkedHashMap<String, StalkerApiService>() {}

    // ── Aktif Playlist ──
    val playlists = repository.allPlaylists.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * Eagerly starts collecting at construction, so this is null until the repository emits, even
     * if an active playlist exists.
     */
    val activePlaylist = repository.activePlaylist.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Switching the active playlist cancels the old history query; while no playlist is active the
     * history is an empty list.
     */
    val playbackHistory = activePlaylist.flatMapLatest { playlist ->
        playlist?.let { repository.getPlaybackHistory(it.id) } ?: flowOf(emptyList())
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val activeProviderName = activePlaylist.map { it?.providerName }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Holds zero or one playlist, the active one; every consumer below uses firstOrNull(), and an
     * empty list yields empty results or false.
     */
    val activeProviderPlaylists: StateFlow<List<PlaylistEntity>> = activePlaylist.map { listOfNotNull(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val providerGroups = playlists.flatMapLatest { all ->
        repository.getProviderGroups(all)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _activeSection = MutableStateFlow(Section.DASHBOARD)
    val activeSection = _activeSection.asStateFlow()

    private val _liveCategory = MutableStateFlow<String?>(null)
    val liveCategory = _liveCategory.asStateFlow()

    private val _movieCategory = MutableStateFlow<String?>(null)
    val movieCategory = _movieCategory.asStateFlow()

    private val _seriesCategory = MutableStateFlow<String?>(null)
    val seriesCategory = _seriesCategory.asStateFlow()

    // ── Sekmelere Özel Arama ──
    private val _liveSearch = MutableStateFlow("")
    val liveSearch = _liveSearch.asStateFlow()
    /**
     * The stream list waits until 500 ms pass with no new text; the liveSearch flow itself still
     * updates on every keystroke.
     */
    val debouncedLiveSearch = _liveSearch.debounce(500)

    private val _movieSearch = MutableStateFlow("")
    val movieSearch = _movieSearch.asStateFlow()
    val debouncedMovieSearch = _movieSearch.debounce(500)

    private val _seriesSearch = MutableStateFlow("")
    val seriesSearch = _seriesSearch.asStateFlow()
    val debouncedSeriesSearch = _seriesSearch.debounce(500)

    // ── Pagination (Sayfalama) Limitleri ──
    private val PAGE_SIZE = 500
    /**
     * Every tab starts with a limit of PAGE_SIZE (500) rows; the hasMore flows are computed
     * against the same limit.
     */
    private val _liveLimit = MutableStateFlow(PAGE_SIZE)
    private val _movieLimit = MutableStateFlow(PAGE_SIZE)
    private val _seriesLimit = MutableStateFlow(PAGE_SIZE)

    // ── FILTERED STREAMS ──
    val liveStreams = combine(activeProviderPlaylists, _liveCategory, debouncedLiveSearch, _liveLimit) { list, cat, search, limit ->
        Triple(list.firstOrNull(), cat, search.trim()) to limit
    }.flatMapLatest { (query, limit) ->
        val (target, cat, search) = query
        // flatMapLatest cancels the previous repository query whenever the playlist, category,
        // debounced search or limit changes. Search text is trimmed first, so "  news " and "news"
        // run the same query.
        if (target == null) flowOf(emptyList()) else repository.searchLivePaged(target.id, cat, search, limit)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Unlike liveStreams, this ignores the search text, so it changes only with the playlist, the
     * category or the limit.
     */
    val liveHasMore = combine(activeProviderPlaylists, _liveCategory, _liveLimit) { list, cat, limitVal ->
        Triple(list.firstOrNull(), cat, limitVal)
    }.flatMapLatest { (target, cat, limitVal) ->
        if (target == null) flowOf(false) else repository.hasMoreLiveFlow(target.id, cat, limitVal)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val movieStreams = combine(activeProviderPlaylists, _movieCategory, debouncedMovieSearch, _movieLimit) { list, cat, search, limit ->
        Triple(list.firstOrNull(), cat, search.trim()) to limit
    }.flatMapLatest { (query, limit) ->
        val (target, cat, search) = query
        if (target == null) flowOf(emptyList()) else repository.searchMoviesPaged(target.id, cat, search, limit)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val movieHasMore = combine(activeProviderPlaylists, _movieCategory, _movieLimit) { list, cat, limitVal ->
        Triple(list.firstOrNull(), cat, limitVal)
    }.flatMapLatest { (target, cat, limitVal) ->
        if (target == null) flowOf(false) else repository.hasMoreMoviesFlow(target.id, cat, limitVal)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val seriesStreams = combine(activeProviderPlaylists, _seriesCategory, debouncedSeriesSearch, _seriesLimit) { list, cat, search, limit ->
        Triple(list.firstOrNull(), cat, search.trim()) to limit
    }.flatMapLatest { (query, limit) ->
        val (target, cat, search) = query
        if (target == null) flowOf(emptyList()) else repository.searchSeriesPaged(target.id, cat, search, limit)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val seriesHasMore = combine(activeProviderPlaylists, _seriesCategory, _seriesLimit) { list, cat, limitVal ->
        Triple(list.firstOrNull(), cat, limitVal)
    }.flatMapLatest { (target, cat, limitVal) ->
        if (target == null) flowOf(false) else repository.hasMoreSeriesFlow(target.id, cat, limitVal)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val liveCategories = activeProviderPlaylists.flatMapLatest { list ->
        list.firstOrNull()?.let { repository.getLiveCategories(it.id) } ?: flowOf(emptyList())
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val movieCategories = activeProviderPlaylists.flatMapLatest { list ->
        list.firstOrNull()?.let { repository.getMovieCategories(it.id) } ?: flowOf(emptyList())
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val seriesCategories = activeProviderPlaylists.flatMapLatest { list ->
        list.firstOrNull()?.let { repository.getSeriesCategories(it.id) } ?: flowOf(emptyList())
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // ── Dashboard Stats ──
    val favoriteStreams = activeProviderPlaylists.flatMapLatest { list ->
        list.firstOrNull()?.let { repository.getFavoriteStreams(it.id) } ?: flowOf(emptyList())
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val recentlyAddedStreams = activeProviderPlaylists.flatMapLatest { list ->
        list.firstOrNull()?.let { repository.getRecentlyAdded(it.id) } ?: flowOf(emptyList())
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // ── Updates, Sync ve Diğer Durumlar ──
    private val _updateInfo = MutableStateFlow<VersionInfoResponse?>(null)
    val updateInfo = _updateInfo.asStateFlow()

    private val updateService = BoboxUpdateService()

    private val _syncState = MutableStateFlow<SyncState>(SyncState.Idle)
    val syncState = _syncState.asStateFlow()

    // Ekranda gösterilen geçici mesajlar
    private val _transientMessage = MutableStateFlow<String?>(null)
    val transientMessage = _transientMessage.asStateFlow()

    // Dizi Yönetimi State'leri
    private val _selectedSeries = MutableStateFlow<Stream?>(null)
    val selectedSeries = _selectedSeries.asStateFlow()

    private val _seriesEpisodes = MutableStateFlow<List<Episode>>(emptyList())
    val seriesEpisodes = _seriesEpisodes.asStateFlow()

    private val _fetchingEpisodes = MutableStateFlow(false)
    val fetchingEpisodes = _fetchingEpisodes.asStateFlow()

    /** Bölümler yüklenirken oluşan hata. null → hata yok. */
    private val _episodesError = MutableStateFlow<String?>(null)
    val episodesError = _episodesError.asStateFlow()

    // Aktif Oynatıcı Yönetimi (Player)
    private val _currentPlayingStream = MutableStateFlow<Stream?>(null)
    val currentPlayingStream = _currentPlayingStream.asStateFlow()

    /** Önceki kanalı tutar. */
    private val _previousLiveStream = MutableStateFlow<Stream?>(null)
    val previousLiveStream = _previousLiveStream.asStateFlow()

    /** Şu an oynatılan bölüm. */
    private val _currentPlayingEpisode = MutableStateFlow<Episode?>(null)
    val currentPlayingEpisode = _currentPlayingEpisode.asStateFlow()

    /** Player ekranı için başlık StateFlow'u */
    private val _playerTitle = MutableStateFlow("")
    val playerTitle = _playerTitle.asStateFlow()

    /** Player ekranı için URL StateFlow'u */
    private val _playerVideoUrl = MutableStateFlow<String?>(null)
    val playerVideoUrl = _playerVideoUrl.asStateFlow()

    /** Player ekranı için hata StateFlow'u */
    private val _playerError = MutableStateFlow<String?>(null)
    val playerError = _playerError.asStateFlow()

    /** PiP modunu takip eder */
    private val _isInPipMode = MutableStateFlow(false)
    val isInPipMode = _isInPipMode.asStateFlow()

    /** BOBOX lisans durumu. Açılışta runBoboxLogin() ile kontrol edilir. */
    private val _boboxLicenseState = MutableStateFlow(BoboxLicenseState())
    val boboxLicenseState: StateFlow<BoboxLicenseState> = _boboxLicenseState.asStateFlow()

    private val sharedPrefs = application.getSharedPreferences("bobox_prefs", android.content.Context.MODE_PRIVATE)

    /**
     * Property initializers and init blocks run in declaration order, so anything runBoboxLogin()
     * reads synchronously must be declared above this block; the global search flows below are not
     * yet initialized here.
     */
    init {
        runBoboxLogin()
    }

    // ── Global Araştırma (Tüm sekmelerde ortak arama) ──
    private val _globalSearch = MutableStateFlow("")
    val globalSearch = _globalSearch.asStateFlow()

    private val _globalSearchResults = MutableStateFlow<List<Stream>>(emptyList())
    val globalSearchResults = _globalSearchResults.asStateFlow()

    /** M3U otomatik yükleme: URL Xtream ise Xtream'e yönlendirir, değilse playlist'i ekler ya da günceller ve aktif yapar. */
    private suspend fun autoLoadM3uPlaylist(url: String, displayName: String? = null, epgUrl: String? = null): Long? {
        // Xtream detection runs before any M3U lookup, so a URL carrying Xtream credentials is
        // never stored as an M3U row.
        val xtreamCredentials = XtreamDetector.detect(url)
        if (xtreamCredentials != null) {
            return autoLoadXtreamPlaylist(xtreamCredentials.server, xtreamCredentials.username, xtreamCredentials.password, displayName, epgUrl)
        }

        // Trailing slash is dropped so "…/list" and "…/list/" resolve to the same playlist; the
        // lookup below and the stored url both use this key.
        val linkKey = if (url.endsWith("/")) url.dropLast(1) else url
        // The lookup is keyed on both type and the normalized URL, so the same URL under another
        // type is not matched.
        val existing = repository.playlistDao.findByTypeUrl("M3U", linkKey)

        // No matching row: a new playlist is inserted as active with inputFormat set, using a
        // default name when displayName is null.
        if (existing == null) {
            val newlyAdded = PlaylistEntity(
                name = displayName ?: "BOB OX PLAY M3U",
                type = "M3U",
                url = linkKey,
                isActive = true,
                providerName = "BOB OX PLAY",
                epgUrl = epgUrl,
                inputFormat = true
            )

            val addedId = repository.playlistDao.insertPlaylist(newlyAdded)
            // A non-positive id is treated as a failed insert: null is returned and no playlist is
            // made active.
            if (addedId > 0) {
                repository.setActivePlaylist(addedId)
                return addedId
            }
            return null
        } else {
            // Only the flags and EPG change; name, url and provider stay as stored, so displayName
            // is ignored when updating. A null epgUrl keeps the existing one instead of clearing
            // it.
            val updated = existing.copy(
                isActive = true,
                inputFormat = true,
                epgUrl = epgUrl ?: existing.epgUrl
            )
            repository.playlistDao.updatePlaylist(updated)
            // The playlist is made active after the update is written.
            repository.setActivePlaylist(existing.id)
            return existing.id
        }
    }

}
