package live.value19.bobox.ui

import androidx.compose.runtime.MutableState

/**
 * Selects the first season when no season is selected yet.
 */
internal suspend fun seriesSeasonDefaultEffect(
    seasons: List<Int>,
    selectedSeason: MutableState<Int?>,
) {
    // Never overrides an existing choice; an empty season list leaves it null.
    if (selectedSeason.value == null && seasons.isNotEmpty()) {
        selectedSeason.value = seasons.first()
    }
}
