package live.value19.bobox.ui

import kotlin.jvm.internal.Lambda

/**
 * Default content type for an episode item: none.
 */
internal object EpisodeNullContentType : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    /**
     * Returning null for every item gives all episodes the same content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
