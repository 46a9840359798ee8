/*
 * Wraps each emitted playlist in a one-element list so downstream always gets a list. A null
 * playlist becomes an empty list, never null.
 */
package live.value19.bobox.ui.viewmodel

internal class Map2Collector(private val collector: kotlinx.coroutines.flow.FlowCollector<kotlin.collections.List<live.value19.bobox.data.db.PlaylistEntity>>) : kotlinx.coroutines.flow.FlowCollector<live.value19.bobox.data.db.PlaylistEntity?> {
    override suspend fun emit(value: live.value19.bobox.data.db.PlaylistEntity?) {
        collector.emit(if (value != null) listOf(value) else emptyList())
}
}
