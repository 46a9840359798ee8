package live.value19.bobox.ui

import live.value19.bobox.data.db.PlaybackHistoryEntity

/**
 * Maps a TvLauncherHome recently played index to its lazy-list key.
 */
internal class TvLauncherKeyLambda(
    private val key: Function1<PlaybackHistoryEntity, Any?>,
    private val items: List<PlaybackHistoryEntity>
) : Function1<Int, Any?> {

    /**
     * The index must be within items, and key receives that history entry.
     */
    override fun invoke(index: Int) = key(items[index])
}
