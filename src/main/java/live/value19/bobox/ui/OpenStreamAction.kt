/*
 * When invoked, this opens series detail through the view model for SERIES streams. Every other
 * stream type goes straight to playback.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.viewmodel.IptvViewModel

/**
 * Holds the stream to open and the view model that receives the call.
 */
class OpenStreamAction(
    private val stream: StreamEntity,
    private val viewModel: IptvViewModel,
) : () -> Unit {
    override fun invoke() {
        if (stream.streamType == "SERIES") viewModel.loadSeriesDetail(stream) else viewModel.playStream(stream)
    }
}
