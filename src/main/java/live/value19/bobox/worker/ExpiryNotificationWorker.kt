/*
 * Schedules a daily background job that, on each run, posts at most one reminder about an
 * approaching expiry. doWork first checks the notification preferences and permission, then asks
 * licenceText and, only if that finds nothing, playlistText; both use daysLeft for the wording.
 * Every reminder uses the same channel and notification id, so a new one replaces an earlier one
 * still shown.
 */
package live.value19.bobox.worker

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import live.value19.bobox.R
import live.value19.bobox.data.StreamRepository
import live.value19.bobox.data.prefs.AppPreferences

/**
 * Daily check of what the app stores about expiry: the licence cache the view model writes after
 * a successful login ("bobox_prefs") and each playlist's provider expiry date. When one of them
 * ends within [WARN_DAYS] days, one notification says so.
 */
class ExpiryNotificationWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    companion object {
        const val WORK_NAME = "expiry_notification"
        const val CHANNEL_ID = "expiry_reminders"
        const val NOTIFICATION_ID = 1001
        private const val WARN_DAYS = 7
        private const val DAY_MS = 24L * 60 * 60 * 1000

        fun schedule(context: Context) {
            val request = PeriodicWorkRequest.Builder(ExpiryNotificationWorker::class.java, 24L, TimeUnit.HOURS).build()
            // KEEP leaves an already enqueued job and its timing untouched, so calling schedule on
            // every start does not reset the 24-hour cycle.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }

    override suspend fun doWork(): Result {
        val context = applicationContext
        // Both flags default to true when unset; returning success rather than failure stops
        // WorkManager from retrying a run that chose not to notify.
        if (!AppPreferences.getBool(context, AppPreferences.KEY_NOTIFY_ENABLED, true) ||
            !AppPreferences.getBool(context, AppPreferences.KEY_NOTIFY_SUBSCRIPTION, true)
        ) return Result.success()
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) return Result.success()

        val now = System.currentTimeMillis()
        // Int times Long gives a Long: 7 × 86,400,000 = 604,800,000 ms after now.
        val warnUntil = now + WARN_DAYS * DAY_MS
        // The licence reminder takes precedence; playlists are read only when it yields null, and
        // when both are null nothing is posted.
        val text = licenceText(context, now, warnUntil) ?: playlistText(now, warnUntil) ?: return Result.success()

        val manager = NotificationManagerCompat.from(context)
        // Channels exist from API 26; recreating an existing channel id on each run does not reset
        // an importance the user changed.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Subscription reminders", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle("Subscription expiring soon")
            .setContentText(text)
            .setAutoCancel(true)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
        return Result.success()
    }

    /** The cached licence, when a login has succeeded and it ends before [warnUntil]; lifetime never does. */
    private fun licenceText(context: Context, now: Long, warnUntil: Long): String? {
        val prefs = context.getSharedPreferences("bobox_prefs", Context.MODE_PRIVATE)
        // A cache time of 0 or below means no successful login has been cached, so the licence is
        // not checked.
        if (prefs.getLong("license_cache_time", 0L) <= 0L) return null
        val validUntil = prefs.getLong("license_valid_until", 0L)
        if (validUntil <= now || validUntil > warnUntil) return null
        val expiry = prefs.getString("license_cache_expiry", "").orEmpty()
        return "Your subscription expires in ${daysLeft(now, validUntil)}" + if (expiry.isNotEmpty()) " ($expiry)." else "."
    }

    /** The first playlist whose provider expiry (Unix seconds, as Xtream panels give it) ends before [warnUntil]. */
    private suspend fun playlistText(now: Long, warnUntil: Long): String? {
        for (playlist in StreamRepository(applicationContext).getPlaylistsOnce()) {
            val expiresAt = playlist.expiryDate?.trim()?.toLongOrNull()?.times(1000) ?: continue
            // The range starts at now + 1, so an expiry already reached is skipped; the first
            // match returns, so later playlists are not mentioned.
            if (expiresAt in (now + 1)..warnUntil) {
                return "\"${playlist.name}\" expires in ${daysLeft(now, expiresAt)}."
            }
        }
        return null
    }

    private fun daysLeft(now: Long, end: Long): String {
        // Rounds up: 1 ms left gives 1 day and 86,400,001 ms gives 2 days, so a reminder never
        // says 0 days.
        val days = ((end - now + DAY_MS - 1) / DAY_MS).toInt()
        return if (days == 1) "1 day" else "$days days"
    }
}
