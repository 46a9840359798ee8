package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity

/** Dispatches a tile's channel select to onChannelClick. */
internal class LiveTvChannelClickAction(
    private val onChannelClick: (StreamEntity) -> Unit,
    private val ch: StreamEntity,
) : () -> Unit {
    /**
     * Forwards the bound channel; the callback decides what selecting it does.
     */
    override fun invoke() {
        onChannelClick(ch)
    }
}
