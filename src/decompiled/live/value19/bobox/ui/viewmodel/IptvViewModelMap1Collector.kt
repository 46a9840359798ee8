/*
 * Passes each playlist's provider name downstream; a null playlist emits null instead of being
 * skipped.
 */
package live.value19.bobox.ui.viewmodel

internal class Map1Collector(private val collector: kotlinx.coroutines.flow.FlowCollector<kotlin.String?>) : kotlinx.coroutines.flow.FlowCollector<live.value19.bobox.data.db.PlaylistEntity?> {
    override suspend fun emit(value: live.value19.bobox.data.db.PlaylistEntity?) {
        collector.emit(value?.providerName)
}
}
