/*
 * Adapts a per-channel content-type function to an index lookup by returning
 * contentType(items[index]); an out-of-range index throws.
 */
package live.value19.bobox.ui.player

import live.value19.bobox.data.db.StreamEntity

class ChannelContentTypeLambda(
    private val contentType: ((StreamEntity) -> Any?),
    private val items: List<StreamEntity>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
