package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.viewmodel.IptvViewModel

/**
 * Zero-argument callback that starts playback of the captured movie through the view model's
 * playStream.
 */
class PlayMovieAction(
    private val viewModel: IptvViewModel,
    private val movie: StreamEntity,
) : () -> Unit {
    override fun invoke() {
        viewModel.playStream(movie)
    }
}
