package live.value19.bobox.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import live.value19.bobox.ui.viewmodel.IptvViewModel

@Composable
fun LazyItemScope.TvLauncherRecentlyAddedItem(
    index: Int,
    streams: List<live.value19.bobox.data.db.StreamEntity>,
    viewModel: IptvViewModel,
) {
    val stream = streams[index]
    // Keyed on stream and view model, so the click lambda survives recomposition unchanged.
    val onClick = remember(stream, viewModel) {
        TvLauncherSeriesOrPlayAction(stream, viewModel)
    }
    PosterCard(
        entity = stream,
        onClick = onClick,
    )
}
