package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity

/** Content type for the indexed channel list: reads the item, always yields null. */
internal class LiveTvIndexedNull(
    private val items: List<StreamEntity>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing first means an out-of-range position still throws before null is returned.
        items[index]
        return null
    }
}
