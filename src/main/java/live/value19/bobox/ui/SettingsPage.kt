/*
 * Lists settings page identifiers as plain constants, including NONE, with no attached data or
 * behavior.
 */
package live.value19.bobox.ui

internal enum class SettingsPage {
    PROFILE,
    LICENSE,
    GENERAL,
    PLAYER,
    SUBTITLES,
    AUDIO,
    NOTIFICATIONS,
    DATA_USAGE,
    PARENTAL, FAVORITES, RECENTLY_ADDED, BACKUP,
    PLAYLIST_GUIDE,
    SUPPORT, RATE, LEGAL, ABOUT,
    NONE,
}
