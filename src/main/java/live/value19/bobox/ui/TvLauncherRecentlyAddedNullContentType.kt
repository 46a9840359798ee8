package live.value19.bobox.ui

import kotlin.jvm.functions.Function1

/**
 * Every item maps to null, so all rows share one content type.
 */
object TvLauncherRecentlyAddedNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
