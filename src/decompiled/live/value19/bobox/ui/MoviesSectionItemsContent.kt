/*
 * Draws one category chip in the movies section. The index picks a category name from items. The
 * chip is selected when that name equals the value read from activeCat. The chip's colors, border,
 * rounded shape and focus modifier are then built. A click action, cached in the composer's slot,
 * is created from viewModel and the category. It goes to w10.a together with label content made
 * from the category.
 */
package live.value19.bobox.ui

import live.value19.bobox.ui.viewmodel.IptvViewModel
import unnamed.fj0
import unnamed.fu3
import unnamed.jf3
import unnamed.n80
import unnamed.p80
import unnamed.r40
import unnamed.t74
import unnamed.ty1
import unnamed.u80
import unnamed.v40
import unnamed.w10
import unnamed.w32
import unnamed.w40
import unnamed.yf2

class MoviesSectionItemsContent(
    private val items: List<String>,
    private val viewModel: IptvViewModel,
    private val activeCat: fu3<String?>,
) : (w32, Int, p80, Int) -> Unit {
    override fun invoke(scope: w32, index: Int, composer: p80, changed: Int) {
        val composerImpl = composer as u80
        // Skip the item when its scope and index are reported unchanged.
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = changed or (if (composerImpl.f(scope)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.d(index)) 32 else 16)
        }
        if ((dirty and 0x93) == 146 && composerImpl.D()) {
            composerImpl.R()
            return
        }
        val category = items[index]
        composerImpl.W(2103874685)
        // The comparison is plain string equality, so when activeCat holds null no chip is
        // selected.
        val selected = HomeScreenKt.`MoviesSection$lambda$558`(activeCat) == category
        val colorsLocal = w40.a
        val schemeColor = (composerImpl.k(colorsLocal) as v40).a
        val fallbackColor = r40.e
        // The colors mix two fixed color values with the scheme color read through colorsLocal and
        // the fallback r40.e.
        val colors = ty1.s(fj0.c(4279968822L), fj0.c(4288324792L), schemeColor, fallbackColor, composerImpl)
        val border = ty1.r(false, fj0.c(4280495426L), (composerImpl.k(colorsLocal) as v40).a, composerImpl, 240)
        // Both the tvFocus modifier and the chip use a 12-unit rounded shape, so the focus outline
        // follows the chip's outline.
        val shape = jf3.b(12.0f)
        val modifier = HomeScreenKt.`tvFocus_GUYwDQI$default`(yf2.p, shape, null, false, 6, null)
        // The click action is remembered until the view model or the category changes.
        val clickChanged = composerImpl.h(viewModel) or composerImpl.f(category)
        var clickAction = composerImpl.M()
        if (clickChanged || clickAction === n80.a) {
            clickAction = `HomeScreenKt$MoviesSection$7$2$3$1$4$1$1`(viewModel, category)
            composerImpl.g0(clickAction)
        }
        // The chip receives the selected flag, the cached click action and the label built by
        // t74.e0 from the category. It also receives the modifier, colors and border; 384 is
        // passed as the final mask.
        w10.a(
            selected,
            clickAction as () -> Unit,
            t74.e0(822518332, `HomeScreenKt$MoviesSection$7$2$3$1$4$2`(category), composerImpl),
            modifier,
            false,
            null,
            colors,
            null,
            border,
            composerImpl,
            384
        )
        composerImpl.q(false)
    }
}
