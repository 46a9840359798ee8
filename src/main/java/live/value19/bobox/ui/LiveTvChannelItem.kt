/*
 * Draws one live TV channel as a row and, through LiveTvChannelCell, as a 16:9 grid card. The row
 * reads the channel's fields from StreamEntity and the programme details from EpgInfo, and shows
 * the channel's number, logo, name, the current and next programme and a progress bar. Its buttons
 * call the view model for catch-up, favourite and play. The cell holds the channel list and a
 * click callback, looks up the channel by position and leaves the card's content to
 * LiveTvChannelTile. The row and the cell share no state.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.theme.GoldAccent
import live.value19.bobox.ui.theme.NavySurface
import live.value19.bobox.ui.viewmodel.EpgInfo
import live.value19.bobox.ui.viewmodel.IptvViewModel

/**
 * Single channel row of the live TV section.
 */
@Composable
internal fun LiveTvChannelItem(
    index: Int,
    ch: StreamEntity,
    viewModel: IptvViewModel,
    epg: EpgInfo
) {
    // The row fills the size its parent gives it. Because padding comes after background and
    // border, the content sits 12 dp inside the sides and 10 dp inside the top and bottom edge.
    Row(
        modifier          = Modifier.fillMaxSize()
            .background(Brush.horizontalGradient(listOf(Color(0xFF16202F), Color(0xFF0E1622))))
            .border(1.dp, Color(0xFF1E2740), RoundedCornerShape(16.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The index counts from zero, so index 0 shows "1". A fixed 28 dp width keeps the logos
        // lined up whether the number has one digit or two.
        Text((index + 1).toString(), Modifier.width(28.dp),
            color = Color(0xFF5A6480), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium)
        // Clipping to 12 dp corners before the background keeps both the dark fill and the logo
        // inside the rounded frame.
        Box(
            modifier          = Modifier.size(60.dp).clip(RoundedCornerShape(12.dp)).background(Color(0xFF0A0F1A))
                .border(1.dp, Color(0xFF232D42), RoundedCornerShape(12.dp)),
            contentAlignment  = Alignment.Center
        ) {
            // A null URL and an empty URL both fall back to the TV icon. Only the fallback icon
            // carries the channel name as its content description.
            if (!ch.iconUrl.isNullOrEmpty()) {
                // Fit scales the logo so all of it stays visible inside a 6 dp inset, without
                // cropping.
                CachedAsyncImage(ch.iconUrl, null, Modifier.fillMaxSize().padding(6.dp), ContentScale.Fit)
            } else {
                Icon(Icons.Filled.Tv, contentDescription = ch.name, modifier = Modifier.size(28.dp), tint = Color(0xFF3B4560))
            }
            // Live indicator dot in the top end corner of the logo
            Box(
                Modifier.align(Alignment.TopEnd).padding(5.dp).size(7.dp)
                    .clip(CircleShape).background(Color(0xFFFF3B30))
                    .border(1.5.dp, Color(0xFF0A0F1A), CircleShape)
            )
        }
        // Weight 1 gives this column all the width left after the fixed-width number, logo and
        // buttons, so long text is cut short instead of pushing the buttons out of the row.
        Column(Modifier.weight(1f)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The name is the only weighted child, so the badge and time slot keep their
                // natural width and the name shrinks and ends in an ellipsis.
                Text(ch.name, Modifier.weight(1f), color = Color(0xFFF4F6FA), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                
                // The badge is worked out from the channel name on each recomposition. A null
                // result leaves out both the badge and its spacer.
                val badge = parseQualityBadge(ch.name)
                if (badge != null) {
                    Spacer(Modifier.width(6.dp))
                    QualityBadge(badge)
                }
                Spacer(Modifier.width(10.dp))
                Text(
                    text = epg.currentTimeSlot,
                    color = Color(0xFF8E9BB3),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelMedium,
                    maxLines = 1
                )
            }

            Spacer(Modifier.height(6.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Surface(shape = RoundedCornerShape(4.dp), color = GoldAccent) {
                    Text(
                        "NOW",
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                        color = Color.Black,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                Spacer(Modifier.width(7.dp))
                Text(
                    text = epg.currentTitle,
                    color = Color(0xFFDDE3EE),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            Spacer(Modifier.height(7.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(Color(0xFF1E2A40))
            ) {
                // The clamp keeps the bar inside its track: a progress of 1.3 draws a full bar and
                // -0.2 draws none. fillMaxHeight matches the 4 dp track.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(epg.progress.coerceIn(0f, 1f))
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(3.dp))
                        .background(
                            Brush.horizontalGradient(listOf(GoldAccent, Color(0xFFEC4899)))
                        )
                )
            }

            Spacer(Modifier.height(6.dp))
            // The label is built as "Next · " followed by nextTitle.
            Text(
                text = "Next · ${epg.nextTitle}",
                color = Color(0xFF8E9BB3),
                style = MaterialTheme.typography.labelMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

        }
        // The catch-up button appears only when tvArchive is exactly 1. Any other value hides it.
        if (ch.tvArchive == 1) {
            IconButton(
                onClick = { viewModel.playCatchupFromStart(ch) },
                modifier = Modifier.size(38.dp)
            ) {
                Text("⌚", style = MaterialTheme.typography.titleMedium)
            }
        }
        // Favourite above play, so the two buttons take one button's width and the name stays readable.
        Column {
            // remember, keyed on viewModel and ch, keeps one action object across recompositions
            // and rebuilds it only when either key changes.
            IconButton(
                onClick = remember(viewModel, ch) { LiveTvChannelFavoriteAction(viewModel, ch) },
                modifier = Modifier.size(38.dp)
            ) {
                FavoriteIcon(ch)
            }
            IconButton(
                onClick = { viewModel.playStream(ch) },
                modifier = Modifier.size(38.dp)
            ) {
                Text("▶", style = MaterialTheme.typography.titleMedium)
            }
        }
    }
}

/** Grid cell for the channel at index [index]: a 16:9 card that opens the channel on click. */
internal class LiveTvChannelCell(
    private val items: List<StreamEntity>,
    private val onChannelClick: (StreamEntity) -> Unit
) {
    /**
     * This lets an instance be called like a composable item lambda with a scope and a position.
     */
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // index must lie within items, or List.get throws IndexOutOfBoundsException. The grid's
        // item count has to match items.size.
        val channel = items[index]
        // The click lambda passes on the same channel that was looked up for this cell.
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
                    containerColor = NavySurface
                )
        ) {
            // The card only frames the cell. The channel's visible content comes from
            // LiveTvChannelTile.
            LiveTvChannelTile(channel)
        }
        }

}
