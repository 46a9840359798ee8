/*
 * Shows the stream at the given index of a lazy list as a PosterCard, with a
 * TvLauncherPlayMovieAction built for that stream as its click handler.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import live.value19.bobox.ui.viewmodel.IptvViewModel

@Composable
fun LazyItemScope.TvLauncherMovieItem(
    index: Int,
    streams: List<live.value19.bobox.data.db.StreamEntity>,
    viewModel: IptvViewModel,
) {
    // An index outside streams makes the list lookup throw IndexOutOfBoundsException.
    val stream = streams[index]
    // Rebuilt only when view model or stream changes; clicking opens this entry.
    val onClick = remember(viewModel, stream) {
        TvLauncherPlayMovieAction(viewModel, stream)
    }
    PosterCard(
        entity = stream,
        onClick = onClick,
    )
}
