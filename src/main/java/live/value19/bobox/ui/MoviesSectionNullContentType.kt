package live.value19.bobox.ui

/** Default content type for the movie list: always null. */
internal object MoviesSectionNullContentType : (Any?) -> Nothing? {
    /**
     * This ignores its argument and returns null, so every movie shares one content type.
     */
    override fun invoke(it: Any?): Nothing? = null
}
