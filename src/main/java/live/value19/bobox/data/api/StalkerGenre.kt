/*
 * Genre id and title, used to label channels with genre names.
 */
package live.value19.bobox.data.api

data class StalkerGenre(
    val id    : String,
    val title : String
)
