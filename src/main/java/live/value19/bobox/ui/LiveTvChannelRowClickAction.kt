/*
 * Binds one channel to onChannelClick, so a row can take a plain no-argument handler.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity

internal class LiveTvChannelRowClickAction(
    private val onChannelClick: (StreamEntity) -> Unit,
    private val ch: StreamEntity,
) : () -> Unit {
    override fun invoke() {
        onChannelClick(ch)
    }
}
