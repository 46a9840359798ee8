/*
 * Builds one recently played card by looking up the history entry at an index and passing it to
 * RecentTvCard with a playback callback.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import live.value19.bobox.data.db.PlaybackHistoryEntity
import live.value19.bobox.ui.viewmodel.IptvViewModel

/**
 * Renders a TvLauncherHome recently played card.
 */
internal class TvLauncherRecentItemContent(
    private val items: List<PlaybackHistoryEntity>,
    private val viewModel: IptvViewModel
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]

        // Remembering keyed on viewModel keeps the same callback object across recompositions
        // while the view model stays the same.
        RecentTvCard(
            item,
            remember(viewModel) { TvLauncherPlayStreamAction(viewModel) }
        )
    }
}
