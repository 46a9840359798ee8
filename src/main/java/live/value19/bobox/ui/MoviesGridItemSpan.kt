package live.value19.bobox.ui

import live.value19.bobox.data.db.StreamEntity
import unnamed.d32
import unnamed.od1

/**
 * Computes the span of the movie at index. An index outside items throws.
 */
class MoviesGridItemSpan(
    private val span: (d32, StreamEntity) -> od1,
    private val items: List<StreamEntity>,
) : (d32, Int) -> od1 {
    override fun invoke(scope: d32, index: Int): od1 {
        return span(scope, items[index])
    }
}
