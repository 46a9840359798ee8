/*
 * Checks that the add-playlist dialog, given a name but no URL, shows the fill-in message on Save
 * and never calls its save callback. A rule chain registers ComponentActivity with Robolectric's
 * package manager before the compose rule starts, because the compose rule launches that activity
 * to host the dialog.
 */
package live.value19.bobox.ui

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddPlaylistDialogTest {
    /**
     * Left without a rule annotation: it runs only as the inner link of the chain below, after the
     * activity is registered.
     */
    private val compose = createComposeRule()

    // The app's manifest has no plain ComponentActivity for createComposeRule to host the dialog in.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<android.content.Context>()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }).around(compose)

    @Test
    fun emptyUrlSavesNothing() {
        // Stays null unless the save callback fires, so a save of any kind fails the assert.
        var saved: List<String>? = null
        compose.setContent { AddPlaylistDialog({}, { n, t, u, user, pass -> saved = listOf(n, t, u, user, pass) }) }
        compose.onNodeWithText("Name").performTextInput("Home")
        compose.onNodeWithText("Save").performClick()
        compose.onNodeWithText("Please fill in all fields").assertExists()
        assertNull(saved)
    }
}
