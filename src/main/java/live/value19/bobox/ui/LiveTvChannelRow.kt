/*
 * Draws one channel of a lazy list as a focusable card and chooses which EPG data to show.
 * `invoke` runs once per list index. It reads the channel at that index and caches a fallback EPG
 * from the view model. It then starts a load that can fill a state holder, and passes the chosen
 * EPG to `LiveTvChannelItem`.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.theme.AppColors
import live.value19.bobox.ui.viewmodel.EpgInfo
import live.value19.bobox.ui.viewmodel.IptvViewModel

/** List row for the channel at index [i]; loaded EPG data is preferred over the fallback. */
internal class LiveTvChannelRow(
    private val items: List<StreamEntity>,
    private val viewModel: IptvViewModel,
    private val onChannelClick: (StreamEntity) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int
    ) {
        // `i` must be a valid index into `items`, or the lookup throws.
        val channel = items[i]
        // The fallback is cached by channel name, so it is computed again only when the name
        // changes.
        val fallbackEpg =
            remember(channel.name) {
                viewModel.getEpgForChannel(channel.name, i)
        }
        // This starts as null, so the fallback shows until `liveTvRealEpg`, which receives this
        // state, writes a value.
        val realEpg = remember { mutableStateOf<EpgInfo?>(null) }
        // The effect is keyed on the channel id, so the load restarts when this row shows another
        // channel.
        LaunchedEffect(channel.id) {
            liveTvRealEpg(viewModel, channel, realEpg)
        }
        // Loaded data wins as soon as it is non-null.
        val epg = realEpg.value ?: fallbackEpg
        Card(
            onClick = { onChannelClick(channel) },
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .tvFocus(shape = RoundedCornerShape(16.dp), scaleOnFocus = false)
                .testTag("channel_item_card_" + channel.id),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = AppColors.channelCard)
        ) {
            LiveTvChannelItem(i, channel, viewModel, epg)
        }
        }
}
