/*
 * Click callback that passes its channel to the view model's playStream when invoked.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.viewmodel.IptvViewModel

/**
 * Plays a channel picked in TvLauncherHome.
 */
internal class TvLauncherPlayChannelAction(
    private val viewModel: IptvViewModel,
    private val channel: StreamEntity
) : Function0<Unit> {

    override fun invoke() {
        viewModel.playStream(channel)
    }
}
