package live.value19.bobox.ui

import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

// Scrolls the legal text forward by the given amount.
internal fun settingsLegalScrollForward(
    scrollState: LazyListState,
    scrollAmount: Int,
): suspend CoroutineScope.() -> Unit = {
    scrollState.animateScrollBy(scrollAmount.toFloat(), tween())
}
