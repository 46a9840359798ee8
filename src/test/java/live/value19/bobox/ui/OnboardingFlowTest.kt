/*
 * Walks MainActivity's first launch from the splash text through the onboarding pages, device
 * setup and the media player notice. It then checks that a second launch opens the home screen
 * directly. Both launches share one process, so the first-launch flag saved by Accept & Continue
 * is what sends the second launch home. Text waits use waitUntil with a 5 s limit. The playlist
 * save is polled by idling the main looper and reading the repository through the activity's view
 * model.
 */
package live.value19.bobox.ui

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import live.value19.bobox.MainActivity
import live.value19.bobox.StartAppTest
import live.value19.bobox.data.prefs.AppPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingFlowTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Counts nodes with exactly this text; zero is a valid answer, unlike with onNodeWithText.
     */
    private fun count(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().size

    private fun waitForText(text: String) = compose.waitUntil(5_000) { count(text) > 0 }

    @Test
    fun firstLaunchShowsOnboardingUntilAcceptedThenHome() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        StartAppTest.startProcess()
        // use closes the scenario before the second launch.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText("IPTV  PLAYER").assertIsDisplayed()
            waitForText("Get Started")
            compose.onNodeWithText("Get Started").performClick()
            compose.onNodeWithText("Next").performClick()
            waitForText("High Quality Streaming")
            compose.onNodeWithText("Next").performClick()
            waitForText("All Your Devices")
            compose.onNodeWithText("Continue").performClick()
            waitForText("Device Setup")
            // The build's licence server is a closed loopback port: the page shows the failed check.
            waitForText("Can't reach the server. Check your connection and try again.")
            // On a box with no browser, tapping the portal address leaves the page as it is.
            shadowOf(ApplicationProvider.getApplicationContext<Application>()).checkActivities(true)
            // checkActivities(true) makes Robolectric refuse an intent nothing handles, as on a
            // device without a browser; the assert below shows the page survives that.
            compose.onNodeWithText("To upload your playlist", substring = true).performScrollTo().performClick()
            compose.onNodeWithText("Device Setup").assertExists()
            // A playlist added in the dialog is saved.
            compose.onNodeWithText("Add Playlist Manually").performScrollTo().performClick()
            compose.onNodeWithText("Name").performTextInput("Home")
            compose.onNodeWithText("URL").performTextInput("http://127.0.0.1:9/list.m3u")
            compose.onNodeWithText("Save").performClick()
            var saved = false
            // The save resumes on the main looper, which this (main) thread runs while it waits.
            compose.waitUntil(5_000) {
                shadowOf(Looper.getMainLooper()).idle()
                // getPlaylistsOnce suspends, so runBlocking runs it inside onActivity on the main
                // thread; true once a playlist named Home is stored.
                scenario.onActivity { a -> saved = runBlocking { a.viewModel.repository.getPlaylistsOnce() }.any { p -> p.name == "Home" } }
                saved
            }
            // Continue does nothing until the terms are agreed to.
            compose.onNodeWithText("Continue").performScrollTo().performClick()
            // Still on Device Setup: Continue was ignored while the box was unticked.
            compose.onNodeWithText("Device Setup").assertExists()
            compose.onNodeWithText("I agree to the Terms of Service and Privacy Policy.").performScrollTo().performClick()
            compose.onNodeWithText("Continue").performScrollTo().performClick()
            waitForText("Media Player Notice")
            // The flag is still unset while the notice is open.
            assertFalse(AppPreferences.isFirstLaunchAccepted(context))
            compose.onNodeWithText("Accept & Continue").performClick()
            // Lets the accept click's effects settle before the flag is read.
            compose.waitForIdle()
            assertTrue(AppPreferences.isFirstLaunchAccepted(context))
            assertEquals(0, count("Media Player Notice"))
        }
        // A second launch goes straight to the home screen.
        ActivityScenario.launch(MainActivity::class.java).use {
            // Live TV marks the home screen, and the splash text must be absent.
            waitForText("Live TV")
            assertEquals(0, count("IPTV  PLAYER"))
        }
        // Runs tasks left on the main looper after both scenarios have closed.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
