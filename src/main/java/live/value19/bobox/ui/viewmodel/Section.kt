/*
 * Seven fixed section values, with ordinals in declaration order.
 */
package live.value19.bobox.ui.viewmodel

enum class Section { DASHBOARD, LIVETV, MOVIES, SERIES, PLAYLISTS, SETTINGS, SEARCH }
