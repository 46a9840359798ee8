package live.value19.bobox.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import live.value19.bobox.ui.viewmodel.IptvViewModel

@Composable
fun LazyItemScope.TvLauncherPosterItemA(
    index: Int,
    channels: List<live.value19.bobox.data.db.StreamEntity>,
    viewModel: IptvViewModel,
) {
    val ch = channels[index]
    // Keyed on channel and view model, so the click lambda survives recomposition unchanged.
    val onClick = remember(ch, viewModel) {
        TvLauncherSeriesOrPlayAction(ch, viewModel)
    }
    PosterCard(
        entity = ch,
        onClick = onClick,
    )
}
