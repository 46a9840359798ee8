package live.value19.bobox.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import unnamed.fj0
import unnamed.r40
import unnamed.v40
import unnamed.w40

// The trailing argument is the mask of parameters left at their defaults.
private val AppColorScheme: v40 = w40
    .c(
        GoldAccent,
        r40.e,
        GoldDeep,
        GoldAccent,
        r40.e,
        GoldLight,
        NavyBg,
        OnSurfacePrimary,
        NavySurface,
        OnSurfacePrimary,
        NavyCard,
        OnSurfaceSecondary,
        fj0.c(0xFFCF6679),
        r40.c(0.35f, GoldAccent),
        fj0.c(0xCC000000),
        NavyCard,
        NavyModal,
        733486488,
    )

/**
 * Content inside gets AppColorScheme and Typography through MaterialTheme, and content outside
 * falls back to MaterialTheme's defaults. The scheme's arguments are positional, so their order
 * matters.
 */
@Composable
fun BobOxPlayerTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = AppColorScheme, typography = Typography, content = content)
}
