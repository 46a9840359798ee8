/*
 * Forwards each received count to the downstream collector as a Boolean.
 */
package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

private class LiveHasMoreFlowCollector(
    private val downstream: FlowCollector<Boolean>,
    private val limit: Int,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Strict comparison: with limit 10, a count of 10 gives false and 11 gives true.
        downstream.emit(value > limit)
    }
}
