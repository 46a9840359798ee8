/*
 * Shows a series through VodPosterCard with the flag set to true. Clicking the card asks the view
 * model to load that series' detail.
 */
package live.value19.bobox.ui

import androidx.compose.runtime.Composable
import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.viewmodel.IptvViewModel

@Composable
internal fun SeriesPosterItem(
    series: StreamEntity,
    viewModel: IptvViewModel,
) {
    VodPosterCard(series, true) { viewModel.loadSeriesDetail(series) }
}
