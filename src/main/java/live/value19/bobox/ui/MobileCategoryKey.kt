package live.value19.bobox.ui

/** Item key for the mobile category list: resolves [key] for the category at a position. */
internal class MobileCategoryKey(private val key: (String) -> Any, private val items: List<String>) :
    (Int) -> Any {
    /**
     * key must give distinct values for distinct categories, because lazy lists reject duplicate
     * keys.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
