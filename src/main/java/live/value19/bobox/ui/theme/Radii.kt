package live.value19.bobox.ui.theme

import unnamed.if3
import unnamed.jf3

/**
 * sm, md and lg step by 4, while pill stands well apart.
 */
object Radii {
    val sm: if3 = jf3.b(8.0f)
    val md: if3 = jf3.b(12.0f)
    val lg: if3 = jf3.b(16.0f)
    val pill: if3 = jf3.b(999.0f)
}
