package live.value19.bobox.ui

import java.util.Comparator

import live.value19.bobox.data.db.PlaybackHistoryEntity

/**
 * Comparing b before a puts the newest lastWatched first. Elements that are not
 * PlaybackHistoryEntity throw ClassCastException.
 */
class LastWatchedComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (b as PlaybackHistoryEntity).lastWatched,
        (a as PlaybackHistoryEntity).lastWatched,
    )
}
