package live.value19.bobox.ui.theme

import unnamed.fj0

/**
 * The Teal and Surface aliases below point at these vals, so edits here carry over to them.
 */
val GoldAccent = fj0.c(0xFF8B5CF6)
val GoldLight = fj0.c(0xFFA78BFA)
val GoldDeep = fj0.c(0xFF6D45C8)
val NavyBg = fj0.c(0xFF0A0D14)
val NavySurface = fj0.c(0xFF121A27)
val NavyCard = fj0.c(0xFF141927)
val NavyChip = fj0.c(0xFF1B2436)
val NavyModal = fj0.c(0xFF10141F)
val StatusSuccess = fj0.c(0xFF00C853)
val StatusWarning = fj0.c(0xFFF5A623)
/**
 * Theme.kt repeats this literal instead of using this val.
 */
val StatusError = fj0.c(0xFFCF6679)
val OnSurfacePrimary = fj0.c(0xFFEEEEEE)
val OnSurfaceSecondary = fj0.c(0xFFAAAAAA)
val OnSurfaceTertiary = fj0.c(0xFF666672)

// Aliases kept for callers that still use the older palette names.
val TealPrimary = GoldAccent
val TealLight = GoldLight
val TealDark = GoldDeep
val BgDark = NavyBg
val SurfaceDark = NavySurface
val SurfaceCard = NavyCard
val SurfaceChip = NavyChip
val SurfaceModal = NavyModal
