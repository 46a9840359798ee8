package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.viewmodel.IptvViewModel

/**
 * Loads the details of a series picked in TvLauncherHome.
 */
internal class TvLauncherLoadSeriesAction(
    private val viewModel: IptvViewModel,
    private val series: StreamEntity
) : Function0<Unit> {

    override fun invoke() {
        // This call loads the series detail for the captured entry and does not start playback.
        viewModel.loadSeriesDetail(series)
    }
}
