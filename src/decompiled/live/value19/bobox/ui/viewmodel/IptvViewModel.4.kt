// Another design of IptvViewModel's state (in-memory filtering, an "ALL" category, pages of 60), out of
// the build. Its functions now stand in src/main/java/live/value19/bobox/ui/viewmodel/IptvViewModel.kt.
package live.value19.bobox.ui.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import live.value19.bobox.data.api.XtreamEpisode
import live.value19.bobox.data.db.EpgProgramme
import live.value19.bobox.data.db.PlaybackHistoryEntity
import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.data.StreamRepository

data class TranslationSuggestion(val key: String, val text: String)

/**
 * progress is a fraction from 0 to 1 of the current programme or slot that has elapsed.
 */
data class EpgInfo(
    val currentTitle: String,
    val currentTime: String,
    val nextTitle: String,
    val nextTime: String,
    val progress: Float = 0f
)

data class FavoriteGroup(
    val name: String,   // category name
    val count: Int
)

/**
 * Holds the IPTV screen state as StateFlows derived from the active playlist id. Each section's
 * list is fetched by category, then searched and cut to a page in memory. The setters only write
 * MutableStateFlows; all recomputation happens in the flatMapLatest and combine chains.
 */
class IptvViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each view model instance builds its own repository from the application context.
     */
    val repository: StreamRepository = StreamRepository(application)

    // ── Section requested externally ──────────────────────────────────────────
    private val _requestedSection = MutableStateFlow<String?>(null)

    // ── Playlists ─────────────────────────────────────────────────────────────
    val playlists: StateFlow<List<PlaylistEntity>> = repository.allPlaylists
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Null means no playlist is selected. Every flow derived from this id then emits an empty list
     * or null.
     */
    private val _activePlaylistId = MutableStateFlow<Long?>(null)
    /**
     * Re-reads allPlaylists on each change and picks the entry with the id. The result is null as
     * well when no playlist has that id.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val activePlaylist: StateFlow<PlaylistEntity?> = _activePlaylistId.flatMapLatest { id ->
        if (id == null) flowOf(null)
        else repository.allPlaylists.map { list -> list.find { it.id == id } }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    // ── Global Search ─────────────────────────────────────────────────────────
    private val _globalSearch = MutableStateFlow("")
    /**
     * Exposes the mutable flow under its read-only type, so callers must use setGlobalSearch to
     * change the query.
     */
    val globalSearch: StateFlow<String> = _globalSearch

    /**
     * A blank query yields an empty list without querying the repository. flatMapLatest drops the
     * previous search whenever the playlist or the query changes.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val globalSearchResults: StateFlow<List<StreamEntity>> = _activePlaylistId
        .flatMapLatest { id ->
            if (id == null) flowOf(emptyList())
            else _globalSearch.flatMapLatest { query ->
                if (query.isBlank()) flowOf(emptyList())
                else repository.searchAllStreams(id, query)
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // ── Section ───────────────────────────────────────────────────────────────
    private val _activeSection = MutableStateFlow("live")
    /**
     * Starts at "live"; the shown setters do not change it.
     */
    val activeSection: StateFlow<String> = _activeSection

    // ── Per-section category & search ─────────────────────────────────────────
    private val _liveCategory   = MutableStateFlow("ALL")
    /**
     * Every category starts at "ALL". For series, "ALL" means no filter; for live and movies, the
     * value goes to the repository query unchanged.
     */
    private val _movieCategory  = MutableStateFlow("ALL")
    private val _seriesCategory = MutableStateFlow("ALL")
    val liveCategory: StateFlow<String>   = _liveCategory
    val movieCategory: StateFlow<String>  = _movieCategory
    val seriesCategory: StateFlow<String> = _seriesCategory

    private val _liveSearch   = MutableStateFlow("")
    private val _movieSearch  = MutableStateFlow("")
    private val _seriesSearch = MutableStateFlow("")
    val liveSearch: StateFlow<String>   = _liveSearch
    val movieSearch: StateFlow<String>  = _movieSearch
    val seriesSearch: StateFlow<String> = _seriesSearch

    // ── Paged limits ──────────────────────────────────────────────────────────
    private val PAGE_SIZE = 60
    /**
     * Each page limit starts at 60, and the category and search setters reset it to 60.
     */
    private val _liveLimit   = MutableStateFlow(PAGE_SIZE)
    private val _movieLimit  = MutableStateFlow(PAGE_SIZE)
    private val _seriesLimit = MutableStateFlow(PAGE_SIZE)

    // ── Live streams (DB-filtered + in-memory filtered) ───────────────────────
    @OptIn(ExperimentalCoroutinesApi::class)
    private val _liveStreamsRaw: StateFlow<List<StreamEntity>> = _activePlaylistId
        .flatMapLatest { id ->
            if (id == null) flowOf(emptyList())
            else _liveCategory.flatMapLatest { cat ->
                repository.getFilteredLive(id, cat)
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * The raw list upstream is collected eagerly for the whole view model lifetime. The search
     * filter and limit are applied in memory on every change to the raw list, the query or the
     * limit.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val liveStreams: StateFlow<List<StreamEntity>> = combine(
        _liveStreamsRaw, _liveSearch, _liveLimit
    ) { list, query, limit ->
        val filtered = if (query.isBlank()) list
        else list.filter { it.name.contains(query, ignoreCase = true) }
        // The page cuts the filtered list, not the raw list. The search filter here must stay
        // identical to the one in liveHasMore, or the "more" flag will disagree with what is
        // shown.
        filtered.take(limit)
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Applies the same filter as liveStreams to the same three flows. For example, 130 matches
     * with a limit of 60 give true while liveStreams shows 60. Lazily starts collecting at the
     * first subscriber and never stops.
     */
    val liveHasMore: StateFlow<Boolean> = combine(_liveStreamsRaw, _liveSearch, _liveLimit) { list, query, limit ->
        val filtered = if (query.isBlank()) list
        else list.filter { it.name.contains(query, ignoreCase = true) }
        // True only when at least one filtered item lies beyond the current limit. With exactly 60
        // matches and a limit of 60, it is false.
        filtered.size > limit
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    // ── Movie streams ─────────────────────────────────────────────────────────
    @OptIn(ExperimentalCoroutinesApi::class)
    private val _movieStreamsRaw: StateFlow<List<StreamEntity>> = _activePlaylistId
        .flatMapLatest { id ->
            if (id == null) flowOf(emptyList())
            else _movieCategory.flatMapLatest { cat ->
                repository.getFilteredMovies(id, cat)
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Works like liveStreams for movies: 45 matching titles with a limit of 60 show all 45.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val movieStreams: StateFlow<List<StreamEntity>> = combine(
        _movieStreamsRaw, _movieSearch, _movieLimit
    ) { list, query, limit ->
        val filtered = if (query.isBlank()) list
        else list.filter { it.name.contains(query, ignoreCase = true) }
        // take returns the whole list when the limit exceeds its size, and an empty list when
        // nothing matches.
        filtered.take(limit)
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Must filter exactly as movieStreams does. With 45 matches and a limit of 60 it is false.
     */
    val movieHasMore: StateFlow<Boolean> = combine(_movieStreamsRaw, _movieSearch, _movieLimit) { list, query, limit ->
        val filtered = if (query.isBlank()) list
        else list.filter { it.name.contains(query, ignoreCase = true) }
        filtered.size > limit
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    // ── Series streams ────────────────────────────────────────────────────────
    @OptIn(ExperimentalCoroutinesApi::class)
    private val _seriesStreamsRaw: StateFlow<List<StreamEntity>> = _activePlaylistId
        .flatMapLatest { id ->
            if (id == null) flowOf(emptyList())
            else _seriesCategory.flatMapLatest { cat ->
                repository.allSeries(id).map { list ->
                    if (cat.equals("ALL", ignoreCase = true)) list
                    else list.filter { it.category.equals(cat, ignoreCase = true) }
                }
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Unlike live and movies, the series category is filtered in memory. "ALL" and category names
     * are compared case-insensitively.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val seriesStreams: StateFlow<List<StreamEntity>> = combine(
        _seriesStreamsRaw, _seriesSearch, _seriesLimit
    ) { list, query, limit ->
        val filtered = if (query.isBlank()) list
        else list.filter { it.name.contains(query, ignoreCase = true) }
        // The query matches names case-insensitively as a substring, so "news" matches "World NEWS
        // HD".
        filtered.take(limit)
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Must filter exactly as seriesStreams does, so that the flag agrees with the shown page.
     */
    val seriesHasMore: StateFlow<Boolean> = combine(_seriesStreamsRaw, _seriesSearch, _seriesLimit) { list, query, limit ->
        val filtered = if (query.isBlank()) list
        else list.filter { it.name.contains(query, ignoreCase = true) }
        filtered.size > limit
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    // ── Categories ────────────────────────────────────────────────────────────
    @OptIn(ExperimentalCoroutinesApi::class)
    val liveCategories: StateFlow<List<String>> = _activePlaylistId
        .flatMapLatest { id -> id?.let { repository.getCategories(it, LIVE) } ?: flowOf(emptyList()) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * A null playlist id gives an empty list through the elvis operator. WhileSubscribed(5000)
     * keeps the query running for five seconds after the last observer leaves, so a quick
     * resubscription does not restart it.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val movieCategories: StateFlow<List<String>> = _activePlaylistId
        .flatMapLatest { id -> id?.let { repository.getCategories(it, MOVIE) } ?: flowOf(emptyList()) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Same pattern as movieCategories, with the SERIES type.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val seriesCategories: StateFlow<List<String>> = _activePlaylistId
        .flatMapLatest { id -> id?.let { repository.getCategories(it, SERIES) } ?: flowOf(emptyList()) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // ── Favorites ─────────────────────────────────────────────────────────────
    @OptIn(ExperimentalCoroutinesApi::class)
    val favoriteStreams: StateFlow<List<StreamEntity>> = _activePlaylistId
        .flatMapLatest { id -> id?.let { repository.getFavorites(it) } ?: flowOf(emptyList()) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Follows the active playlist and is empty while none is selected.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val recentlyAddedStreams: StateFlow<List<StreamEntity>> = _activePlaylistId
        .flatMapLatest { id -> id?.let { repository.getRecentlyAdded(it) } ?: flowOf(emptyList()) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // ── Playback history ──────────────────────────────────────────────────────
    @OptIn(ExperimentalCoroutinesApi::class)
    val playbackHistory: StateFlow<List<PlaybackHistoryEntity>> = _activePlaylistId
        .flatMapLatest { id -> id?.let { repository.getHistory(it) } ?: flowOf(emptyList()) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // ── Sync state ────────────────────────────────────────────────────────────
    private val _syncState: MutableStateFlow<SyncState> = MutableStateFlow(SyncState.Idle)
    /**
     * Starts at SyncState.Idle and is exposed read-only.
     */
    val syncState: StateFlow<SyncState> = _syncState

    // ── Transient message ─────────────────────────────────────────────────────
    private val _transientMessage: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * Null means there is no message to show.
     */
    val transientMessage: StateFlow<String?> = _transientMessage

    private val _providerGroups = MutableStateFlow<List<ProviderGroup>>(emptyList())
    /**
     * Starts empty.
     */
    val providerGroups: StateFlow<List<ProviderGroup>> = _providerGroups

    // ── Player state ──────────────────────────────────────────────────────────
    private val _currentPlayingStream = MutableStateFlow<StreamEntity?>(null)
    /**
     * The player flows start empty: null stream, URL and error, and an empty title.
     */
    val currentPlayingStream: StateFlow<StreamEntity?> = _currentPlayingStream
    private val _previousLiveStream = MutableStateFlow<StreamEntity?>(null)
    /**
     * Starts null and is kept apart from currentPlayingStream.
     */
    val previousLiveStream: StateFlow<StreamEntity?> = _previousLiveStream
    private val _playerVideoUrl = MutableStateFlow<String?>(null)
    val playerVideoUrl: StateFlow<String?> = _playerVideoUrl
    private val _playerTitle = MutableStateFlow<String>("")
    val playerTitle: StateFlow<String> = _playerTitle
    private val _playerError = MutableStateFlow<String?>(null)
    val playerError: StateFlow<String?> = _playerError

    private val _selectedSeries = MutableStateFlow<StreamEntity?>(null)
    /**
     * Null until a series is selected.
     */
    val selectedSeries: StateFlow<StreamEntity?> = _selectedSeries
    private val _seriesEpisodes = MutableStateFlow<List<XtreamEpisode>>(emptyList())
    /**
     * Starts as an empty list.
     */
    val seriesEpisodes: StateFlow<List<XtreamEpisode>> = _seriesEpisodes
    private val _fetchingEpisodes = MutableStateFlow(false)
    /**
     * Starts false.
     */
    val fetchingEpisodes: StateFlow<Boolean> = _fetchingEpisodes
    /** Non-null when episodes failed to load or none were found. */
    private val _episodesError = MutableStateFlow<String?>(null)
    val episodesError: StateFlow<String?> = _episodesError
    private val _currentPlayingEpisode = MutableStateFlow<XtreamEpisode?>(null)
    val currentPlayingEpisode: StateFlow<XtreamEpisode?> = _currentPlayingEpisode

    private val _isInPipMode = MutableStateFlow<Boolean>(false)
    /**
     * Starts false.
     */
    val isInPipMode: StateFlow<Boolean> = _isInPipMode

    private val _updateInfo = MutableStateFlow<UpdateInfo?>(null)
    /**
     * Null means no update information is present.
     */
    val updateInfo: StateFlow<UpdateInfo?> = _updateInfo

    /**
     * The state starts non-null, with the "Checking license..." text, before any check result is
     * known.
     */
    private val _boboxLicenseState = MutableStateFlow(BoboxLicenseState(null, "Checking license...", "ERROR"))
    /**
     * Typed as nullable, while the initial value is non-null.
     */
    val boboxLicenseState: StateFlow<BoboxLicenseState?> = _boboxLicenseState

    /**
     * Changing a category or a search query always resets that section to one page of 60.
     */
    fun setLiveCategory(cat: String) { _liveCategory.value = cat; _liveLimit.value = PAGE_SIZE }
    /**
     * Resetting the limit drops any larger page, so a new category starts again at 60 items.
     */
    fun setMovieCategory(cat: String) { _movieCategory.value = cat; _movieLimit.value = PAGE_SIZE }
    fun setSeriesCategory(cat: String) { _seriesCategory.value = cat; _seriesLimit.value = PAGE_SIZE }

    /**
     * Search resets the limit too. For example, a query that narrows 300 items to 80 shows the
     * first 60, and liveHasMore becomes true.
     */
    fun setLiveSearch(q: String) { _liveSearch.value = q; _liveLimit.value = PAGE_SIZE }
    fun setMovieSearch(q: String) { _movieSearch.value = q; _movieLimit.value = PAGE_SIZE }
    fun setSeriesSearch(q: String) { _seriesSearch.value = q; _seriesLimit.value = PAGE_SIZE }

    /**
     * The limit is left alone here, since globalSearchResults has no paging.
     */
    fun setGlobalSearch(q: String) { _globalSearch.value = q }

    // ── Playlist CRUD ─────────────────────────────────────────────────────────
    fun setActivePlaylist(id: Long) { _activePlaylistId.value = id }
}
