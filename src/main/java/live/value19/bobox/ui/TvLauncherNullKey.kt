package live.value19.bobox.ui

import kotlin.jvm.internal.Lambda

/**
 * Provides null keys for the TvLauncherHome recently played items.
 */
internal object TvLauncherNullKey : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {

    /**
     * Every item gets a null key, so the lazy list keys items by position.
     */
    override fun invoke(item: Any?): Nothing? = null
}
