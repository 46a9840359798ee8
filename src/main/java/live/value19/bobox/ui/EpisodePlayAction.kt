/*
 * A no-argument callback that starts one episode of a series through the view model and then
 * closes the view by calling onDismiss.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.api.XtreamEpisode
import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.viewmodel.IptvViewModel

internal class EpisodePlayAction(
    private val viewModel: IptvViewModel,
    private val series: StreamEntity,
    private val episode: XtreamEpisode,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        viewModel.playEpisode(series, episode)
        // onDismiss is called only after playEpisode returns.
        onDismiss()
    }
}
