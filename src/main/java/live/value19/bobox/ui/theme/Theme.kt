package live.value19.bobox.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.ui.graphics.Color

// The arguments are named, so their order does not matter.
private val AppColorScheme: ColorScheme = darkColorScheme(
        primary = GoldAccent,
        onPrimary = Color.White,
        primaryContainer = GoldDeep,
        secondary = GoldAccent,
        onSecondary = Color.White,
        tertiary = GoldLight,
        background = NavyBg,
        onBackground = OnSurfacePrimary,
        surface = NavySurface,
        onSurface = OnSurfacePrimary,
        surfaceVariant = NavyCard,
        onSurfaceVariant = OnSurfaceSecondary,
        error = StatusError,
        outline = GoldAccent.copy(alpha = 0.35f),
        scrim = Color(0xCC000000),
        surfaceContainer = NavyCard,
        surfaceContainerHigh = NavyModal,
    )

/**
 * Content inside gets AppColorScheme and Typography through MaterialTheme, and content outside
 * falls back to MaterialTheme's defaults.
 */
@Composable
fun BobOxPlayerTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = AppColorScheme, typography = Typography, content = content)
}
