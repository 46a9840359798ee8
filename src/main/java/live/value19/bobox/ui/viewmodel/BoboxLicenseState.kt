/*
 * Immutable snapshot of license details plus loading, success and error flags; every field has a
 * default, so a bare instance is not loading, not expired, with streamType "none".
 */
package live.value19.bobox.ui.viewmodel

data class BoboxLicenseState(
    val isLoading: Boolean     = false,
    val macAddress: String     = "",
    val deviceKey: String      = "",
    val planType: String       = "",
    val daysLeft: Int          = 0,
    val expiryDate: String     = "",
    val expired: Boolean       = false,  // explicit expired flag
    val streamType: String     = "none",
    val whatsapp: String       = "",
    val status: String         = "",
    val success: Boolean       = false,
    val error: String?         = null
)
