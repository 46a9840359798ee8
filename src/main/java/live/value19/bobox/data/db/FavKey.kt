/*
 * Holds a streamType and name pair, compared and hashed by value.
 */
package live.value19.bobox.data.db

data class FavKey(
    val streamType: String,
    val name: String,
)
