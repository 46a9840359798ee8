package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity

/**
 * Zero-argument callback that hands the captured stream to onPlay.
 */
class ContinueWatchingPlayAction(
    private val onPlay: (StreamEntity) -> Unit,
    private val stream: StreamEntity,
) : () -> Unit {
    override fun invoke() {
        onPlay(stream)
    }
}
