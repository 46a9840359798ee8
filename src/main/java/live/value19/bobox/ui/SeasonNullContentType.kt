package live.value19.bobox.ui

import kotlin.jvm.internal.Lambda

/**
 * Default content type for a season item: none.
 */
internal object SeasonNullContentType : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    /**
     * Returning null for every item gives all seasons the same content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
