/*
 * Draws one full-width, clickable channel row: a play icon, a 12 dp gap and the channel's name.
 * The isActive flag only switches the icon between filled and outlined and picks the icon tint and
 * text color. Tapping anywhere in the row passes this channel to onChannelSelect.
 */
package live.value19.bobox.ui.player

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.theme.GoldAccent

@Composable
fun ChannelItem(
    channel: StreamEntity,
    isActive: Boolean,
    onChannelSelect: (StreamEntity) -> Unit
) {
    // clickable comes before padding, so the 14 dp inset is part of the touch target and the whole
    // padded row responds to taps.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onChannelSelect(channel) }
            .padding(14.dp)
    ) {
        Icon(
            imageVector = if (isActive) androidx.compose.material.icons.Icons.Filled.PlayArrow else Icons.Outlined.PlayArrow,
            contentDescription = "Play",
            tint = if (isActive) GoldAccent else Color(0xFF8E9BB3),
            modifier = Modifier.size(24.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        // maxLines = 1 keeps every row one line tall, so a longer name is cut off instead of
        // wrapping.
        Text(
            text = channel.name,
            color = if (isActive) Color(0xFFF4F6FA) else Color(0xFFDDE3EE),
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
