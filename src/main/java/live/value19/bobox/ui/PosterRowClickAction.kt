/*
 * An action with no arguments that passes the captured item to onItemClick. PosterRowItemContent
 * builds and caches it.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity

internal class PosterRowClickAction(
    private val onItemClick: (StreamEntity) -> Unit,
    private val item: StreamEntity,
) : () -> Unit {
    override fun invoke() {
        onItemClick(item)
    }
}
