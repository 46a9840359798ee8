package live.value19.bobox.ui.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

// Мгновенный глобальный поиск только в активных плейлистах (с debounce)
fun IptvViewModel.setGlobalSearch(query: String) {
    viewModelScope.launch {
        // Blank queries clear the results at once and skip the delay.
        if (query.isBlank()) {
            _globalSearchResults.value = emptyList()
            return@launch
        }

        delay(300) // debounce

        val activePlaylistIds = getActiveProviderPlaylists().value.map { it.id }
        // With no active playlists, earlier results are left as they are.
        if (activePlaylistIds.isEmpty()) return@launch

        // A flow that ends without emitting counts as no matches. On duplicate ids, distinctBy
        // keeps the LIVE entry, then MOVIE, then SERIES.
        val live = repository.searchStreams(activePlaylistIds, "LIVE", query).firstOrNull() ?: emptyList()
        val movies = repository.searchStreams(activePlaylistIds, "MOVIE", query).firstOrNull() ?: emptyList()
        val series = repository.searchStreams(activePlaylistIds, "SERIES", query).firstOrNull() ?: emptyList()

        // Объединяем и убираем дубликаты
        val combined = (live + movies + series)
            .distinctBy { it.id } // уникальность по id потока

        _globalSearchResults.value = combined
    }
}
