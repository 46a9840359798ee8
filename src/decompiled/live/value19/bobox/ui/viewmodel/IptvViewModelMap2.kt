/*
 * A flow that turns each nullable playlist from its source into a list by collecting through
 * Map2Collector.
 */
package live.value19.bobox.ui.viewmodel

internal class Map2(val source: kotlinx.coroutines.flow.Flow<live.value19.bobox.data.db.PlaylistEntity?>) : kotlinx.coroutines.flow.Flow<kotlin.collections.List<live.value19.bobox.data.db.PlaylistEntity>> {
    public override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<kotlin.collections.List<live.value19.bobox.data.db.PlaylistEntity>>) {
        source.collect(Map2Collector(collector))
}
}
