/*
 * Draws one filter chip for a series category and marks it selected when the observed active
 * category equals this chip's category. A click goes through a remembered CategorySelectAction,
 * which hands the category to the view model.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import live.value19.bobox.ui.theme.NavyChip
import live.value19.bobox.ui.viewmodel.IptvViewModel

@Composable
internal fun SeriesChipItem(
    cat: String,
    viewModel: IptvViewModel,
    activeCat: State<String?>,
) {
    // Reading the state here subscribes the chip to it, so the chip recomposes when the active
    // category changes. A null value matches no category, so no chip is selected.
    val active = activeCat.value
    // Because the action is keyed on viewModel and cat, it survives recomposition and is rebuilt
    // only when either key changes, so the chip keeps the same onClick instance.
    val onClick = remember(viewModel, cat) {
        CategorySelectAction(viewModel, cat)
    }

    FilterChip(
        selected = active == cat,
        onClick = onClick,
        label = { CategoryChipLabel(cat) },
        modifier = Modifier.tvFocus(RoundedCornerShape(12.dp)),
        colors = FilterChipDefaults.filterChipColors(
            containerColor = NavyChip,
            labelColor = Color(0xFF9AA4B8),
            selectedContainerColor = MaterialTheme.colorScheme.primary,
            selectedLabelColor = Color.White,
        ),
        border = FilterChipDefaults.filterChipBorder(
            enabled = true,
            selected = false,
            borderColor = Color(0xFF232D42),
            selectedBorderColor = MaterialTheme.colorScheme.primary,
        ),
    )
}
