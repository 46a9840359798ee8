package live.value19.bobox.ui

/**
 * Default content type for a season item: none.
 */
internal object SeasonNullContentType : (Any?) -> Nothing? {
    /**
     * Returning null for every item gives all seasons the same content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
