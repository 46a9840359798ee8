/*
 * Shows the channel at the given index of a lazy list as a TvChannelCard, with a
 * TvLauncherPlayChannelAction built for that channel as its click handler.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import live.value19.bobox.ui.viewmodel.IptvViewModel

@Composable
fun LazyItemScope.TvLauncherChannelItem(
    index: Int,
    channels: List<live.value19.bobox.data.db.StreamEntity>,
    viewModel: IptvViewModel,
) {
    // The index must lie inside channels, or the list lookup throws IndexOutOfBoundsException.
    val ch = channels[index]
    // Rebuilt only when view model or channel changes; clicking opens this entry.
    val onClick = remember(viewModel, ch) {
        TvLauncherPlayChannelAction(viewModel, ch)
    }
    TvChannelCard(
        entity  = ch,
        onClick = onClick,
    )
}
