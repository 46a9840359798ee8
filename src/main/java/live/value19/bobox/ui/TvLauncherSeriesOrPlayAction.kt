package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.viewmodel.IptvViewModel

/**
 * Opens series details for series streams, otherwise plays the stream.
 */
internal class TvLauncherSeriesOrPlayAction(
    private val stream: StreamEntity,
    private val viewModel: IptvViewModel
) : Function0<Unit> {

    override fun invoke() {
        // streamType must match "SERIES" exactly, case included, to open the series details; any
        // other value plays the stream directly.
        if (stream.streamType == "SERIES") viewModel.loadSeriesDetail(stream)
        else viewModel.playStream(stream)
    }
}
