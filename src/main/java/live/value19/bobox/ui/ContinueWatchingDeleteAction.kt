/*
 * Zero-argument callback that passes the captured history entry's id to onDeleteHistoryItem when
 * invoked.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.db.PlaybackHistoryEntity

class ContinueWatchingDeleteAction(
    private val onDeleteHistoryItem: (Any?) -> Unit,
    private val item: PlaybackHistoryEntity,
) : () -> Unit {
    override fun invoke() {
        onDeleteHistoryItem(item.id)
    }
}
