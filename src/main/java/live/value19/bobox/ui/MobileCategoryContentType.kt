package live.value19.bobox.ui

/** Content type for the mobile category list: resolves [contentType] for the category at a position. */
internal class MobileCategoryContentType(
    private val contentType: (String) -> Any?,
    private val items: List<String>
) : (Int) -> Any? {
    /**
     * A null result is allowed. Equal content types let items reuse each other's compositions.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
