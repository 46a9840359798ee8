/*
 * Defines the data for one feature entry and draws it as a row. The row has a tinted square tile
 * holding the icon on the left, followed by the title stacked over the subtitle in the remaining
 * width. FeatureRow reads every field of the Feature it receives and keeps no state of its own, so
 * each row depends only on its argument.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import live.value19.bobox.ui.theme.OnSurfacePrimary
import live.value19.bobox.ui.theme.OnSurfaceSecondary

/**
 * The accent colour is used twice: once at full strength as the icon tint, and once at 12% opacity
 * as the tile background.
 */
data class Feature(
    val icon: ImageVector,
    val title: String,
    val subtitle: String,
    val accent: Color,
)

@Composable
internal fun FeatureRow(feature: Feature) {
    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // The tile is 44 dp square and the 24 dp icon sits centred in it, which leaves a 10 dp
        // margin on every side.
        Box(
            Modifier
                .size(44.dp)
                .background(feature.accent.copy(alpha = 0.12f), RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center
        ) {
            // Passing null as the content description gives the icon no description of its own.
            Icon(feature.icon, null, Modifier.size(24.dp), tint = feature.accent)
        }
        Spacer(Modifier.width(14.dp))
        // weight(1f) gives the text column all the row width left after the 44 dp tile and the 14
        // dp spacer, so the text takes up the rest of the row.
        Column(Modifier.weight(1f)) {
            Text(
                feature.title,
                color = OnSurfacePrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall
            )
            Text(
                feature.subtitle,
                color = OnSurfaceSecondary,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
