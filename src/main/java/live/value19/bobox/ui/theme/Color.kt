/*
 * Holds the app's fixed palette as opaque ARGB Color constants, with alpha FF on each; Theme.kt
 * builds its dark color scheme from most of the Gold, Navy, Status and OnSurface values.
 */
package live.value19.bobox.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Each older alias further down shares the value of one constant here, so editing it changes both
 * names.
 */
val GoldAccent = Color(0xFF8B5CF6)
val GoldLight = Color(0xFFA78BFA)
val GoldDeep = Color(0xFF6D45C8)
val NavyBg = Color(0xFF0A0D14)
val NavySurface = Color(0xFF121A27)
val NavyCard = Color(0xFF141927)
val NavyChip = Color(0xFF1B2436)
val NavyModal = Color(0xFF10141F)
val StatusSuccess = Color(0xFF00C853)
val StatusWarning = Color(0xFFF5A623)
val StatusError = Color(0xFFCF6679)
val OnSurfacePrimary = Color(0xFFEEEEEE)
val OnSurfaceSecondary = Color(0xFFAAAAAA)
val OnSurfaceTertiary = Color(0xFF666672)

// Aliases kept for callers that still use the older palette names.
val TealPrimary = GoldAccent
val TealLight = GoldLight
val TealDark = GoldDeep
val BgDark = NavyBg
val SurfaceDark = NavySurface
val SurfaceCard = NavyCard
val SurfaceChip = NavyChip
val SurfaceModal = NavyModal
