package live.value19.bobox

import android.os.Looper
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.atomic.AtomicInteger
import live.value19.bobox.data.api.BoboxApiService
import live.value19.bobox.data.db.StreamEntity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun leavingEntersPictureInPictureOnlyWhilePlaying() {
        StartAppTest.startProcess()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            val activity = controller.get()
            controller.userLeaving()
            assertFalse(activity.isInPictureInPictureMode)
            activity.viewModel.playStream(
                StreamEntity(playlistId = 1, streamType = "MOVIE", name = "Film", streamUrl = "http://127.0.0.1:9/film.mp4"),
            )
            controller.userLeaving()
            assertTrue(activity.isInPictureInPictureMode)
        } finally {
            controller.pause().stop().destroy()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun startRechecksTheLicenceAtMostOnceADay() {
        val logins = AtomicInteger()
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.path == "/api/device/login") logins.incrementAndGet()
                return MockResponse().setResponseCode(403).setBody("""{"success":false,"message":"refused"}""")
            }
        }
        server.start()
        val buildServer = System.getProperty(BoboxApiService.SERVER_PROPERTY)
        System.setProperty(BoboxApiService.SERVER_PROPERTY, server.url("/").toString())
        StartAppTest.startProcess()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits for the login count to reach [count] and that login to end.
        fun settle(count: Int) {
            val state = controller.get().viewModel.boboxLicenseState
            val end = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < end && (logins.get() < count || state.value.isLoading)) Thread.sleep(50)
            Thread.sleep(300)
        }
        try {
            // The view model logs in once when it is created.
            settle(1)
            // A refused login records no check, so the next start logs in again.
            val before = logins.get()
            controller.pause().stop().start().resume()
            settle(before + 1)
            assertEquals(before + 1, logins.get())
            // A check within the last day: a start leaves the licence alone.
            ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("bobox_prefs", Context.MODE_PRIVATE)
                .edit().putLong("last_license_check", System.currentTimeMillis() - 60_000).commit()
            controller.pause().stop().start().resume()
            Thread.sleep(1_000)
            assertEquals(before + 1, logins.get())
        } finally {
            controller.pause().stop().destroy()
            shadowOf(Looper.getMainLooper()).idle()
            System.setProperty(BoboxApiService.SERVER_PROPERTY, buildServer)
            server.shutdown()
        }
    }
}
