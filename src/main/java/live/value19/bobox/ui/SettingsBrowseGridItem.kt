/*
 * Shows one stream in a lazy grid cell as a PosterCard whose click passes that stream to onClick.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import live.value19.bobox.data.db.StreamEntity

@Composable
internal fun LazyGridItemScope.SettingsBrowseGridItem(
    stream: StreamEntity,
    onClick: (StreamEntity) -> Unit,
) {
    PosterCard(stream) {
        onClick(stream)
    }
}
