package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.viewmodel.IptvViewModel

/**
 * Zero-argument callback that starts playback of the captured stream through the view model's
 * playStream.
 */
class PlayStreamAction(
    private val viewModel: IptvViewModel,
    private val stream: StreamEntity,
) : () -> Unit {
    override fun invoke() {
        viewModel.playStream(stream)
    }
}
