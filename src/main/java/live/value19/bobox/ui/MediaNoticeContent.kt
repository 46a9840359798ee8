/*
 * Draws the media notice: a gold semibold heading, a small gap, then the disclaimer body in
 * secondary text. acceptButtonContent supplies the bold white accept label.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun mediaNoticeContent(columnScope: ColumnScope) {
    // The 16dp padding insets the heading and the body together inside whatever container calls
    // this.
    Column(modifier = Modifier.padding(16.dp)) {
        Text(text = "Media Player Notice", color = Gold, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        Spacer(modifier = Modifier.height(6.dp))
        // The 19sp line height against 13sp text gives the long multi-line disclaimer extra
        // spacing.
        Text(text = "BOB OX is a media player application. No playlists, channels or content are included. Users must provide their own legally obtained playlists. To upload your playlist visit www.playlist-portal.example and click \"My Device\".", color = TextSecondary, fontSize = 13.sp, lineHeight = 19.sp)
    }
}

@Composable
internal fun acceptButtonContent(rowScope: androidx.compose.foundation.layout.RowScope) {
    // Only the label is drawn here; any button around it comes from the caller.
    Text(text = "Accept & Continue", color = Color.White, fontWeight = FontWeight.Bold)
}
