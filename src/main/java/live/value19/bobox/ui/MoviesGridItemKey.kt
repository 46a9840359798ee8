/*
 * Maps a grid index to the key that key gives for the StreamEntity at that index.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity

class MoviesGridItemKey(
    private val key: (StreamEntity) -> Any,
    private val items: List<StreamEntity>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
