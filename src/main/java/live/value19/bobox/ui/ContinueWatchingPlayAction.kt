package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity

/**
 * Zero-argument callback that hands the captured stream to onPlayMovie.
 */
class ContinueWatchingPlayAction(
    private val onPlayMovie: (StreamEntity) -> Unit,
    private val stream: StreamEntity,
) : () -> Unit {
    override fun invoke() {
        onPlayMovie(stream)
    }
}
