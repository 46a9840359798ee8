/*
 * A no-argument callback bound to one channel; each call toggles that channel's favorite state in
 * the view model.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.viewmodel.IptvViewModel

internal class LiveTvChannelFavoriteAction(
    private val viewModel: IptvViewModel,
    private val ch: StreamEntity,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleFavorite(ch)
    }
}
