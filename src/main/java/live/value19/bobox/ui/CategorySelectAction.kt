/*
 * Wraps one view model and one category as a no-argument callback that selects that series
 * category when invoked.
 */
package live.value19.bobox.ui

import live.value19.bobox.ui.viewmodel.IptvViewModel

internal class CategorySelectAction(
    private val viewModel: IptvViewModel,
    private val cat: String,
) : () -> Unit {
    override fun invoke() {
        viewModel.setSeriesCategory(cat)
    }
}
