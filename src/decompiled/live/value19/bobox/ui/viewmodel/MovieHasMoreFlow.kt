package live.value19.bobox.ui.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Emits whether the count exceeds [limit]. */
private fun Flow<Int>.movieHasMoreFlow(limit: Int) =
    map { count ->
        count > limit
    }
