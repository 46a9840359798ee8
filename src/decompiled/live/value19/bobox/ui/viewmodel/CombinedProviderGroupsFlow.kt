package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/** Combines the provider group flows into one list sorted by name, ignoring case. */
class CombinedProviderGroupsFlow(
    private val flowArray: Array<Flow<ProviderGroup>>
) : Flow<List<ProviderGroup>> {
    override suspend fun collect(collector: FlowCollector<List<ProviderGroup>>) {
        val flows = flowArray
        // Emits only after every flow has produced a value, then again on each change. Names
        // differing only in case keep their combined order.
        combine(*flows) { arr ->
            arr.toList().sortedBy { it.name.lowercase() }
        }.collect(collector)
    }
}
