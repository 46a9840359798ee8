/*
 * Emits downstream whether each count exceeds the limit, and the value must be an Int or the cast
 * throws.
 */
package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class SeriesHasMoreCollector<T>(
    private val downstream: FlowCollector<Boolean>,
    private val limit: Int
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val count = value as Int
        downstream.emit(count > limit)
    }
}
