/*
 * Binds one channel to a no-argument callback that starts that channel's catch-up playback.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.viewmodel.IptvViewModel

/** Plays the channel's catch-up from the start. */
internal class LiveTvChannelCatchupAction(
    private val viewModel: IptvViewModel,
    private val ch: StreamEntity,
) : () -> Unit {
    override fun invoke() {
        viewModel.playCatchupFromStart(ch)
    }
}
