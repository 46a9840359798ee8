/*
 * Draws one episode as a full-width row with four parts in order: a green gradient accent bar, a
 * tinted badge showing the episode number, a text column with an "Episode N" label above the
 * title, and a green play badge. The class keeps one episode and draws it when the instance is
 * called through its invoke operator. The row has no click handler of its own.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import live.value19.bobox.data.api.XtreamEpisode
import live.value19.bobox.ui.theme.OnSurfacePrimary
import live.value19.bobox.ui.theme.StatusSuccess

/**
 * Keeps one episode. Because invoke is an operator, a caller can use the instance as a composable
 * lambda, as in content(scope).
 */
internal class EpisodeCardContent(
    private val episode: XtreamEpisode,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The row centers its children vertically. The 56dp accent bar sets its minimum height,
        // and the text column can make it taller because it adds 12dp of padding above and below
        // its two lines.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Accent bar on the leading edge of the card
            Box(
                modifier = Modifier
                    .width(3.dp)
                    .height(56.dp)
                    .background(
                        Brush.verticalGradient(listOf(StatusSuccess, StatusSuccess.copy(alpha = 0.2f))),
                        RoundedCornerShape(topStart = 12.dp, bottomStart = 12.dp)
                    )
            )

            Spacer(Modifier.width(12.dp))
            // The number badge is a 36dp square filled with the primary color at 12% alpha.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f), RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.Center
            ) {
                // The episode number appears twice: here in the badge and again in the "Episode N"
                // label of the text column.
                Text(
                    text = episode.episodeNum.toString(),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelLarge
                )
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column whatever width the fixed parts leave. Those take 3
            // + 12 + 36 + 12 + 32 + 12 = 107dp, so on a 400dp row the column gets 293dp.
            Column(modifier = Modifier.weight(1f).padding(vertical = 12.dp)) {
                Text(
                    "Episode ${episode.episodeNum}",
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.5.sp,
                    style = MaterialTheme.typography.labelSmall
                )
                Spacer(Modifier.height(2.dp))
                // The title is capped at one line with an ellipsis, so a long title is cut off
                // instead of wrapping onto more lines.
                Text(
                    episode.title,
                    color = OnSurfacePrimary,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // The play badge only shows an icon, which has the content description "Play". The row
            // does not handle clicks itself.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(StatusSuccess.copy(alpha = 0.12f), RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    Icons.Default.PlayArrow,
                    contentDescription = "Play",
                    modifier = Modifier.size(18.dp),
                    tint = StatusSuccess
                )
            }
            // Adds a 12dp gap after the play badge so it does not touch the end edge of the row.
            Spacer(Modifier.width(12.dp))
        }
    }
}
