/*
 * Exercises SettingsScreen and its PIN gates, favourites, licence, notification, legal and about
 * pages inside a registered ComponentActivity, reading results back through AppPreferences and the
 * database. The rule chain locks ParentalSession before and after each test, since that flag
 * outlives a single composition. Settings is composed under key(opened), so reopen can drop its
 * remembered state and lock the session to see the gate as a fresh visit would. The licence test
 * swaps the server system property for a MockWebServer URL and restores the build's value
 * afterwards.
 */
package live.value19.bobox.ui

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import live.value19.bobox.data.api.BoboxApiService
import live.value19.bobox.data.db.AppDatabase
import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.data.prefs.AppPreferences
import live.value19.bobox.ui.viewmodel.IptvViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.AndroidKeyStoreStandIn

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    /** The build points the app at a closed loopback port (pom.xml); tests put that back. */
    private val buildServer = System.getProperty(BoboxApiService.SERVER_PROPERTY)

    /**
     * Not a rule on its own; the chain below wraps it so registration comes first.
     */
    private val compose = createAndroidComposeRule<ComponentActivity>()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    // The test activity is registered and the keystore stand-in installed before the activity starts.
    @get:Rule
    val rules: TestRule = RuleChain.outerRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                // Runs before base.evaluate, which starts the compose rule's activity.
                shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
                AndroidKeyStoreStandIn.install()
                // Each test starts, and leaves, as a new process: nothing unlocked.
                ParentalSession.unlocked = false
                try {
                    base.evaluate()
                } finally {
                    // Reset in finally so a failing test still leaves the session locked.
                    ParentalSession.unlocked = false
                }
            }
        }
    }.around(compose)

    /** Bumped to open Settings anew, as when the user comes back to the section. */
    private val opened = mutableIntStateOf(0)

    /**
     * A fresh view model by default, made directly rather than through a ViewModelProvider.
     */
    private fun showSettings(vm: IptvViewModel = IptvViewModel(app)) {
        // Changing the key disposes SettingsScreen and composes it anew, dropping any remembered
        // state such as an open page.
        compose.setContent { key(opened.intValue) { SettingsScreen(vm) } }
    }

    private fun reopen() {
        // Locks first so the recomposed screen asks for the PIN again.
        ParentalSession.unlocked = false
        opened.intValue++
        compose.waitForIdle()
    }

    /** Scrolls the settings menu to [title] and opens it. */
    private fun openPage(title: String) {
        // onNode expects exactly one scrollable node, so the menu must be the only one.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(title))
        compose.onNodeWithText(title).performClick()
    }

    private fun enterPin(pin: String, button: String) {
        // Types into the only editable field on screen; onNode fails if there are none or several.
        compose.onNode(hasSetTextAction()).performTextInput(pin)
        compose.onNodeWithText(button).performClick()
    }

    @Test
    fun settingsPinSetThroughDialogGuardsSettings() {
        showSettings()
        compose.onNodeWithText("Parental Controls").performClick()
        compose.onNodeWithText("Set Settings PIN").performClick()
        // The PIN is typed twice: Next after the first entry, Save after the repeat.
        enterPin("1234", "Next")
        enterPin("1234", "Save")
        assertEquals("1234", AppPreferences.getSettingsPin(app))

        reopen()
        // After reopening, the gate hides the menu until it is unlocked.
        compose.onNodeWithText("Parental Controls").assertDoesNotExist()
        enterPin("9999", "Unlock")
        // A wrong PIN leaves the menu hidden and shows the message.
        compose.onNodeWithText("Wrong PIN").assertExists()
        compose.onNodeWithText("Parental Controls").assertDoesNotExist()
        enterPin("1234", "Unlock")
        compose.onNodeWithText("Parental Controls").assertExists()
    }

    @Test
    fun threeDigitPinIsRefused() {
        showSettings()
        compose.onNodeWithText("Parental Controls").performClick()
        compose.onNodeWithText("Set Playlist PIN").performClick()
        // Three digits fail at the first step: the error shows and the confirm step with Save
        // never appears.
        enterPin("123", "Next")
        compose.onNodeWithText("PIN must be 4 digits").assertExists()
        compose.onNodeWithText("Save").assertDoesNotExist()
        // Nothing was stored, so the playlist PIN stays off.
        assertFalse(AppPreferences.isPlaylistPinEnabled(app))
    }

    @Test
    fun clearedPinOpensSettingsWithoutQuestion() {
        // Preset so the screen opens locked.
        AppPreferences.setSettingsPin(app, "4321")
        showSettings()
        enterPin("4321", "Unlock")
        compose.onNodeWithText("Parental Controls").performClick()
        // Clearing the PIN removes the gate, so the reopened screen goes straight to the menu.
        compose.onNodeWithText("Clear Settings PIN").performClick()

        reopen()
        compose.onNodeWithText("Unlock").assertDoesNotExist()
        compose.onNodeWithText("Parental Controls").assertExists()
    }

    @Test
    fun playlistPinGuardsPlaylists() {
        AppPreferences.setPlaylistPin(app, "2468")
        // The gate alone around plain text: its content shows only once the PIN is accepted.
        compose.setContent { PlaylistPinGate { Text("My playlists") } }
        compose.onNodeWithText("My playlists").assertDoesNotExist()
        enterPin("2468", "Unlock")
        compose.onNodeWithText("My playlists").assertExists()
    }

    @Test
    fun favoritesPageListsAFavourite() {
        val db = AppDatabase.getDatabase(app)
        runBlocking {
            // Active, so the view model lists its streams.
            val playlistId = db.playlistDao().insertPlaylist(PlaylistEntity(name = "Home", type = "M3U", url = "http://127.0.0.1/p.m3u", isActive = true))
            db.streamDao().insertStreams(
                listOf(
                    StreamEntity(playlistId = playlistId, streamType = "LIVE", name = "Favourite News", streamUrl = "http://127.0.0.1/1", isFavorite = true),
                    StreamEntity(playlistId = playlistId, streamType = "LIVE", name = "Other Channel", streamUrl = "http://127.0.0.1/2"),
                )
            )
        }
        showSettings()
        compose.onNodeWithText("Favorites").performClick()
        // The rows load asynchronously, so the favourite is waited for; the other channel must
        // then be absent.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Favourite News")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Other Channel").assertDoesNotExist()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone: the Refresh button stays on screen below the first login's error
    fun licencePageShowsTheRefreshedLicence() {
        val server = MockWebServer()
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            // Every request gets 403 with a JSON body; the test expects its deviceKey, message and
            // expired flag on the page.
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = MockResponse().setResponseCode(403)
                .setBody("""{"success":false,"message":"Device not activated","deviceKey":"KEY-42","status":"inactive","expired":true}""")
        }
        server.start()
        // The login the view model starts when it is made ends first (against the closed build port),
        // so that only the click reaches this server.
        val vm = IptvViewModel(app)
        // Reads the private flag by reflection and waits until it is false, so the start-up login
        // is over before the server property changes.
        val loginRunning = IptvViewModel::class.java.getDeclaredField("isBoboxLoginRunning").apply { isAccessible = true }.get(vm) as AtomicBoolean
        compose.waitUntil(20_000) { !loginRunning.get() }
        // From here on the Refresh request goes to this server.
        System.setProperty(BoboxApiService.SERVER_PROPERTY, server.url("/").toString())
        try {
            showSettings(vm)
            compose.onNodeWithText("License").performClick()
            compose.onNodeWithText("Refresh").performClick()
            // The device key appears once the refresh response is shown; the message and Expired
            // come from the same body.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("KEY-42")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Device not activated").assertExists()
            compose.onNodeWithText("Expired").assertExists()
        } finally {
            // Restored in finally so later tests see the build's server again.
            System.setProperty(BoboxApiService.SERVER_PROPERTY, buildServer)
            server.shutdown()
        }
    }

    @Test
    fun notificationSwitchTurnsExpiryRemindersOff() {
        showSettings()
        compose.onNodeWithText("Notifications").performClick()
        compose.onNodeWithText("Subscription expiry reminders").performClick()
        // Defaults to true when unset, so false proves the switch stored off.
        assertFalse(AppPreferences.getBool(app, AppPreferences.KEY_NOTIFY_SUBSCRIPTION, true))
    }

    @Test
    fun legalAndAboutPagesShowTheirText() {
        showSettings()
        openPage("Legal")
        compose.onNodeWithText("Privacy Policy").assertExists()
        // Back returns to the menu, where About is opened next.
        compose.onNodeWithContentDescription("Back").performClick()
        openPage("About")
        compose.onNodeWithText("Live TV").assertExists()
    }
}
