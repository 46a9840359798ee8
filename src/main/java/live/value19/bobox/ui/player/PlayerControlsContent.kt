/*
 * Small composables that draw the player's control icons and fixed labels, each with its own
 * hard-coded text, size, and white tint or theme colour. They hold no state and take no
 * parameters, so callers place and wire them. The two that emit several siblings rely on the
 * caller's Row-like scope, and the two empty-list messages lay themselves out in a centred,
 * padded, full-width box.
 */
package live.value19.bobox.ui.player

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ClosedCaption
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FastRewind
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * No size modifier is set, so this and the other unsized icons take the Icon's default size; the
 * content description is what accessibility services announce.
 */
@Composable
internal fun exitPlayerIcon() = Icon(
    imageVector = Icons.Filled.ExitToApp,
    contentDescription = "Exit Player",
    tint = Color.White
)

@Composable
internal fun lastChannelIcon() = Icon(
    imageVector = Icons.Filled.SwapHoriz,
    contentDescription = "Last Channel",
    tint = Color.White
)

/**
 * Set to 38 dp, larger than the unsized icons, matching fastForwardIcon so the seek pair stays the
 * same size.
 */
@Composable
internal fun rewindIcon() = Icon(
    imageVector = Icons.Filled.FastRewind,
    contentDescription = "Rewind",
    modifier = Modifier.size(38.dp),
    tint = Color.White
)

@Composable
internal fun fastForwardIcon() = Icon(
    imageVector = Icons.Filled.FastForward,
    contentDescription = "Fast Forward",
    modifier = Modifier.size(38.dp),
    tint = Color.White
)

/**
 * The down arrow stands for the next channel and the up arrow in previousChannelIcon for the
 * previous one.
 */
@Composable
internal fun nextChannelIcon() = Icon(
    imageVector = Icons.Filled.KeyboardArrowDown,
    contentDescription = "Next Channel",
    tint = Color.White
)

@Composable
internal fun previousChannelIcon() = Icon(
    imageVector = Icons.Filled.KeyboardArrowUp,
    contentDescription = "Previous Channel",
    tint = Color.White
)

@Composable
internal fun channelsDrawerIcon() = Icon(
    imageVector = Icons.Filled.Menu,
    contentDescription = "Channels Drawer",
    tint = Color.White
)

/**
 * Emits the icon, spacer and label as siblings with no layout of its own, so the caller must place
 * it inside a Row-like scope; the horizontal Spacer only separates them there.
 */
@Composable
internal fun tracksSelectionIcon() {
    Icon(
        imageVector = Icons.Filled.ClosedCaption,
        contentDescription = "Tracks Selection",
        tint = Color.White
    )
    Spacer(modifier = Modifier.width(6.dp))
    Text(
        text = "Tracks",
        color = Color.White,
        style = MaterialTheme.typography.titleSmall
    )
}

/**
 * A semi-bold titleLarge heading; the explicit fontWeight overrides the style's own weight.
 */
@Composable
internal fun audioVideoTracksLabel() = Text(
    text = "Audio & Video Tracks",
    color = Color.White,
    fontWeight = FontWeight.SemiBold,
    style = MaterialTheme.typography.titleLarge
)

/**
 * Uses the theme's primary colour rather than white, so it follows the colour scheme.
 */
@Composable
internal fun closeLabel() = Text(
    text = "Close",
    color = MaterialTheme.colorScheme.primary,
    fontWeight = FontWeight.SemiBold
)

/**
 * fillMaxWidth with fraction 1.0 is the full width; the 24 dp padding keeps the centred message
 * off the edges.
 */
@Composable
internal fun noAudioTracksMessage() = Box(
    modifier = Modifier.fillMaxWidth(fraction = 1.0f).padding(24.dp),
    contentAlignment = Alignment.Center
) {
    // Color.Unspecified makes Text take its colour from the style or, when that is unspecified
    // too, from the surrounding content colour.
    Text(
        text = "No audio tracks available",
        color = Color.Unspecified,
        style = MaterialTheme.typography.titleSmall
    )
}

@Composable
internal fun noSubtitleTracksMessage() = Box(
    modifier = Modifier.fillMaxWidth(fraction = 1.0f).padding(24.dp),
    contentAlignment = Alignment.Center
) {
    Text(
        text = "No subtitle tracks available",
        color = Color.Unspecified,
        style = MaterialTheme.typography.titleSmall
    )
}

/**
 * Emits its parts as siblings with no layout of its own, so the caller must place it inside a
 * Row-like scope such as a button's content.
 */
@Composable
internal fun tryAgainContent() {
    // The null description marks the icon as decorative; the Try Again text beside it carries the
    // meaning.
    Icon(
        imageVector = Icons.Default.ErrorOutline,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = Color.White
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(
        text = "Try Again",
        color = Color.White,
        fontWeight = FontWeight.Bold
    )
}
