package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity

/** Content type for the live TV grid: resolves [contentType] for the channel at a position. */
internal class LiveTvItemsContentType(
    private val contentType: (StreamEntity) -> Any?,
    private val items: List<StreamEntity>
) : kotlin.jvm.internal.Lambda<Any?>(1), kotlin.jvm.functions.Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // A null result is allowed. Items whose content types are equal share reusable
        // compositions.
        return contentType(items[index])
    }
}
