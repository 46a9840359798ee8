package live.value19.bobox.ui

/**
 * Default content type for an episode item: none.
 */
internal object EpisodeNullContentType : (Any?) -> Nothing? {
    /**
     * Returning null for every item gives all episodes the same content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
