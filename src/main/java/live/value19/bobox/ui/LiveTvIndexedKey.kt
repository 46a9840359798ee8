package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity

/** Key for the indexed channel list: resolves [key] from the position and its channel. */
internal class LiveTvIndexedKey(
    private val key: (Int, StreamEntity) -> Any,
    private val items: List<StreamEntity>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // The position is passed along with the channel. Keys may depend on both, but they must
        // stay unique in the list.
        return key(index, items[index])
    }
}
