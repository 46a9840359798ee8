package live.value19.bobox.ui

import java.util.Comparator

import live.value19.bobox.data.db.PlaybackHistoryEntity

/**
 * Comparing b before a puts the newest lastWatched first.
 */
class LastWatchedComparator : Comparator<PlaybackHistoryEntity> {
    override fun compare(a: PlaybackHistoryEntity, b: PlaybackHistoryEntity): Int = compareValues(
        b.lastWatched,
        a.lastWatched,
    )
}
