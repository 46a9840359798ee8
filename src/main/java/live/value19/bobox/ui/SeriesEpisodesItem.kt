/*
 * Shows one episode of a series as a full-width card with a faint primary-coloured border.
 * Selecting the card passes both the series entity and the episode to the view model's playEpisode
 * and then calls the caller's onDismiss. The card holds a single padded line of white text built
 * from the episode number and title.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import live.value19.bobox.data.api.XtreamEpisode
import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.theme.NavySurface
import live.value19.bobox.ui.viewmodel.IptvViewModel

/**
 * One focusable card per episode. A click plays this episode of the given series and then calls
 * onDismiss.
 */
@Composable
internal fun SeriesEpisodesItem(
    ep: XtreamEpisode,
    viewModel: IptvViewModel,
    series: StreamEntity,
    onDismiss: () -> Unit,
) {
    // The same 12 dp rounded shape is passed to tvFocus and to the card's own shape parameter, so
    // both use identical corners.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .tvFocus(RoundedCornerShape(12.dp))
            .clickable {
                // Playback starts first; the callback then closes the detail.
                viewModel.playEpisode(series, ep)
                // This runs only after playEpisode has returned, so a caller that closes the
                // detail here still has the episode handed off first.
                onDismiss()
            },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = NavySurface),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)),
    ) {
        // For example, episodeNum 3 and title Pilot give the label "Ep 3: Pilot". Both values are
        // inserted as their string forms.
        Text(
            text = "Ep ${ep.episodeNum}: ${ep.title}",
            modifier = Modifier.padding(16.dp),
            color = Color.White,
        )
    }
}
