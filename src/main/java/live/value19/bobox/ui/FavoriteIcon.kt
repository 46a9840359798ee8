/*
 * Both the icon and the tint switch on the same ch.isFavorite check, so they always change
 * together. The size stays at 24dp and the content description stays the same whichever state is
 * shown.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import live.value19.bobox.data.db.StreamEntity
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder

/** Favorite icon, icon and tint chosen by whether the channel is a favorite. */
@Composable
internal fun FavoriteIcon(ch: StreamEntity) {
    Icon(
        imageVector = if (ch.isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
        contentDescription = "Favorite",
        tint = if (ch.isFavorite) Color(0xFFEC4899) else Color(0xFF5A6480),
        modifier = Modifier.size(24.dp)
    )
}
