package live.value19.bobox.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Maps a cell index to the span of the stream at that index.
internal fun <T> settingsBrowseGridItemSpan(
    span: LazyGridItemSpanScope.(T) -> GridItemSpan,
    items: List<T>,
): LazyGridItemSpanScope.(Int) -> GridItemSpan =
    { index -> span(items[index]) }
