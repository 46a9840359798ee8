package live.value19.bobox.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import live.value19.bobox.data.db.StreamEntity

/** Grid cell for the channel at index [i]: a 16:9 card that opens the channel on click. */
internal class LiveTvChannelItem(
    private val items: List<StreamEntity>,
    private val onChannelClick: (StreamEntity) -> Unit
) : kotlin.jvm.internal.Lambda<Unit>(4),
    kotlin.jvm.functions.Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        i: Int,
        composer: Composer,
        changed: Int
    ) {
        // The channel is read once and captured, so the click reports the channel that was drawn.
        val channel = items[i]
        // Width fills the cell and height follows 16:9, so a 320dp cell is 180dp tall. The focus
        // outline uses the same 12dp corner radius as the card so the two line up.
        Card(
            onClick = { onChannelClick(channel) },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .tvFocus(shape = RoundedCornerShape(12.dp)),
            shape = RoundedCornerShape(12.dp),
            colors =
                CardDefaults.cardColors(
                    containerColor = Color(0xFF121A27)
                )
        ) {
            // The card only frames the cell. The channel's visible content comes from
            // LiveTvChannelContent.
            LiveTvChannelContent(channel)
        }
        }

}
