/*
 * Zero-argument action that passes its fixed category to `setMovieCategory` on the view model.
 */
package live.value19.bobox.ui

import live.value19.bobox.ui.viewmodel.IptvViewModel

/** Makes [cat] the current movie category. */
internal class MoviesSectionSetCategory(
    private val viewModel: IptvViewModel,
    private val cat: String
) : () -> Unit {
    override fun invoke() {
        viewModel.setMovieCategory(cat)
    }
}
