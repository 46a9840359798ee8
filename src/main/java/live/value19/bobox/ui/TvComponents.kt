/*
 * Provides a full-screen backdrop whose layout depends on the LocalIsTV flag: on TV, content sits
 * in a fixed-width column pinned to the top-start; otherwise it is centered across the whole
 * screen.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import live.value19.bobox.ui.theme.NavyBg

private val TvBg = NavyBg

@Composable
fun TvScreenScaffold(
    modifier: Modifier = Modifier,
    backgroundColor: Color = TvBg,
    contentWidth: Dp = 920.dp,
    content: @Composable BoxScope.() -> Unit,
) {
    // Reading the composition local here means a change in the provided value recomposes the
    // scaffold and switches layout.
    val tv = LocalIsTV.current
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = if (tv) Alignment.TopStart else Alignment.Center,
    ) {
        // On TV the content is limited to a fixed width
        Box(
            modifier = if (tv)
                Modifier
                    .width(contentWidth)
                    .fillMaxSize()
            else
                Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Content runs in the inner Box's scope, so its own align modifiers act within the 920
            // dp column on TV.
            content()
        }
    }
}
