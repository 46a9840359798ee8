/*
 * Renders one selectable row of a category list from a (category, label) pair chosen by index. A
 * row whose category equals activeCat gets a purple gradient background, a gold indicator bar,
 * bold light text and a gold icon tint, while other rows stay muted. A null category gets the Apps
 * icon, the literal "Favorites" gets the heart icon, and other rows show only the bar and the
 * label. Clicking a row passes its category to onSelect through a remembered
 * TvCategoryClickAction.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import live.value19.bobox.ui.theme.GoldAccent
import live.value19.bobox.ui.theme.GoldLight

/**
 * Renders one category entry of TvCategoryPanel.
 */
internal class TvCategoryItemContent(
    private val items: List<Pair<String?, String>>,
    private val activeCat: String?,
    private val onSelect: (String?) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {

        // An index outside items throws IndexOutOfBoundsException.
        val item = items[index]

        val category = item.first
        val label = item.second
        // This is plain equality, so a null activeCat marks the null-category row as active, and
        // duplicate categories would all show as active.
        val isActive = activeCat == category

        val icon = when (category) {
            null -> Icons.Filled.Apps
            "Favorites" -> Icons.Filled.Favorite
            else -> null
        }

        // The clip comes before the later drawing modifiers, so the selected background is cut to
        // the 12 dp rounded corners.
        val focusModifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .tvFocus(shape = RoundedCornerShape(12.dp))

        val selectedModifier = if (isActive) {
            // The gradient runs horizontally from 20% to about 8% alpha of the same purple. An end
            // x of positive infinity makes it span the full row width.
            Modifier.background(
                brush = androidx.compose.ui.graphics.Brush.linearGradient(
                    colors = listOf(
                        Color(0x338B5CF6),
                        Color(0x148B5CF6)
                    ),
                    start = Offset.Zero,
                    end = Offset(Float.POSITIVE_INFINITY, 0f)
                ),
                shape = RoundedCornerShape(12.dp)
            )
        } else {
            // This is an empty modifier, so inactive rows draw no background of their own.
            Modifier
        }

        // Keyed on onSelect and category, so the same click object is reused across recompositions
        // until either of them changes.
        val onClick = remember(onSelect, category) { TvCategoryClickAction(onSelect, category) }

        // Padding comes after clickable, so the 11/10 dp inset lies inside the clickable area. The
        // indicator bar keeps its 3 dp width even when the row is inactive and only its colour
        // changes, so labels line up across rows.
        Row(
            modifier = (focusModifier.then(selectedModifier))
                .clickable(onClick = onClick)
                .padding(horizontal = 11.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(9.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Selection indicator bar
            Box(
                modifier = Modifier
                    .width(3.dp)
                    .height(16.dp)
                    .background(
                        color = if (isActive) GoldAccent else Color.Unspecified,
                        shape = RoundedCornerShape(2.dp)
                    )
            )

            // Rows without an icon skip it, so their label follows the bar after a single 9 dp
            // gap.
            if (icon != null) {

                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = when {
                        // Favorites keeps its amber tint even when active, so only the
                        // null-category row switches between gold and grey.
                        category == "Favorites" -> Color(0xFFFFC107)
                        isActive -> GoldLight
                        else -> Color(0xFF6B7690)
                    }
                )
            }

            // The label is limited to one line with an ellipsis, so long labels do not increase
            // the row height.
            Text(
                text = label,
                color = if (isActive) Color(0xFFF4F6FA) else Color(0xFF9AA4B8),
                fontSize = 13.sp,
                fontWeight = if (isActive) FontWeight.Bold else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
