package live.value19.bobox.ui

import kotlin.jvm.functions.Function1

class TvLauncherSeriesKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<live.value19.bobox.data.db.StreamEntity>,
) : Function1<Int, Any?> {
    /**
     * The index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
