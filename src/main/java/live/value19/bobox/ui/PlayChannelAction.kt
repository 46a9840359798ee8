package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.viewmodel.IptvViewModel

/**
 * Zero-argument callback that starts playback of the captured channel through the view model's
 * playStream.
 */
class PlayChannelAction(
    private val viewModel: IptvViewModel,
    private val channel: StreamEntity,
) : () -> Unit {
    override fun invoke() {
        viewModel.playStream(channel)
    }
}
