/*
 * A flow that only starts its source when collected, and passes each playlist through
 * Map1Collector.
 */
package live.value19.bobox.ui.viewmodel

internal class Map1(val source: kotlinx.coroutines.flow.Flow<live.value19.bobox.data.db.PlaylistEntity?>) : kotlinx.coroutines.flow.Flow<kotlin.String?> {
    public override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<kotlin.String?>) {
        source.collect(Map1Collector(collector))
}
}
