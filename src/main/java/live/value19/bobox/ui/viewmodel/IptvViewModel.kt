/*
 * Holds the state of an IPTV client for its screens: the active playlist, paged and filtered live,
 * movie and series lists, categories, favourites, playback history, player title, URL and error,
 * series episodes, EPG lookups, update prompts and the device licence. Most read state is a
 * StateFlow shared eagerly that chains from activePlaylist through activeProviderPlaylists into
 * repository queries with flatMapLatest, so a new playlist or filter replaces the running query.
 * Writes go to repository DAOs from coroutines in viewModelScope. At construction runBoboxLogin
 * logs the device in and caches the licence in shared preferences. It then turns the backend's
 * answer into playlist rows through the autoLoad methods and syncs those rows that have no streams
 * through doSyncPlaylist, which syncPlaylist and savePlaylist also use.
 */
package live.value19.bobox.ui.viewmodel

import android.app.Application
import android.text.format.DateUtils
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import live.value19.bobox.data.PlaylistSyncer
import live.value19.bobox.data.StreamRepository
import live.value19.bobox.data.api.BoboxApiService
import live.value19.bobox.data.api.BoboxMacUtils
import live.value19.bobox.data.api.BoboxPlaylist
import live.value19.bobox.data.api.BoboxUpdateInfo
import live.value19.bobox.data.api.BoboxUpdateService
import live.value19.bobox.data.api.StalkerApiService
import live.value19.bobox.data.api.XtreamEpisode
import live.value19.bobox.data.db.EpgProgramme
import live.value19.bobox.data.db.PlaybackHistoryEntity
import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.data.prefs.AppPreferences
import stubs.CrashReporter

/**
 * Extends AndroidViewModel so getApplication() can supply the context for preferences, the MAC
 * lookup and the login API. Every coroutine launched in viewModelScope is cancelled when the view
 * model is cleared.
 */
class IptvViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Only setGlobalSearch reads or writes this job. Cancelling it before each new launch is what
     * turns the 300 ms delay there into a debounce.
     */
    private var globalSearchJob: Job? = null
    /**
     * Only the Stalker branch of playStream assigns this job. playStream, playEpisode and
     * playCatchupFromStart cancel it, so a create_link still in flight cannot later overwrite the
     * URL they set.
     */
    private var playStreamJob: Job? = null

    /**
     * Built straight from the application and public, so screens can reach its DAOs. The flows and
     * database writes below go through it.
     */
    val repository = StreamRepository(application)

    // Senkronizasyonu süren playlist ID'leri.
    private val syncingPlaylists: MutableSet<Long> = java.util.Collections.synchronizedSet(mutableSetOf())

    // Bobox girişi sürerken true.
    private val isBoboxLoginRunning = AtomicBoolean(false)

    // Stalker servis önbelleği.
    private val stalkerServiceCache: MutableMap<String, StalkerApiService> =
        object : LinkedHashMap<String, StalkerApiService>(4, 0.75f, true) {
            // The map is built with accessOrder true, so each getOrPut hit in resolveStalkerUrl
            // marks its entry as recently used. Once a fourth portal/MAC key is added, this hook
            // drops the least recently used service, which keeps at most three handshaken
            // services.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, StalkerApiService>?): Boolean {
                return size > 3
            }
        }

    // ── Aktif Playlist ──
    val playlists = repository.allPlaylists.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * Starts as null and is filled only when the database emits. Code that reads .value right
     * after construction, such as getChannelSchedule, playEpisode and loadSeriesDetail, sees null
     * until then and returns early.
     */
    val activePlaylist = repository.activePlaylist.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * flatMapLatest drops the previous playlist's history query when the active playlist changes.
     * With no active playlist it holds an empty list.
     */
    val playbackHistory = activePlaylist.flatMapLatest { playlist ->
        playlist?.let { repository.getPlaybackHistory(it.id) } ?: flowOf(emptyList())
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val activeProviderName = activePlaylist.map { it?.providerName }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Wraps the active playlist in a list of zero or one element. Every per-tab flow below takes
     * firstOrNull() of it and setGlobalSearch maps it to ids, so at most one playlist is ever
     * queried.
     */
    val activeProviderPlaylists: StateFlow<List<PlaylistEntity>> = activePlaylist.map { listOfNotNull(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Built from all playlists, not only the active one. Any change to the playlist table rebuilds
     * the per-provider count flows in getProviderGroups.
     */
    val providerGroups = playlists.flatMapLatest { all ->
        repository.getProviderGroups(all)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Starts on the dashboard. setActiveSection and navigateTo write it in exactly the same way.
     */
    private val _activeSection = MutableStateFlow(Section.DASHBOARD)
    val activeSection = _activeSection.asStateFlow()

    // ── Section requested externally ──────────────────────────────────────────
    private val _requestedSection = MutableStateFlow<String?>(null)

    /**
     * null means no category filter. The value "Favorites" makes searchPaged and hasMoreFlow use
     * the favourites query instead of a category.
     */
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
     * Emits only after the text has stayed unchanged for 500 ms. setLiveSearch resets the limit at
     * once, so liveStreams can briefly re-query the old text with the reset limit before the new
     * text arrives.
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
     * Row cap for the paged live queries, also compared with the row count in hasMoreFlow.
     * loadMoreLive grows it, and setLiveCategory and setLiveSearch reset it.
     */
    private val _liveLimit = MutableStateFlow(PAGE_SIZE)
    private val _movieLimit = MutableStateFlow(PAGE_SIZE)
    private val _seriesLimit = MutableStateFlow(PAGE_SIZE)

    // ── FILTERED STREAMS ──
    val liveStreams = combine(activeProviderPlaylists, _liveCategory, debouncedLiveSearch, _liveLimit) { list, cat, search, limit ->
        Triple(list.firstOrNull(), cat, search.trim()) to limit
    }.flatMapLatest { (query, limit) ->
        val (target, cat, search) = query
        // target is null while no playlist is active, which gives an empty list. Otherwise the
        // trimmed text goes to searchPaged, where a non-blank query overrides the category and
        // ignores the limit.
        if (target == null) flowOf(emptyList()) else repository.searchLivePaged(target.id, cat, search, limit)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Does not depend on the search text. It reports whether the selected category, or the whole
     * type when the category is null, holds more rows than the limit. For example, 1200 rows with
     * limit 1000 gives true.
     */
    val liveHasMore = combine(activeProviderPlaylists, _liveCategory, _liveLimit) { list, cat, limit ->
        Triple(list.firstOrNull(), cat, limit)
    }.flatMapLatest { (target, cat, limit) ->
        if (target == null) flowOf(false) else repository.hasMoreLiveFlow(target.id, cat, limit)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Same pipeline as liveStreams, for MOVIE rows with the movie category, search and limit.
     */
    val movieStreams = combine(activeProviderPlaylists, _movieCategory, debouncedMovieSearch, _movieLimit) { list, cat, search, limit ->
        Triple(list.firstOrNull(), cat, search.trim()) to limit
    }.flatMapLatest { (query, limit) ->
        val (target, cat, search) = query
        if (target == null) flowOf(emptyList()) else repository.searchMoviesPaged(target.id, cat, search, limit)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Same as liveHasMore, for MOVIE rows.
     */
    val movieHasMore = combine(activeProviderPlaylists, _movieCategory, _movieLimit) { list, cat, limit ->
        Triple(list.firstOrNull(), cat, limit)
    }.flatMapLatest { (target, cat, limit) ->
        if (target == null) flowOf(false) else repository.hasMoreMoviesFlow(target.id, cat, limit)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Same pipeline as liveStreams, for SERIES rows.
     */
    val seriesStreams = combine(activeProviderPlaylists, _seriesCategory, debouncedSeriesSearch, _seriesLimit) { list, cat, search, limit ->
        Triple(list.firstOrNull(), cat, search.trim()) to limit
    }.flatMapLatest { (query, limit) ->
        val (target, cat, search) = query
        if (target == null) flowOf(emptyList()) else repository.searchSeriesPaged(target.id, cat, search, limit)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Same as liveHasMore, for SERIES rows.
     */
    val seriesHasMore = combine(activeProviderPlaylists, _seriesCategory, _seriesLimit) { list, cat, limit ->
        Triple(list.firstOrNull(), cat, limit)
    }.flatMapLatest { (target, cat, limit) ->
        if (target == null) flowOf(false) else repository.hasMoreSeriesFlow(target.id, cat, limit)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Category names of the active playlist's live streams. The query is replaced when the active
     * playlist changes and gives an empty list when none is active. Movie and series categories
     * below follow the same pattern.
     */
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
    private val _updateInfo = MutableStateFlow<BoboxUpdateInfo?>(null)
    val updateInfo = _updateInfo.asStateFlow()

    private val updateService = BoboxUpdateService()

    /**
     * A single state shared by every sync. Concurrent syncs of different playlists overwrite each
     * other's Syncing text, and doSyncPlaylist returns it to Idle only once no sync is left.
     */
    private val _syncState = MutableStateFlow<SyncState>(SyncState.Idle)
    val syncState = _syncState.asStateFlow()

    // Ekranda gösterilen geçici mesajlar
    private val _transientMessage = MutableStateFlow<String?>(null)
    val transientMessage = _transientMessage.asStateFlow()

    // Dizi Yönetimi State'leri
    private val _selectedSeries = MutableStateFlow<StreamEntity?>(null)
    val selectedSeries = _selectedSeries.asStateFlow()

    /**
     * Filled by loadSeriesDetail. closeSeriesDetail and changeActivePlaylist clear it.
     */
    private val _seriesEpisodes = MutableStateFlow<List<XtreamEpisode>>(emptyList())
    val seriesEpisodes = _seriesEpisodes.asStateFlow()

    private val _fetchingEpisodes = MutableStateFlow(false)
    /**
     * True only while the Xtream episode request started by loadSeriesDetail is running.
     */
    val fetchingEpisodes = _fetchingEpisodes.asStateFlow()

    /** Bölümler yüklenirken oluşan hata. null → hata yok. */
    private val _episodesError = MutableStateFlow<String?>(null)
    val episodesError = _episodesError.asStateFlow()

    // Aktif Oynatıcı Yönetimi (Player)
    private val _currentPlayingStream = MutableStateFlow<StreamEntity?>(null)
    /**
     * The stream the player shows. For an episode it holds the series entity, while
     * currentPlayingEpisode holds the episode. closePlayer sets it back to null.
     */
    val currentPlayingStream = _currentPlayingStream.asStateFlow()

    /** Önceki kanalı tutar. */
    private val _previousLiveStream = MutableStateFlow<StreamEntity?>(null)
    /**
     * Only playStream writes it, and only when switching from one LIVE stream to a different LIVE
     * stream. switchToLastChannel plays it again.
     */
    val previousLiveStream = _previousLiveStream.asStateFlow()

    /** Şu an oynatılan bölüm. */
    private val _currentPlayingEpisode = MutableStateFlow<XtreamEpisode?>(null)
    val currentPlayingEpisode = _currentPlayingEpisode.asStateFlow()

    /** Player ekranı için başlık StateFlow'u */
    private val _playerTitle = MutableStateFlow("")
    val playerTitle = _playerTitle.asStateFlow()

    /** Player ekranı için URL StateFlow'u */
    private val _playerVideoUrl = MutableStateFlow<String?>(null)
    /**
     * null means nothing to play. For a Stalker stream, playStream sets it only after create_link
     * returns, so the previous value stays until then.
     */
    val playerVideoUrl = _playerVideoUrl.asStateFlow()

    /** Player ekranı için hata StateFlow'u */
    private val _playerError = MutableStateFlow<String?>(null)
    val playerError = _playerError.asStateFlow()

    /** PiP modunu takip eder */
    private val _isInPipMode = MutableStateFlow(false)
    val isInPipMode = _isInPipMode.asStateFlow()

    /** BOBOX lisans durumu. Açılışta runBoboxLogin() ile kontrol edilir. */
    private val _boboxLicenseState = MutableStateFlow(BoboxLicenseState())
    /**
     * runBoboxLogin fills it from a fresh login, from cached preferences while offline, or with an
     * error message.
     */
    val boboxLicenseState: StateFlow<BoboxLicenseState> = _boboxLicenseState.asStateFlow()

    /**
     * Holds last_license_check and the license_cache_* keys. runBoboxLogin writes them after a
     * successful login and reads them back when offline. The update snooze lives in AppPreferences
     * instead.
     */
    private val sharedPrefs = application.getSharedPreferences("bobox_prefs", android.content.Context.MODE_PRIVATE)

    /**
     * Kotlin runs initializers in textual order. Every property that runBoboxLogin and its callees
     * read is declared above this block: repository, sharedPrefs, the login flag, the licence,
     * sync and message flows, and the syncing set.
     */
    init {
        runBoboxLogin()
    }

    // ── Global Araştırma (Tüm sekmelerde ortak arama) ──
    private val _globalSearch = MutableStateFlow("")
    val globalSearch = _globalSearch.asStateFlow()

    private val _globalSearchResults = MutableStateFlow<List<StreamEntity>>(emptyList())
    val globalSearchResults = _globalSearchResults.asStateFlow()

    /** M3U otomatik yükleme: URL Xtream ise Xtream'e yönlendirir, değilse playlist'i ekler ya da günceller ve aktif yapar. */
    internal suspend fun autoLoadM3uPlaylist(url: String, displayName: String? = null, epgUrl: String? = null): Long? {
        // When the M3U link carries Xtream credentials, the playlist is stored as XTREAM and no
        // M3U row is created.
        val xtreamCredentials = XtreamDetector.detect(url)
        if (xtreamCredentials != null) {
            return autoLoadXtreamPlaylist(xtreamCredentials.server, xtreamCredentials.username, xtreamCredentials.password, displayName, epgUrl)
        }

        // Only one trailing slash is dropped, so "a/list/" is stored as "a/list". The same key is
        // used for the lookup and the insert, so the next call finds this row.
        val linkKey = if (url.endsWith("/")) url.dropLast(1) else url
        val existing = repository.playlistDao.findByTypeUrl("M3U", linkKey)

        // No matching row: a new playlist is inserted as active with isFromBackend set, using a
        // default name when displayName is null.
        if (existing == null) {
            val newlyAdded = PlaylistEntity(
                name = displayName ?: "BOB OX PLAY M3U",
                type = "M3U",
                url = linkKey,
                isActive = true,
                providerName = "BOB OX PLAY",
                epgUrl = epgUrl,
                isFromBackend = true
            )

            val addedId = repository.playlistDao.insertPlaylist(newlyAdded)
            // insertPlaylist gives the new row id. A value of 0 or below counts as a failure and
            // returns null, so callers skip the sync.
            if (addedId > 0) {
                repository.setActivePlaylist(addedId)
                return addedId
            }
            return null
        } else {
            // An existing row keeps its stored name and providerName, and displayName is ignored
            // here. A null epgUrl keeps the stored one.
            val updated = existing.copy(
                isActive = true,
                isFromBackend = true,
                epgUrl = epgUrl ?: existing.epgUrl
            )
            repository.playlistDao.updatePlaylist(updated)
            repository.setActivePlaylist(existing.id)
            return existing.id
        }
    }

    /**
     * Matches on portal URL and MAC together, so the same portal with another MAC creates a second
     * row. The portal URL is stored as given, without normalizing.
     */
    internal suspend fun autoLoadStalkerPlaylist(portalUrl: String, mac: String, displayName: String? = null): Long? {
        val existing = repository.playlistDao.findByTypeUrlUser("STALKER", portalUrl, mac)
        if (existing == null) {
            val newPlaylist = PlaylistEntity(
                name = displayName ?: "BOB OX PLAY STALKER",
                type = "STALKER",
                url = portalUrl,
                username = mac,
                isActive = true,
                isFromBackend = true,
                providerName = "BOB OX PLAY"
            )
            val newId = repository.playlistDao.insertPlaylist(newPlaylist)
            if (newId <= 0L) return null
            repository.setActivePlaylist(newId)
            return newId
        } else {
            // The name and epgUrl stay as stored. isFromBackend is set even on a row the user
            // added, which makes that row subject to the stale cleanup in loadBackendPlaylists.
            val updated = existing.copy(username = mac, isActive = true, isFromBackend = true)
            repository.playlistDao.updatePlaylist(updated)
            repository.setActivePlaylist(existing.id)
            return existing.id
        }
    }

    /**
     * Matches by username and password only, not by server, so a panel that moves to a new host
     * reuses the same row. A failing lookup counts as no match and leads to an insert.
     */
    internal suspend fun autoLoadXtreamPlaylist(url: String, user: String, pass: String, displayName: String? = null, epgUrl: String? = null): Long? {
        val cleanUrl = normalizeXtreamServerUrl(url)
        val existingList = runCatching {
            repository.playlistDao.findXtreamByCredentials(user, pass)
        }.getOrDefault(emptyList())

        if (existingList.isEmpty()) {
            val newPlaylist = PlaylistEntity(
                name = displayName ?: "BOB OX PLAY",
                type = "XTREAM",
                url = cleanUrl,
                username = user,
                password = pass,
                isActive = true,
                isFromBackend = true,
                providerName = "BOB OX PLAY",
                epgUrl = epgUrl
            )
            val newId = repository.playlistDao.insertPlaylist(newPlaylist)
            if (newId <= 0L) return null
            repository.setActivePlaylist(newId)
            return newId
        }
        // The first match is kept. Every other row with the same credentials is deleted, each in
        // its own runCatching, so one failed delete does not stop the rest.
        val existing = existingList.first()
        // Remove duplicate playlists with the same credentials
        existingList.drop(1).forEach { duplicate -> runCatching { repository.deletePlaylist(duplicate) } }
        // The exact strings are compared, so normalizing first keeps a trailing slash or a missing
        // scheme from counting as a server change. A failure of clearPlaylistData is ignored.
        if (existing.url != cleanUrl) runCatching { repository.clearPlaylistData(existing.id) }
        val updated = existing.copy(
            url = cleanUrl,
            password = pass,
            isActive = true,
            epgUrl = epgUrl ?: existing.epgUrl,
            isFromBackend = true
        )
        repository.playlistDao.updatePlaylist(updated)
        repository.setActivePlaylist(existing.id)
        return existing.id
    }

    private fun buildCatchupUrl(liveUrl: String, startEpochMs: Long, durationMin: Int): String? {
        // For example, "h/live/a/b/9.ts" gives base "h", userAndPass "a/b" and tail
        // "9.ts". The result is "h/timeshift/a/b/{durationMin}/{timestamp}/9.ts".
        val liveIdx = liveUrl.indexOf("/live/")
        // A URL without a /live/ segment, or without a slash after it, gives null.
        // playCatchupFromStart then plays the live URL instead.
        if (liveIdx < 0) return null
        val base = liveUrl.substring(0, liveIdx)
        val rest = liveUrl.substring(liveIdx + "/live/".length)
        val slash = rest.lastIndexOf('/')
        if (slash < 0) return null
        val userAndPass = rest.substring(0, slash)
        val tail = rest.substring(slash + 1)
        // No time zone is set, so the device's default zone is used. Locale.US keeps ASCII digits
        // in the yyyy-MM-dd:HH-mm segment. A new formatter is made on each call.
        val sdf = SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US)
        val timestamp = sdf.format(Date(startEpochMs))
        // userAndPass takes everything up to the last slash, so any extra path segments after
        // /live/ stay inside it.
        return "$base/timeshift/$userAndPass/$durationMin/$timestamp/$tail"
    }

    /**
     * The Application is captured before launching, and the network check runs on IO. With force
     * false, a snooze set by snoozeUpdate suppresses the check.
     */
    fun checkForUpdate(force: Boolean = false) {
        val application = getApplication<Application>()
        viewModelScope.launch(Dispatchers.IO) {
            checkForUpdateNow(force, application)
        }
    }

    /** Checks for an app update and publishes it, unless not forced and still snoozed. */
    internal fun checkForUpdateNow(force: Boolean, ctx: Application) {
        // With no snooze ever stored, the default 0 is always in the past, so the check runs.
        if (!force) {
            val snoozeUntil = AppPreferences.getLong(ctx, "update_snooze_until", 0L)
            if (System.currentTimeMillis() < snoozeUntil) return
        }
        // Whatever the service returns replaces the current value, so a dismissed prompt can come
        // back on the next forced or unsnoozed check.
        _updateInfo.value = updateService.checkForUpdate(3)
    }

    fun checkLicenseIfNeeded() {
        // last_license_check is written only after a successful login. After failed or offline
        // logins, every call here runs the login again.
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

    /**
     * Leaves playerError and previousLiveStream as they are. The next play call clears the error.
     */
    fun closePlayer() {
        _currentPlayingStream.value = null
        _currentPlayingEpisode.value = null
        _playerTitle.value = ""
        _playerVideoUrl.value = null
    }

    /**
     * episodesError and fetchingEpisodes are not reset here.
     */
    fun closeSeriesDetail() {
        _selectedSeries.value = null
        _seriesEpisodes.value = emptyList()
    }

    fun consumeTransientMessage() {
        _transientMessage.value = null
    }

    /**
     * Deletes by history id, which savePlaybackPosition sets to the stream id.
     */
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
        // add returns false when the id is already in the set. A second sync of the same playlist
        // then returns at once without touching syncState.
        if (!syncingPlaylists.add(id)) return
        try {
            _syncState.value = SyncState.Syncing("Initialization...")
            // PlaylistSyncer runs on IO and reports each status through the callback. A
            // MutableStateFlow value can be set from any thread.
            withContext(Dispatchers.IO) {
                PlaylistSyncer(repository, id) { status ->
                    _syncState.value = SyncState.Syncing(status)
                }.sync()
            }
            // Success is published before the EPG step. An exception from syncEpg still reaches
            // the catch below and replaces Success with Error.
            _syncState.value = SyncState.Success
            val playlist = repository.playlistDao.getPlaylistById(id)
            // A stored non-empty epgUrl wins. Otherwise Xtream playlists fall back to the panel's
            // xmltv.php address, and other types get null, which skips the EPG step.
            val epgUrl = playlist?.epgUrl?.takeIf { it.isNotEmpty() } ?: playlist?.let { buildXtreamEpgUrl(it) }
            if (!epgUrl.isNullOrEmpty()) {
                withContext(Dispatchers.IO) {
                    repository.syncEpg(id, epgUrl) { msg -> Log.d("EpgSync", msg) }
                }
            }
        } catch (e: Exception) {
            // CancellationException is also an Exception, so a cancelled sync ends here too before
            // the finally block runs.
            _syncState.value = SyncState.Error(e.message ?: "Sync Failed")
        } finally {
            // The id is removed before the wait, so a new sync of this playlist can start during
            // the five seconds.
            syncingPlaylists.remove(id)
            // Fall back to idle a few seconds after the last running sync has ended
            withContext(NonCancellable) {
                // NonCancellable lets the wait and the reset run even after cancellation. Callers
                // that await doSyncPlaylist, such as runBoboxLogin and loadBackendPlaylists, also
                // wait these five seconds. For example, if a sync ends at t=0 and another starts
                // at t=2 s, the state is Syncing at t=5 s and is left alone.
                delay(5000)
                if (_syncState.value !is SyncState.Syncing && syncingPlaylists.isEmpty()) {
                    _syncState.value = SyncState.Idle
                }
            }
        }
    }

    fun changeActivePlaylist(id: Long) {
        // Filters, series detail and player are reset before setActivePlaylist, so the new
        // playlist's queries start without the old category. Search text and page limits are kept.
        viewModelScope.launch {
            _liveCategory.value = null
            _movieCategory.value = null
            _seriesCategory.value = null
            _selectedSeries.value = null
            _seriesEpisodes.value = emptyList()
            closePlayer()
            repository.setActivePlaylist(id)
        }
    }

    /**
     * Fire and forget: callers do not wait for the sync or see its errors, which go only to
     * syncState.
     */
    private fun syncPlaylist(id: Long) {
        viewModelScope.launch {
            doSyncPlaylist(id)
        }
    }

    // Picks a placeholder title from the channel name and the slot, negative sums map to the first one
    private fun getProgramTitle(channelName: String, slotIndex: Int, channelIndex: Int): String {
        // For example, a sum of 22 gives 22 % 12 = 10, the eleventh title.
        val titleIndex = (channelName.hashCode() + channelIndex + slotIndex).coerceAtLeast(0)
        val titles = listOf(
            "Breakfast Morning Headlines", "Daily Political Round Table",
            "Global Investigative Feature", "Cinema Movie Marathon",
            "Live Premier Soccer League", "Hour of Classic Hits",
            "Late Night Financial Debates", "Interactive Science Tech Watch",
            "Ultimate Chef Cooking Special", "Nature Wilderness Explorer",
            "Prime Time Global Newsroom", "World Travel Documentary Channel"
        )
        return titles[titleIndex % titles.size]
    }

    private fun normalizeXtreamServerUrl(raw: String): String {
        var url = raw.trim()
        // Trimming runs first, so " host/ " loses both the spaces and the single trailing slash
        // before a scheme check that ignores case.
        if (url.endsWith("/")) {
            url = url.removeSuffix("/")
        }
        if (!url.startsWith("http://", ignoreCase = true) && !url.startsWith("https://", ignoreCase = true)) {
            url = "http://$url"
        }
        return url
    }

    /**
     * Same effect as navigateTo.
     */
    fun setActiveSection(section: Section) { _activeSection.value = section }

    /**
     * Each call grows the visible count by one page, for example 500, 1000, 1500. Only a category or
     * search change shrinks it back.
     */
    fun loadMoreLive() { _liveLimit.value += PAGE_SIZE }
    fun loadMoreMovies() { _movieLimit.value += PAGE_SIZE }
    fun loadMoreSeries() { _seriesLimit.value += PAGE_SIZE }

    fun enterPipMode() { _isInPipMode.value = true }
    fun exitPipMode() { _isInPipMode.value = false }

    // ── Section navigation ────────────────────────────────────────────────────
    fun requestSection(section: String) { _requestedSection.value = section }
    /**
     * Returns the pending request and clears it, so a second call returns null until
     * requestSection runs again.
     */
    fun consumeRequestedSection(): String? {
        val section = _requestedSection.value; _requestedSection.value = null; return section
    }

    // ── Playlist CRUD ─────────────────────────────────────────────────────────
    fun setActivePlaylist(id: Long) = changeActivePlaylist(id)

    // ── Favorites by type ─────────────────────────────────────────────────────
    fun getFavorites(playlistId: Long, type: String): Flow<List<StreamEntity>> =
        repository.streamDao.getFavoritesByType(playlistId, type)

    // ── EPG ───────────────────────────────────────────────────────────────────
    /** Programmes of a channel from one hour ago up to 24 hours ahead. */
    suspend fun getChannelSchedule(channelId: String): List<EpgProgramme> {
        // With no active playlist this returns an empty list. The window runs from one hour
        // back to 24 hours ahead.
        val playlist = activePlaylist.value ?: return emptyList()
        // One clock reading bounds both ends, so the window is exactly 25 hours long.
        val now = System.currentTimeMillis()
        return repository.epgDao.getProgrammesForChannel(
            channelId, playlist.id, now - DateUtils.HOUR_IN_MILLIS, now + DateUtils.DAY_IN_MILLIS
        ) ?: emptyList()
    }

    /**
     * Keyed by EPG channel id and active playlist id. It gives null when no playlist is active.
     */
    suspend fun getCurrentProgramme(channelId: String): EpgProgramme? {
        val playlist = activePlaylist.value ?: return null
        return repository.epgDao.getCurrentProgramme(channelId, playlist.id, System.currentTimeMillis())
    }

    suspend fun getNextProgramme(channelId: String): EpgProgramme? {
        val playlist = activePlaylist.value ?: return null
        return repository.epgDao.getNextProgramme(channelId, playlist.id, System.currentTimeMillis())
    }

    /** Placeholder EPG built from two-hour slots of the current day. */
    fun getEpgForChannel(name: String, channelIndex: Int): EpgInfo {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        // Twelve two-hour slots. For example, 15:45 gives slot 7, which starts at 14:00, with
        // progress (60 + 45) / 120 = 0.875.
        val slot = hour / 2
        val slotStartHour = slot * 2
        val progress = ((hour % 2) * 60 + minute) / 120f
        val currentTitle = getProgramTitle(name, slot, channelIndex)
        // The slot index wraps modulo 12, so after the 22:00 slot the next title comes from slot
        // 0.
        val nextTitle = getProgramTitle(name, (slot + 1) % 12, channelIndex)
        val start = String.format("%02d:00", slotStartHour)
        val middle = String.format("%02d:00", (slotStartHour + 2) % 24)
        // Hours wrap modulo 24, so slot 11 reads "22:00 - 00:00" and then "00:00 - 02:00".
        val end = String.format("%02d:00", (slotStartHour + 4) % 24)
        return EpgInfo(currentTitle, "$start - $middle", nextTitle, "$middle - $end", progress)
    }

    suspend fun getRealEpgForChannel(stream: StreamEntity): EpgInfo? {
        val playlist = activePlaylist.value ?: return null
        // Returns null when no playlist is active, when the stream has a blank or missing EPG id,
        // or when no programme covers now. A missing next programme only blanks the next fields.
        val epgChannelId = stream.epgChannelId?.takeIf { it.isNotBlank() } ?: return null
        val current = repository.epgDao.getCurrentProgramme(epgChannelId, playlist.id, System.currentTimeMillis())
            ?: return null
        val next = repository.epgDao.getNextProgramme(epgChannelId, playlist.id, System.currentTimeMillis())
        val format: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        // The floor of 1 ms prevents a division by zero for a zero-length entry. Progress is
        // clamped, so a programme from 10:00 to 11:00 viewed at 10:15 gives 0.25.
        val duration = (current.endTime - current.startTime).coerceAtLeast(1L)
        val progress = ((System.currentTimeMillis() - current.startTime).toFloat() / duration).coerceIn(0f, 1f)
        val currentTime = format.format(Date(current.startTime)) + " - " + format.format(Date(current.endTime))
        val nextTitle = next?.title ?: "\u2014"
        val nextTime = if (next != null) {
            format.format(Date(next.startTime)) + " - " + format.format(Date(next.endTime))
        } else ""
        return EpgInfo(current.title, currentTime, nextTitle, nextTime, progress)
    }

    // ── Series detail ─────────────────────────────────────────────────────────
    fun loadSeriesDetail(series: StreamEntity) {
        // Selection and list are set before the playlist check. With no active playlist the detail
        // opens with no episodes and no loading state.
        _selectedSeries.value = series
        _seriesEpisodes.value = emptyList()
        val playlist = activePlaylist.value ?: return
        // Only Xtream series with a streamId fetch real episodes. Every other case falls through
        // to the generated list.
        if (playlist.type == "XTREAM" && series.streamId != null) {
            viewModelScope.launch {
                _fetchingEpisodes.value = true
                _episodesError.value = null
                try {
                    val episodes = repository.getSeriesEpisodes(playlist, series.streamId)
                    // An empty result is still published, together with the message.
                    if (episodes.isEmpty()) {
                        _episodesError.value = "No episodes found. Tap to retry."
                    }
                    _seriesEpisodes.value = episodes
                } catch (e: Exception) {
                    Log.e("SeriesDetail", "Failed to load episodes", e)
                    _seriesEpisodes.value = emptyList()
                    _episodesError.value = "Failed to load episodes. Tap to retry."
                } finally {
                    _fetchingEpisodes.value = false
                }
            }
            return
        }
        // Non-Xtream playlists get five generated sample episodes
        val episodes = (1..5).map { number ->
            XtreamEpisode(
                "${series.id}_ep_$number",
                "Episode $number: Story of ${series.name}",
                "ts",
                number,
                1
            )
        }
        // Generated episodes get ids built from the series id, the "ts" extension and season 1.
        // playEpisode plays series.streamUrl for non-Xtream playlists, so each of them plays the
        // series URL.
        _seriesEpisodes.value = episodes
    }

    fun navigateTo(section: Section) {
        _activeSection.value = section
    }

    fun playCatchupFromStart(stream: StreamEntity) {
        viewModelScope.launch {
            // The playlist is looked up by the stream's own playlistId, not the active one. A
            // missing playlist, EPG id, current programme or /live/ segment falls back to
            // playStream.
            val playlist = repository.playlistDao.getPlaylistById(stream.playlistId)
            val epgId = stream.epgChannelId?.takeIf { it.isNotBlank() }
            val programme = if (playlist != null && epgId != null)
                repository.epgDao.getCurrentProgramme(epgId, playlist.id, System.currentTimeMillis())
            else null

            if (programme == null) {
                playStream(stream)
                return@launch
            }

            // For example, a programme from 19:00 to 20:30 gives 90. The clamp to 1..1440 keeps a
            // zero-length or overlong entry within a valid duration segment.
            val durationMin = ((programme.endTime - programme.startTime) / DateUtils.MINUTE_IN_MILLIS).toInt()
                .coerceIn(1, 1440)
            val catchupUrl = buildCatchupUrl(stream.streamUrl, programme.startTime, durationMin)

            if (catchupUrl == null) {
                playStream(stream)
                return@launch
            }

            // Unlike playStream, this path updates neither previousLiveStream nor the last-watched
            // time.
            playStreamJob?.cancel()
            _currentPlayingStream.value = stream
            _currentPlayingEpisode.value = null
            _playerTitle.value = "${stream.name} · ${programme.title}"
            _playerError.value = null
            _playerVideoUrl.value = catchupUrl
        }
    }

    fun playEpisode(series: StreamEntity, ep: XtreamEpisode) {
        val playlist = activePlaylist.value ?: return
        // Returns with no change when no playlist is active, or for Xtream when the username or
        // password is missing. For example, server "h", user "u", password "p", episode 77 in
        // "mkv" gives "h/series/u/p/77.mkv".
        val streamUrl = when (playlist.type) {
            "XTREAM" -> {
                val user = playlist.username ?: return
                val pass = playlist.password ?: return
                "${playlist.url}/series/$user/$pass/${ep.id}.${ep.containerExtension}"
            }
            else -> series.streamUrl
        }
        // As in playStream, a pending Stalker resolution must not replace this URL, and an old
        // error must not stay on screen.
        playStreamJob?.cancel()
        _currentPlayingStream.value = series
        _currentPlayingEpisode.value = ep
        _playerTitle.value = "${series.name} - S${ep.season}E${ep.episodeNum} - ${ep.title}"
        _playerError.value = null
        _playerVideoUrl.value = streamUrl
    }

    fun playStream(stream: StreamEntity) {
        // Cancelling first means a Stalker resolution for the previous stream cannot set its URL
        // after this one.
        playStreamJob?.cancel()

        val currentStream = _currentPlayingStream.value
        // Only a switch between two different LIVE streams records the previous one. Playing the
        // same stream again, or switching to or from a movie, keeps the old value.
        if (currentStream != null && currentStream.id != stream.id) {
            if (currentStream.streamType == "LIVE" && stream.streamType == "LIVE") {
                _previousLiveStream.value = currentStream
            }
        }

        _currentPlayingStream.value = stream
        _currentPlayingEpisode.value = null
        _playerTitle.value = stream.name
        _playerError.value = null

        // A URL without the stalker_cmd: prefix is played as it is, and its last-watched time is
        // updated on IO without tracking a job.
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
                // The crash reporter keys describe the stream being resolved. Any Throwable from
                // the reporter is swallowed, so it cannot stop playback.
                CrashReporter.getInstance().apply { setCustomKey("last_stream_name", stream.name); setCustomKey("last_stream_type", stream.streamType); setCustomKey("last_playlist_id", stream.playlistId.toString()) }
            } catch (e: Throwable) { }

            // A child coroutine on IO, so marking the stream as watched does not hold up the
            // resolution. Cancelling playStreamJob cancels it too.
            launch(Dispatchers.IO) {
                markStreamWatched(stream)
            }

            val playlist = repository.playlistDao.getPlaylistById(stream.playlistId)
            // A stalker_cmd: URL whose playlist is missing or is not a STALKER row goes to the
            // player unchanged.
            if (playlist?.type != "STALKER" || !stream.streamUrl.startsWith("stalker_cmd:")) {
                _playerVideoUrl.value = stream.streamUrl
                return@launch
            }

            val cmd = stream.streamUrl.removePrefix("stalker_cmd:")
            // autoLoadStalkerPlaylist stores the MAC in username. The portal URL and the MAC
            // joined by '|' form the cache key, so each device on each portal keeps its own
            // session.
            val deviceId = playlist.username ?: ""
            val cacheKey = "${playlist.url}|$deviceId"
            // resolveStalkerUrl makes blocking network calls, hence IO. On the first use of a key
            // it also runs the handshake.
            val videoUrl = withContext(Dispatchers.IO) {
                resolveStalkerUrl(
                    cacheKey = cacheKey,
                    cmd = cmd,
                    playlist = playlist,
                    mac = deviceId
                )
            }

            // null means the handshake or create_link threw. The player keeps its previous URL,
            // and this error is shown.
            if (videoUrl == null) {
                _playerError.value = "Stream unavailable. Please try again."
                return@launch
            }

            _playerVideoUrl.value = videoUrl
        }
    }

    fun removePlaylist(playlist: PlaylistEntity) {
        viewModelScope.launch {
            // Checked before the delete, because the active playlist flow may change once the row
            // is gone.
            val wasActive = activePlaylist.value?.id == playlist.id
            if (wasActive) {
                _liveCategory.value = null
                _movieCategory.value = null
                _seriesCategory.value = null
                closePlayer()
            }
            // Player and filters were reset first, so nothing still refers to the deleted
            // playlist's streams.
            repository.deletePlaylist(playlist)
            // The removed id is filtered out explicitly, so the choice does not depend on whether
            // playlists has refreshed yet. If none remain, the active playlist is not changed.
            // Only removing the active playlist picks another one.
            val remaining = playlists.value.filter { it.id != playlist.id }
            if (wasActive && remaining.isNotEmpty()) repository.setActivePlaylist(remaining.first().id)
        }
    }

    fun runBoboxLogin(forceRefresh: Boolean = false) {
        // compareAndSet lets one login run at a time. A call made while one is running returns at
        // once and is not queued.
        if (!isBoboxLoginRunning.compareAndSet(false, true)) return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Shows loading and clears the previous error. The other fields keep their last
                // values until the result arrives.
                _boboxLicenseState.update { it.copy(isLoading = true, error = null) }
                // Read outside the inner try, so only the outer finally covers a failure here.
                val mac = BoboxMacUtils.getMacAddress(getApplication())
                try {
                    val api = BoboxApiService()
                    val response = api.deviceLogin(mac, getApplication())
                    // Only a network failure uses the cache. A server answer with success false is
                    // published below with its own message.
                    if (!response.success && response.isNetworkError) {
                        val cacheTime = sharedPrefs.getLong("license_cache_time", 0L)
                        val cacheValid = sharedPrefs.getLong("license_valid_until", 0L)
                        // While offline, fall back to the cached license if it is still valid
                        if (cacheTime > 0L && System.currentTimeMillis() < cacheValid) {
                            // Each cached field falls back to the current state's value when its
                            // key is absent. expired is forced to false and success to true.
                            _boboxLicenseState.update { state ->
                                state.copy(
                                    isLoading = false,
                                    macAddress = mac,
                                    deviceKey = sharedPrefs.getString("license_cache_key", state.deviceKey) ?: state.deviceKey,
                                    planType = sharedPrefs.getString("license_cache_plan", state.planType) ?: state.planType,
                                    daysLeft = sharedPrefs.getInt("license_cache_days", state.daysLeft),
                                    expiryDate = sharedPrefs.getString("license_cache_expiry", state.expiryDate) ?: state.expiryDate,
                                    expired = false,
                                    streamType = sharedPrefs.getString("license_cache_stream", state.streamType) ?: state.streamType,
                                    whatsapp = sharedPrefs.getString("license_cache_wa", state.whatsapp) ?: state.whatsapp,
                                    status = sharedPrefs.getString("license_cache_status", state.status) ?: state.status,
                                    success = true,
                                    error = null
                                )
                            }
                            return@launch
                        }
                        _boboxLicenseState.update {
                            it.copy(
                                isLoading = false,
                                macAddress = mac,
                                success = false,
                                error = "Can't reach the server. Check your connection and try again."
                            )
                        }
                        return@launch
                    }
                    // Compared in lower case, so a plan of "LifeTime" also counts as lifetime.
                    val isLifetime = response.plan.lowercase(Locale.ROOT) == "lifetime"
                    val expiryInput = when {
                        isLifetime -> "Lifetime"
                        // For example, daysLeft 30 gives the date 30 × 86 400 000 ms from now in
                        // dd MMM yyyy. Zero or fewer days gives an empty string.
                        response.daysLeft > 0 -> SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(
                            Date(System.currentTimeMillis() + (response.daysLeft.toLong() * 24 * 60 * 60 * 1000))
                        )
                        else -> ""
                    }
                    val keyStr = response.deviceKey ?: "000000"
                    _boboxLicenseState.value = BoboxLicenseState(
                        isLoading = false,
                        macAddress = mac,
                        deviceKey = keyStr,
                        planType = response.plan,
                        daysLeft = response.daysLeft,
                        expiryDate = expiryInput,
                        expired = response.expired,
                        streamType = response.streamType,
                        whatsapp = response.supportWa,
                        status = response.status,
                        success = response.success,
                        error = if (!response.success) response.message else null
                    )
                    if (response.success) {
                        val now = System.currentTimeMillis()
                        // A lifetime plan never expires in the cache. A success with 0 days sets
                        // validUntil to now, so the offline fallback rejects it at once. For
                        // example, 7 days gives now + 604 800 000.
                        val validUntil = when {
                            isLifetime -> Long.MAX_VALUE
                            response.daysLeft > 0 -> now + (response.daysLeft.toLong() * 24 * 60 * 60 * 1000)
                            else -> now
                        }
                        // apply() updates the in-memory preferences at once and writes them to
                        // disk in the background.
                        sharedPrefs.edit()
                            .putLong("last_license_check", now)
                            .putLong("license_cache_time", now)
                            .putLong("license_valid_until", validUntil)
                            .putString("license_cache_key", keyStr)
                            .putString("license_cache_plan", response.plan)
                            .putInt("license_cache_days", response.daysLeft)
                            .putString("license_cache_expiry", expiryInput)
                            .putString("license_cache_stream", response.streamType)
                            .putString("license_cache_wa", response.supportWa)
                            .putString("license_cache_status", response.status)
                            .apply()
                    }
                    // Playlists load only for a successful, unexpired licence. The backend's list
                    // wins, and the single-source fields of the login response are used only when
                    // that list is empty.
                    if (response.success && !response.expired) {
                        val playlists = api.fetchPlaylists(mac, response.deviceKey ?: "")
                        if (playlists.isNotEmpty()) {
                            loadBackendPlaylists(playlists, mac)
                            return@launch
                        }
                        // The type is trimmed and lower-cased. An unknown value loads nothing.
                        when (response.streamType.lowercase(Locale.ROOT).trim()) {
                            "m3u", "m3u8", "m3u_plus" -> {
                                if (!response.m3uUrl.isNullOrEmpty()) {
                                    val id = autoLoadM3uPlaylist(response.m3uUrl, epgUrl = response.epgUrl)
                                    // Only a playlist with no streams yet is synced.
                                    // doSyncPlaylist is awaited here, so the login flag stays held
                                    // until the sync and its five-second reset finish.
                                    if (id != null && !repository.hasStreams(id)) doSyncPlaylist(id)
                                }
                            }
                            "xtream" -> {
                                val host = response.xtreamServer
                                val user = response.xtreamUser
                                val pass = response.xtreamPass
                                if (!host.isNullOrEmpty() && !user.isNullOrEmpty() && !pass.isNullOrEmpty()) {
                                    val id = autoLoadXtreamPlaylist(host, user, pass, epgUrl = response.epgUrl)
                                    if (id != null && !repository.hasStreams(id)) doSyncPlaylist(id)
                                }
                            }
                            "stalker" -> {
                                if (!response.portalUrl.isNullOrEmpty()) {
                                    val id = autoLoadStalkerPlaylist(response.portalUrl, mac)
                                    if (id != null && !repository.hasStreams(id)) doSyncPlaylist(id)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions from the API calls or the auto-load steps end here. The older
                    // licence fields are kept, but the state is marked as failed.
                    _boboxLicenseState.update {
                        it.copy(
                            isLoading = false,
                            macAddress = mac,
                            success = false,
                            error = e.message ?: "Network error"
                        )
                    }
                }
            } finally {
                // Released in finally, so a later runBoboxLogin call can start even after a
                // failure.
                isBoboxLoginRunning.set(false)
            }
        }
    }

    /**
     * Adds or updates each playlist the backend lists, removes the backend playlists it no longer
     * lists, then syncs the ones that have no streams yet. runBoboxLogin calls it only after a
     * successful login whose licence has not expired.
     */
    internal suspend fun loadBackendPlaylists(backendPlaylists: List<BoboxPlaylist>, mac: String) {
        // Ids of the rows this response created or updated. Any backend-flagged row outside this
        // set is removed as stale below.
        val activeBoboxIds = mutableSetOf<Long>()
        val idsToSync = mutableListOf<Long>()
        for (backendPlaylist in backendPlaylists) {
            // An entry with an unknown type or missing fields yields no id, so a row it created
            // earlier is removed below.
            val id = when (backendPlaylist.type.lowercase(Locale.ROOT).trim()) {
                "stalker" -> {
                    if (!backendPlaylist.portalUrl.isNullOrEmpty()) {
                        autoLoadStalkerPlaylist(backendPlaylist.portalUrl, mac, backendPlaylist.name)
                    } else null
                }
                "xtream" -> {
                    if (!backendPlaylist.xtreamServer.isNullOrEmpty() && !backendPlaylist.xtreamUser.isNullOrEmpty() && !backendPlaylist.xtreamPass.isNullOrEmpty()) {
                        autoLoadXtreamPlaylist(backendPlaylist.xtreamServer, backendPlaylist.xtreamUser, backendPlaylist.xtreamPass, backendPlaylist.name, backendPlaylist.epgUrl)
                    } else null
                }
                "m3u", "m3u8", "m3u_plus" -> {
                    if (!backendPlaylist.m3uUrl.isNullOrEmpty()) {
                        autoLoadM3uPlaylist(backendPlaylist.m3uUrl, backendPlaylist.name, backendPlaylist.epgUrl)
                    } else null
                }
                else -> null
            }
            if (id != null) {
                activeBoboxIds.add(id)
                // hasStreams is checked now, before any sync starts, so all syncs can be launched
                // together afterwards.
                if (!repository.hasStreams(id)) idsToSync.add(id)
            }
        }
        // Remove backend-created playlists that the backend no longer lists.
        runCatching {
            // A failing lookup skips the whole cleanup without notice. Rows the user added keep
            // isFromBackend false and are never removed here unless an auto-load matched them. For
            // example, three backend rows with only two listed gives one removal and a message
            // naming it.
            val stale = repository.getPlaylistsOnce().filter {
                it.isFromBackend && !activeBoboxIds.contains(it.id)
            }
            if (stale.isNotEmpty()) {
                for (p in stale) {
                    runCatching { repository.deletePlaylist(p) }
                }
                _transientMessage.value = if (stale.size == 1)
                    "\"${stale[0].name}\" is no longer available and was removed."
                else
                    "${stale.size} playlists are no longer available and were removed."
            }
        }
        if (idsToSync.isNotEmpty()) {
            // coroutineScope waits for every parallel sync to finish before
            // the flag is released, so a new login cannot start mid-sync.
            // All syncs are started before any is awaited.
            coroutineScope {
                // Each sync's exception is caught inside its own async, so one failure does not
                // cancel its siblings through coroutineScope.
                idsToSync.map { pid ->
                    async {
                        try {
                            doSyncPlaylist(pid)
                        } catch (e: Exception) {
                            Log.e("Sync", "Playlist $pid failed: ${e.message}")
                        }
                    }
                }.awaitAll()
            }
        }
    }

    fun savePlaybackPosition(stream: StreamEntity, position: Long, duration: Long) {
        viewModelScope.launch {
            // Read when the coroutine starts. A save that runs after closePlayer stores no episode
            // fields.
            val episode = _currentPlayingEpisode.value
            // History is keyed by the stream id, so every episode of a series is written under the
            // series id together with the current episode fields.
            val entity = PlaybackHistoryEntity(
                id = stream.id,
                playlistId = stream.playlistId,
                streamId = stream.streamId,
                streamType = stream.streamType,
                name = stream.name,
                streamUrl = _playerVideoUrl.value ?: stream.streamUrl,
                iconUrl = stream.iconUrl,
                categoryName = stream.categoryName,
                position = position,
                duration = duration,
                lastWatched = System.currentTimeMillis(),
                episodeId = episode?.id,
                episodeTitle = episode?.title,
                seasonNum = episode?.season ?: 0,
                episodeNum = episode?.episodeNum ?: 0
            )
            repository.playbackHistoryDao.insertPlaybackHistory(entity)
        }
    }

    /** Saves a new playlist, taking Xtream credentials from M3U links that carry them, then starts its sync. */
    fun savePlaylist(name: String, type: String, url: String, user: String?, pass: String?, onComplete: () -> Unit) {
        viewModelScope.launch {
            var finalType = type
            var finalUrl = url
            var finalUser = user
            var finalPass = pass
            var detected: XtreamCredentials? = null

            // Only the M3U type is checked for embedded Xtream credentials.
            if (type == "M3U") {
                detected = XtreamDetector.detect(finalUrl)
                if (detected != null) {
                    finalType = "XTREAM"
                    finalUrl = detected.server
                    finalUser = detected.username
                    finalPass = detected.password
                }
            }

            // Links not taken over from detected credentials lose a trailing slash
            if (detected == null && finalUrl.endsWith("/")) {
                finalUrl = finalUrl.dropLast(1)
            }

            val playlist = PlaylistEntity(
                name = name,
                type = finalType,
                url = finalUrl,
                username = finalUser,
                password = finalPass,
                isActive = false
            )
            // Read from the eagerly collected playlists flow before the insert. The first playlist
            // becomes active, and later ones are added inactive.
            val wasEmpty = playlists.value.isEmpty()
            val addedPlaylistId = repository.playlistDao.insertPlaylist(playlist)
            if (wasEmpty) {
                repository.setActivePlaylist(addedPlaylistId)
            }
            // onComplete runs after the insert. The sync is launched separately, so it does not
            // wait for it.
            onComplete()
            syncPlaylist(addedPlaylistId)
        }
    }
    fun setGlobalSearch(query: String) {
        _globalSearch.value = query
        // A new query replaces the search still running for the previous one
        globalSearchJob?.cancel()
        globalSearchJob = viewModelScope.launch(Dispatchers.IO) {
            // A blank query clears the results at once, without the delay.
            if (query.isBlank()) {
                _globalSearchResults.value = emptyList()
                return@launch
            }

            // Debounce: each call cancels the previous job, so a query only reaches the repository
            // after 300 ms without another call.
            delay(300)

            // Мгновенный глобальный поиск только в активных плейлистах
            val activePlaylistIds = activeProviderPlaylists.value.map { it.id }
            // With no active playlist the previous results are left as they are.
            if (activePlaylistIds.isEmpty()) return@launch

            // Each searchStreams result is a Flow, and firstOrNull takes a single snapshot, so the
            // results do not update afterwards. The three queries run one after another on IO.
            val live = repository.searchStreams(activePlaylistIds, "LIVE", query).firstOrNull() ?: emptyList()
            val movies = repository.searchStreams(activePlaylistIds, "MOVIE", query).firstOrNull() ?: emptyList()
            val series = repository.searchStreams(activePlaylistIds, "SERIES", query).firstOrNull() ?: emptyList()

            // Объединяем и убираем дубликаты
            val combined = (live + movies + series)
                .distinctBy { it.id } // уникальность по id потока

            // The order is live, then movies, then series. distinctBy keeps the first occurrence
            // of each id.
            _globalSearchResults.value = combined
        }
    }
    fun setInPipMode(pip: Boolean) { _isInPipMode.value = pip }
    /**
     * Changing a filter resets the limit to PAGE_SIZE, so a new category or search starts from the
     * first page of PAGE_SIZE items.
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
        // Clears the prompt now. checkForUpdateNow skips non-forced checks until the stored time
        // passes.
        _updateInfo.value = null
    }
    fun switchToLastChannel() {
        // playStream makes the current stream the previous one when both are LIVE, so repeated
        // calls switch back and forth between two channels.
        _previousLiveStream.value?.let { playStream(it) }
    }
    fun syncActivePlaylist() {
        // Nothing happens when no playlist is active. A sync already running for it returns early
        // in doSyncPlaylist.
        activePlaylist.value?.let { syncPlaylist(it.id) }
    }
    fun syncEpgManually(epgUrl: String) {
        // Uses the given URL rather than the stored epgUrl, and does not store it.
        val playlistId = activePlaylist.value?.id ?: return
        viewModelScope.launch(Dispatchers.IO) { repository.syncEpg(playlistId, epgUrl) }
    }
    fun syncPlaylistById(id: Long) = syncPlaylist(id)
    fun toggleFavorite(stream: StreamEntity) {
        viewModelScope.launch {
            // The new value comes from the entity as passed, not from a fresh database read.
            repository.streamDao.updateFavoriteStatus(stream.id, !stream.isFavorite)
        }
    }

    // ── The queries the flows above read, on the repository's DAOs ──
    private fun StreamRepository.getPlaybackHistory(playlistId: Long) = playbackHistoryDao.getPlaybackHistoryByPlaylist(playlistId)

    private fun StreamRepository.getProviderGroups(list: List<PlaylistEntity>): Flow<List<ProviderGroup>> {
        // The empty case returns an empty list directly instead of combining zero flows.
        if (list.isEmpty()) return flowOf(emptyList())
        // One group per provider, built from its live, movie and series streams
        val byProvider = list.groupBy { it.providerName }
        // Groups are keyed by providerName. Each group runs three count queries over its
        // playlists' ids and re-emits when any of them changes.
        val flows = byProvider.map { (providerName, providerPlaylists) ->
            val ids = providerPlaylists.map { it.id }
            combine(
                streamDao.getStreamsByPlaylistsAndType(ids, "LIVE"),
                streamDao.getStreamsByPlaylistsAndType(ids, "MOVIE"),
                streamDao.getStreamsByPlaylistsAndType(ids, "SERIES"),
            ) { live, movies, series ->
                val logo = providerPlaylists.firstOrNull { !it.providerLogo.isNullOrEmpty() }?.providerLogo
                ProviderGroup(
                    name = providerName,
                    logoUrl = logo,
                    liveCount = live.size,
                    movieCount = movies.size,
                    seriesCount = series.size,
                    playlists = providerPlaylists
                )
            }
        }
        // Sorted by lower-cased provider name, so the order does not depend on letter case.
        return combine(flows) { groups ->
            groups.toList().sortedBy { it.name.lowercase() }
        }
    }

    private fun StreamRepository.searchLivePaged(playlistId: Long, category: String?, query: String, limit: Int) = searchPaged(playlistId, "LIVE", category, query, limit)
    private fun StreamRepository.searchMoviesPaged(playlistId: Long, category: String?, query: String, limit: Int) = searchPaged(playlistId, "MOVIE", category, query, limit)
    private fun StreamRepository.searchSeriesPaged(playlistId: Long, category: String?, query: String, limit: Int) = searchPaged(playlistId, "SERIES", category, query, limit)

    private fun StreamRepository.searchPaged(playlistId: Long, type: String, category: String?, query: String, limit: Int): Flow<List<StreamEntity>> {
        val ids = listOf(playlistId)
        // The order of the checks sets precedence: Favorites beats search, and search beats
        // category. For example, category "News" with query "cup" searches all streams of the type
        // for "cup" and ignores the limit.
        return when {
            category == "Favorites" -> streamDao.getFavoritesByPlaylistsAndType(ids, type)
            query.isNotBlank() -> searchStreams(ids, type, query)
            category != null -> streamDao.getStreamsByPlaylistsTypeAndCategoryPaged(ids, type, category, limit)
            else -> streamDao.getStreamsByPlaylistsAndTypePaged(ids, type, limit)
        }
    }

    private fun StreamRepository.hasMoreLiveFlow(playlistId: Long, category: String?, limit: Int) = hasMoreFlow(playlistId, "LIVE", category, limit)
    private fun StreamRepository.hasMoreMoviesFlow(playlistId: Long, category: String?, limit: Int) = hasMoreFlow(playlistId, "MOVIE", category, limit)
    private fun StreamRepository.hasMoreSeriesFlow(playlistId: Long, category: String?, limit: Int) = hasMoreFlow(playlistId, "SERIES", category, limit)

    private fun StreamRepository.hasMoreFlow(playlistId: Long, type: String, category: String?, limit: Int): Flow<Boolean> {
        // Favorites is one unpaged list, so it never has a further page.
        if (category == "Favorites") return flowOf(false)
        val ids = listOf(playlistId)
        // A null category uses the count of all streams of the type.
        val countFlow = if (category == null) {
            streamDao.countByPlaylistsAndType(ids, type)
        } else {
            streamDao.countByPlaylistsTypeAndCategory(ids, type, category)
        }
        // For example, a count of 1200 with limit 1000 gives true, and after loadMore (limit 1500)
        // false. A count equal to the limit gives false.
        return countFlow.map { count -> count > limit }
    }

    private fun StreamRepository.getLiveCategories(playlistId: Long) = streamDao.getCategoriesByPlaylistsAndType(listOf(playlistId), "LIVE")
    private fun StreamRepository.getMovieCategories(playlistId: Long) = streamDao.getCategoriesByPlaylistsAndType(listOf(playlistId), "MOVIE")
    private fun StreamRepository.getSeriesCategories(playlistId: Long) = streamDao.getCategoriesByPlaylistsAndType(listOf(playlistId), "SERIES")
    /**
     * Favourites of every stream type in the playlist, unlike getFavorites, which filters by type.
     */
    private fun StreamRepository.getFavoriteStreams(playlistId: Long) = streamDao.getAllFavoritesByPlaylists(listOf(playlistId))
    // 60 is the query's row limit: the newest 60 non-live rows.
    private fun StreamRepository.getRecentlyAdded(playlistId: Long) = streamDao.getRecentlyAddedByPlaylists(listOf(playlistId), 60)

    /**
     * Execute a Stalker create_link to get a real URL, caching the StalkerApiService under [cacheKey].
     * Returns null on failure.
     */
    private fun resolveStalkerUrl(
        cacheKey: String,
        cmd: String,
        playlist: PlaylistEntity,
        mac: String
    ): String? {
        return try {
            // getOrPut stores the service only after the constructor and handshake both succeed.
            // If either throws, nothing is cached and the next play tries again.
            val service = stalkerServiceCache.getOrPut(cacheKey) {
                StalkerApiService(playlist.url, mac).also { it.handshake() }
            }
            // A cached service is reused without a new handshake. A createLink failure returns
            // null but leaves the service cached.
            service.createLink(cmd)
        } catch (e: Exception) {
            Log.e("playStream", "create_link failed", e)
            null
        }
    }

    /**
     * Mark a stream as watched (updates its last-watched time).
     */
    private suspend fun markStreamWatched(stream: StreamEntity) {
        // Same update as in playStream's non-Stalker path.
        repository.streamDao.updateLastWatched(stream.id, System.currentTimeMillis())
    }
}

/** The Xtream panel's XMLTV address for [playlist]; the view model's sync and the daily worker use it. */
internal fun buildXtreamEpgUrl(playlist: PlaylistEntity): String? {
    // Non-Xtream playlists, and Xtream ones with an empty username or password, give null.
    if (playlist.type != "XTREAM") return null
    val username = playlist.username?.takeIf { it.isNotEmpty() } ?: return null
    val password = playlist.password?.takeIf { it.isNotEmpty() } ?: return null
    // trimEnd drops every trailing slash. For example, base "h//" with user "u" and password "p"
    // gives "h/xmltv.php?username=u&password=p".
    val base = playlist.url.trimEnd('/')
    return "$base/xmltv.php?username=$username&password=$password"
}
