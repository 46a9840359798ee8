package live.value19.bobox.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import live.value19.bobox.data.db.StreamEntity

/** Span for the live TV grid: resolves [span] for the channel at a position. */
internal class LiveTvItemsSpan(
    private val span: (LazyGridItemSpanScope, StreamEntity) -> GridItemSpan,
    private val items: List<StreamEntity>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Maps a grid position to its channel so that span can be chosen per channel.
     */
    override fun invoke(
        slotSpan: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan {
        // The scope is passed through unchanged, so span can read values such as maxLineSpan.
        return span(slotSpan, items[index])
    }
}
