package live.value19.bobox.ui

/**
 * Default content type for the TvCategoryPanel lazy-list items: none.
 */
internal object TvCategoryNullContentType : Function1<Any?, Nothing?> {

    /**
     * Every row gets a null content type, so all rows share one.
     */
    override fun invoke(item: Any?): Nothing? = null
}
