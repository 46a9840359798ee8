package live.value19.bobox.ui

/** Default content type for the mobile category list: always null. */
internal object MobileCategoryNullContentType : (Any?) -> Nothing? {
    /**
     * This ignores its argument and returns null, so every item shares one content type.
     */
    override fun invoke(it: Any?): Nothing? = null
}
