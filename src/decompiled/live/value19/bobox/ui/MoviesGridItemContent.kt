/*
 * Draws one movie-grid cell. The index selects a StreamEntity from items, and the changed and
 * dirty bit checks can end the call early through R. Otherwise a VodPosterCard is drawn with a
 * click action kept in the composer's slot. That action is built from the movie and
 * selectedMovieDetail.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity
import unnamed.b32
import unnamed.n80
import unnamed.oj2
import unnamed.p80
import unnamed.u80

class MoviesGridItemContent(
    private val items: List<StreamEntity>,
    private val selectedMovieDetail: oj2<StreamEntity?>,
) : (b32, Int, p80, Int) -> Unit {
    override fun invoke(scope: b32, index: Int, composer: p80, changed: Int) {
        val composerImpl = composer as u80
        // Skip the item when its scope and index are reported unchanged.
        var dirty = changed
        // Bits 2 and 4 describe the scope. When neither is set, f(scope) decides which of the two
        // is added.
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.f(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
        }
        // 0x93 is 147, so skipping needs bits 128, 16 and 2 set and bit 1 clear. With changed 0
        // and both checks false, dirty is 18, and 18 and 147 is 18, not 146, so the cell is drawn.
        if ((dirty and 0x93) == 146 && composerImpl.D()) {
            composerImpl.R()
            return
        }
        // An index outside items throws before anything is drawn.
        val movie = items[index]
        composerImpl.W(1394607994)
        // The click action is remembered until the movie changes.
        val movieChanged = composerImpl.f(movie)
        // A new action is built and stored with g0 only when f(movie) is true or M returns n80.a.
        // Otherwise the stored one is reused.
        var clickAction = composerImpl.M()
        if (movieChanged || clickAction === n80.a) {
            clickAction = `HomeScreenKt$MoviesSection$7$2$9$1$3$1$1`(movie, selectedMovieDetail)
            composerImpl.g0(clickAction)
        }
        HomeScreenKt.VodPosterCard(movie, false, clickAction as () -> Unit, composerImpl, 48)
        composerImpl.q(false)
    }
}
