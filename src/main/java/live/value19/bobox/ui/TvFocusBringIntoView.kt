package live.value19.bobox.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester

@OptIn(ExperimentalFoundationApi::class)
/** Scrolls the requester's element fully into view (no explicit rectangle). */
internal suspend fun tvFocusBringIntoView(bringIntoViewRequester: BringIntoViewRequester) {
    // Suspends until scrolling ends, so callers need a coroutine scope.
    bringIntoViewRequester.bringIntoView(null)
}
