package live.value19.bobox.ui

import kotlin.jvm.internal.Lambda

/**
 * Provides null keys for the TvCategoryPanel lazy-list items.
 */
internal object TvCategoryNullKey : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {

    /**
     * Every row gets a null key, so the lazy list keys rows by position.
     */
    override fun invoke(item: Any?): Nothing? = null
}
