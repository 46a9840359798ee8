package live.value19.bobox.ui

import kotlin.jvm.functions.Function1

class TvLauncherMoviesContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<live.value19.bobox.data.db.StreamEntity>,
) : Function1<Int, Any?> {
    /**
     * The type is looked up per item at the given row index.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
