package live.value19.bobox.worker

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import live.value19.bobox.MainActivity
import live.value19.bobox.StartAppTest
import live.value19.bobox.data.StreamRepository
import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.data.prefs.AppPreferences
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WorkersTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val day = 86_400_000L

    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Set once this test's process has started: WorkManager is initialised once, as on a device. */
    private var started = false

    /** Runs one worker through WorkManager, as a scheduled run would, and returns its end state. */
    private fun run(worker: Class<out ListenableWorker>): WorkInfo.State {
        if (!started) StartAppTest.startProcess().also { started = true }
        val wm = WorkManager.getInstance(app)
        val request = OneTimeWorkRequest.Builder(worker).build()
        wm.enqueue(request).result.get(10, TimeUnit.SECONDS)
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val info = wm.getWorkInfoById(request.id).get(10, TimeUnit.SECONDS)
            if (info != null && info.state.isFinished) return info.state
            Thread.sleep(50)
        }
        throw AssertionError("$worker did not finish")
    }

    @Test
    fun playlistSyncWorkerFillsTheDatabaseFromALoopbackM3u() {
        MockWebServer().use { server ->
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                    "#EXTM3U\n#EXTINF:-1 tvg-id=\"one\" group-title=\"News\",One\nhttp://127.0.0.1/one.ts\n" +
                        "#EXTINF:-1 tvg-id=\"two\" group-title=\"News\",Two\nhttp://127.0.0.1/two.ts\n"
                )
            }
            server.start()
            val repo = StreamRepository(app)
            val id = runBlocking {
                repo.playlistDao.insertPlaylist(PlaylistEntity(name = "Local", type = "M3U", url = server.url("/list.m3u").toString()))
            }
            assertEquals(WorkInfo.State.SUCCEEDED, run(PlaylistSyncWorker::class.java))
            assertTrue(runBlocking { repo.hasStreams(id) })
        }
    }

    private fun cacheLicence(validUntil: Long) {
        app.getSharedPreferences("bobox_prefs", Context.MODE_PRIVATE).edit()
            .putLong("license_cache_time", System.currentTimeMillis())
            .putLong("license_valid_until", validUntil)
            .commit()
    }

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun expiryWorkerNotifiesForALicenceEndingTomorrow() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        cacheLicence(System.currentTimeMillis() + day)
        assertEquals(WorkInfo.State.SUCCEEDED, run(ExpiryNotificationWorker::class.java))
        assertEquals(1, notifications().size)
        assertTrue(shadowOf(notifications().single()).contentText.toString().contains("1 day"))
    }

    @Test
    fun expiryWorkerStaysQuietWhenNothingIsNearOrItMayNotNotify() {
        cacheLicence(System.currentTimeMillis() + day)
        run(ExpiryNotificationWorker::class.java) // no notification permission
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        AppPreferences.putBool(app, AppPreferences.KEY_NOTIFY_SUBSCRIPTION, false)
        run(ExpiryNotificationWorker::class.java)
        AppPreferences.putBool(app, AppPreferences.KEY_NOTIFY_SUBSCRIPTION, true)
        cacheLicence(System.currentTimeMillis() + 365 * day)
        run(ExpiryNotificationWorker::class.java)
        assertEquals(0, notifications().size)
    }

    @Test
    fun mainActivityStartEnqueuesBothWorks() {
        StartAppTest.startProcess()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val wm = WorkManager.getInstance(app)
        assertEquals(1, wm.getWorkInfosForUniqueWork("playlist_sync").get(10, TimeUnit.SECONDS).size)
        assertEquals(1, wm.getWorkInfosForUniqueWork(ExpiryNotificationWorker.WORK_NAME).get(10, TimeUnit.SECONDS).size)
    }
}
