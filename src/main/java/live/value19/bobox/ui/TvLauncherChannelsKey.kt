package live.value19.bobox.ui

import kotlin.jvm.functions.Function1

class TvLauncherChannelsKey(
    private val key: Function1<Any?, Any?>,
    private val channels: List<live.value19.bobox.data.db.StreamEntity>,
) : Function1<Int, Any?> {
    /**
     * The index must lie within channels, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? = key(channels[index])
}
