/*
 * Draws one feature in a lazy list as a full-width surface with 16dp rounded corners in
 * NavySurface, holding FeatureRow for that feature.
 */
package live.value19.bobox.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import live.value19.bobox.ui.theme.NavySurface

/**
 * The LazyItemScope receiver means this can only be called from inside a lazy list item.
 */
@Composable
internal fun LazyItemScope.SettingsAboutPageFeatureItem(feature: Feature) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = NavySurface,
    ) {
        FeatureRow(feature)
    }
}
