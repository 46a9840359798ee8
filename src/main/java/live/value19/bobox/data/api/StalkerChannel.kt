/*
 * Live channel parsed from the portal; createLink turns its cmd into a stream URL.
 */
package live.value19.bobox.data.api

data class StalkerChannel(
    val id         : String,
    val name       : String,
    val cmd        : String,
    val logo       : String?,
    val genreId    : String?,
    val genreName  : String?
)
