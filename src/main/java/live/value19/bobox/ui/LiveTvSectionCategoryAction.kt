/*
 * A callback bound to one category string; each call passes that string to the view model's
 * setLiveCategory.
 */
package live.value19.bobox.ui

import live.value19.bobox.ui.viewmodel.IptvViewModel

/** Sets the active live category filter. */
internal class LiveTvSectionCategoryAction(
    private val viewModel: IptvViewModel,
    private val cat: String,
) : () -> Unit {
    override fun invoke() {
        viewModel.setLiveCategory(cat)
    }
}
