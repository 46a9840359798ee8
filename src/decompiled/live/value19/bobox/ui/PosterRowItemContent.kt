/*
 * Draws one poster in a horizontal row. The index selects a StreamEntity from items, and the
 * changed bits may skip the work through R. Otherwise PosterCard gets a click action kept in the
 * composer's slot. That action is rebuilt when onItemClick or the item changes, and it calls
 * onItemClick with that item.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity
import unnamed.n80
import unnamed.p80
import unnamed.u80
import unnamed.w32

class PosterRowItemContent(
    private val items: List<StreamEntity>,
    private val onItemClick: (StreamEntity) -> Unit,
) : (w32, Int, p80, Int) -> Unit {
    override fun invoke(scope: w32, index: Int, composer: p80, changed: Int) {
        val composerImpl = composer as u80
        // Skip the item when its scope and index are reported unchanged.
        var dirty = changed
        if ((changed and 6) == 0) {
            // As in the other item renderers, 2 or 4 is added only when neither scope bit is set
            // in changed.
            dirty = (if (composerImpl.f(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
        }
        if ((dirty and 0x93) == 146 && composerImpl.D()) {
            composerImpl.R()
            return
        }
        val item = items[index]
        composerImpl.W(-406478191)
        // The click action is remembered until the callback or the item changes.
        val clickChanged = composerImpl.f(onItemClick) or composerImpl.f(item)
        var clickAction = composerImpl.M()
        if (clickChanged || clickAction === n80.a) {
            clickAction = PosterRowClickAction(
                onItemClick, item
            )
            composerImpl.g0(clickAction)
        }
        HomeScreenKt.PosterCard(item, clickAction as () -> Unit, composerImpl, 0)
        composerImpl.q(false)
    }
}
