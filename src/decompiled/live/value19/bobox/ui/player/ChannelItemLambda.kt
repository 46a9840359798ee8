/*
 * Draws one channel card in a lazy list. It takes the StreamEntity at index and marks it selected
 * when its streamUrl equals videoUrl. It then passes a gold-tinted or dark background, a matching
 * border, a ChannelSelectClick and ChannelCardContent to tn4.b. The click object is rebuilt only
 * when either f check on onChannelSelect or the channel returns true, or when M() returns n80.a.
 */
package live.value19.bobox.ui.player

import androidx.compose.foundation.layout.c

import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.theme.goldAccent

import unnamed.fj0
import unnamed.jf3
import unnamed.n80
import unnamed.p80
import unnamed.r40
import unnamed.sl4
import unnamed.sv3
import unnamed.t74
import unnamed.tn4
import unnamed.u80
import unnamed.w32
import unnamed.yf2

class ChannelItemLambda(
    private val items: List<StreamEntity>,
    private val videoUrl: String?,
    private val onChannelSelect: (StreamEntity) -> Unit
) : (w32, Int, p80, Int) -> Unit {
    override fun invoke(
        itemScope: w32,
        index: Int,
        composer: p80,
        changed: Int
    ) {
        val composerImpl = composer as u80
        var dirty = changed
        if ((changed and 6) == 0) dirty =
            dirty or if (composerImpl.f(itemScope)) 4 else 2
        if ((changed and 48) == 0) dirty =
            dirty or if (composerImpl.d(index)) 32 else 16
        // Skip when neither the item scope nor the index changed
        if ((dirty and 147) == 146 && composerImpl.D()) {
            composerImpl.R()
            return
        }
        // An index outside items throws IndexOutOfBoundsException.
        val channel = items[index]
        composerImpl.W(774140671)
        // This is plain equality, so a null videoUrl matches only a channel whose streamUrl is
        // also null.
        val isSelected = channel.streamUrl == videoUrl
        val shape = jf3.b(12.0f)
        val colors = sl4.n(
            if (isSelected) r40.c(0.18f, goldAccent) else fj0.c(0xFF101725L),
            composerImpl,
            0
        )
        // The border width is 1.0f in both states; only its color follows isSelected.
        val border = sv3.a(1.0f, if (isSelected) goldAccent else fj0.c(0xFF1B2436L))
        val modifier = c.f(yf2.p, 1.0f).tvFocus(jf3.b(12.0f))
        // Reuse the remembered click handler unless its inputs changed
        val keysChanged = composerImpl.f(onChannelSelect) or composerImpl.f(channel)
        var onClick = composerImpl.M()
        if (keysChanged || onClick === n80.a) {
            onClick = ChannelSelectClick(onChannelSelect, channel)
            composerImpl.g0(onClick)
        }
        tn4.b(
            onClick as () -> Unit,
            modifier,
            false,
            shape,
            colors,
            null,
            border,
            t74.e0(1196222680, ChannelCardContent(isSelected, channel), composerImpl),
            composerImpl,
            100663296,
            164
        )
        composerImpl.q(false)
    }
}
