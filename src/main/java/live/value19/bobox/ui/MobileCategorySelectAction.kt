package live.value19.bobox.ui

/** Selects [cat] in the mobile category browser. */
internal class MobileCategorySelectAction(
    private val onSelectCategory: (String) -> Unit,
    private val cat: String
) : () -> Unit {
    /**
     * Holding cat lets one instance per category be passed as a no-argument click handler.
     */
    override fun invoke() {
        onSelectCategory(cat)
    }
}
