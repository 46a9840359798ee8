package live.value19.bobox.ui.theme

/** App colours that screens read by role. */
object AppColors {
    /** Fill of a live channel row card (the row's own gradient draws over it). */
    val channelCard = NavySurface
}
