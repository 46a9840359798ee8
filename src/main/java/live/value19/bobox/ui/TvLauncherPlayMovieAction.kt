/*
 * Click callback that passes its movie to the view model's playStream when invoked.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.viewmodel.IptvViewModel

/**
 * Plays a movie picked in TvLauncherHome.
 */
internal class TvLauncherPlayMovieAction(
    private val viewModel: IptvViewModel,
    private val movie: StreamEntity
) : Function0<Unit> {

    override fun invoke() {
        viewModel.playStream(movie)
    }
}
