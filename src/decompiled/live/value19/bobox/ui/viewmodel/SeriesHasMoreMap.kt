/*
 * Emits true for each list from the source that holds more than limit entries, for example 21
 * streams with limit 20 give true.
 */
package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import live.value19.bobox.data.db.StreamEntity

/**
 * Флоу: есть ли в источнике больше [limit] записей.
 */
class SeriesHasMoreMap(
    private val source: Flow<List<StreamEntity>>,
    private val limit: Int
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        var count = 0
        source.collect { streams ->
            count = streams.size
            // Exactly limit entries gives false.
            collector.emit(count > limit)
        }
    }
}
