package live.value19.bobox.ui

/**
 * Selects a category in TvCategoryPanel.
 */
internal class TvCategoryClickAction(
    private val onSelect: (String?) -> Unit,
    private val value: String?
) : Function0<Unit> {

    /**
     * The captured value is passed on unchanged, null included.
     */
    override fun invoke() { onSelect(value) }
}
