/*
 * Click action that writes its movie into a shared state holder, so readers of
 * `selectedMovieDetail` see the new selection.
 */
package live.value19.bobox.ui

import androidx.compose.runtime.MutableState
import live.value19.bobox.data.db.StreamEntity

/** Opens the detail view for [movie]. */
internal class MoviesSectionSelectDetail(
    private val movie: StreamEntity,
    private val selectedMovieDetail: MutableState<StreamEntity?>
) : () -> Unit {
    override fun invoke() {
        selectedMovieDetail.value = movie
    }
}
