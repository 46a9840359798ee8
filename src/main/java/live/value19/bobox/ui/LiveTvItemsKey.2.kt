package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity

/** Item key for the live TV grid: resolves [key] for the channel at a position. */
internal class LiveTvItemsKey(private val key: (StreamEntity) -> Any, private val items: List<StreamEntity>) :
    kotlin.jvm.internal.Lambda<Any>(1), kotlin.jvm.functions.Function1<Int, Any> {
    /**
     * The index must lie within items, or List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
