package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.viewmodel.IptvViewModel

/**
 * Plays the stream picked from a RecentTvCard in TvLauncherHome.
 */
internal class TvLauncherPlayStreamAction(
    private val viewModel: IptvViewModel
) : Function1<StreamEntity, Unit> {

    /**
     * The action captures only the view model and takes the stream on each call, so one instance
     * fits every card.
     */
    override fun invoke(stream: StreamEntity) {
        viewModel.playStream(stream)
    }
}
