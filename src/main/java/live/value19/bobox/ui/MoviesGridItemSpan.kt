/*
 * Maps a grid index to a GridItemSpan by passing the span scope and the StreamEntity at that index
 * to span. An index outside items throws.
 */
package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class MoviesGridItemSpan(
    private val span: (LazyGridItemSpanScope, StreamEntity) -> GridItemSpan,
    private val items: List<StreamEntity>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
    }
}
