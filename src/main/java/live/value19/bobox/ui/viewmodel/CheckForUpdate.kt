package live.value19.bobox.ui.viewmodel

import android.app.Application
import live.value19.bobox.data.prefs.AppPreferences

/** Checks for an app update and publishes it, unless not forced and still snoozed. */
fun IptvViewModel.checkForUpdateNow(force: Boolean, ctx: Application) {
    if (!force) {
        // A missing key reads as 0, so without a stored snooze the check is never skipped.
        val snoozeUntil = AppPreferences.getLong(ctx, "update_snooze_until", 0L)
        if (System.currentTimeMillis() < snoozeUntil) return
    }
    _updateInfo.value = updateService.checkForUpdate(3)
}
