/*
 * Draws a channel tile made of a full-size image layer and a caption strip stacked inside one Box.
 * The image layer is the channel's cached icon when iconUrl has content, and a centred TV glyph on
 * NavySurface otherwise. The caption strip sits at the bottom over a vertical gradient that fades
 * in from transparent. It holds the channel name and, when one can be parsed from the name, a
 * quality badge. Because Box draws later children on top, the caption is declared after the image
 * so it stays visible over it.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import live.value19.bobox.data.db.StreamEntity
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tv
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import live.value19.bobox.ui.theme.NavySurface
import live.value19.bobox.ui.theme.OnSurfacePrimary
import live.value19.bobox.ui.theme.OnSurfaceTertiary

@Composable
internal fun ColumnScope.LiveTvChannelTile(ch: StreamEntity) {
    // Channel icon fills the tile; a dark gradient overlays the bottom
    val tileShape = RectangleShape
    // The outer Box fills the space the caller gives it, so the tile's size comes entirely from
    // the enclosing layout.
    Box(modifier = Modifier.fillMaxSize()) {
        // isNullOrEmpty sends both a null URL and an empty URL to the glyph fallback, so the image
        // loader only ever receives a URL with content.
        if (!ch.iconUrl.isNullOrEmpty()) {
            // ContentScale.Fit keeps the whole icon visible at any aspect ratio, and the dark
            // background fills the leftover space around it.
            CachedAsyncImage(
                ch.iconUrl,
                ch.name,
                Modifier
                    .fillMaxSize()
                    .background(Color(0xFF0A0D14), shape = tileShape),
                ContentScale.Fit
            )
        } else {
            // This fallback fills the tile just as the image would, so the caption overlay sits in
            // the same place either way.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(NavySurface, shape = tileShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.Tv,
                    contentDescription = ch.name,
                    tint = OnSurfaceTertiary,
                    modifier = Modifier.size(32.dp)
                )
            }
        }
        // Name + quality badge overlaid at the bottom of the tile
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color(0xCC0A0A0F)
                        )
                    )
                )
                .padding(horizontal = 8.dp, vertical = 7.dp)
        ) {
            // The Column puts the badge directly under the name inside the gradient strip.
            Column {
                // One line with an ellipsis keeps the strip's height fixed however long the
                // channel name is.
                Text(
                    text = ch.name,
                    color = OnSurfacePrimary,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyMedium
                )
                // The badge comes from the channel name alone; when parseQualityBadge returns
                // null, nothing is added and the strip holds only the name.
                parseQualityBadge(ch.name)?.let {
                    QualityBadge(it)
                }
            }
        }
    }
}
