package live.value19.bobox.ui

import kotlin.jvm.functions.Function1

class TvLauncherChannelsContentType(
    private val contentType: Function1<Any?, Any?>,
    private val channels: List<live.value19.bobox.data.db.StreamEntity>,
) : Function1<Int, Any?> {
    /**
     * The type is looked up per channel at the given row index.
     */
    override fun invoke(index: Int): Any? = contentType(channels[index])
}
