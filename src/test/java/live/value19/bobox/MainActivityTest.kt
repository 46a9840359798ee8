package live.value19.bobox

import android.os.Looper
import live.value19.bobox.data.db.StreamEntity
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
}
