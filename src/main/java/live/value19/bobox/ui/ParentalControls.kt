/*
 * Shows composable content only after a numeric PIN check, and offers dialogs both for entering a
 * PIN and for setting a new one. PinGate decides from the ParentalSession.unlocked flag and the
 * enabled check whether to show content or a lock screen with PinUnlockDialog. That dialog's onPin
 * callback compares the entry with the stored PIN, and on a match sets the process-wide flag so
 * that gates composed later open at once. Both dialogs use PinField, which keeps only digits up to
 * PIN_LENGTH.
 */
package live.value19.bobox.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import live.value19.bobox.data.prefs.AppPreferences
import live.value19.bobox.ui.theme.GoldAccent
import live.value19.bobox.ui.theme.OnSurfacePrimary
import live.value19.bobox.ui.theme.StatusError

/**
 * PinField caps input at this length, and the setup dialog requires exactly this many digits,
 * while the unlock dialog only compares the entry with the stored PIN.
 */
private const val PIN_LENGTH = 4

/** Asks the playlist PIN, when one is set and the process is not unlocked yet, before [content]. */
@Composable
fun PlaylistPinGate(content: @Composable () -> Unit) {
    PinGate("Playlist PIN", AppPreferences::isPlaylistPinEnabled, AppPreferences::getPlaylistPin, content)
}

/**
 * Shows [content] at once when no PIN is set or ParentalSession.unlocked is true; otherwise a lock
 * with the PIN prompt. The right PIN records the unlock in ParentalSession for the process.
 */
@Composable
internal fun PinGate(
    label: String,
    isEnabled: (Context) -> Boolean,
    storedPin: (Context) -> String,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // remember computes this once, on first composition, so a later change to
    // ParentalSession.unlocked does not open a gate that is already shown.
    var open by remember { mutableStateOf(ParentalSession.unlocked || !isEnabled(context)) }
    // Starts true, so the dialog appears as soon as the lock is first shown; dismissing it leaves
    // the lock screen, and the button reopens it.
    var asking by remember { mutableStateOf(true) }
    if (open) {
        content()
        return
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(Icons.Filled.Lock, null, Modifier.size(48.dp), tint = GoldAccent)
            Spacer(Modifier.height(12.dp))
            Text("Locked", color = OnSurfacePrimary)
            Spacer(Modifier.height(12.dp))
            Button(
                onClick = { asking = true },
                colors = ButtonDefaults.buttonColors(containerColor = GoldAccent),
            ) { Text("Enter $label") }
        }
    }
    // Drawn after the lock box, so the dialog appears over it.
    if (asking) {
        PinUnlockDialog(
            label = label,
            onPin = { pin ->
                val right = pin == storedPin(context)
                if (right) {
                    // Set before open so that gates composed later skip the prompt; once open is
                    // true, PinGate returns early and the dialog leaves composition.
                    ParentalSession.unlocked = true
                    open = true
                }
                right
            },
            onDismiss = { asking = false },
        )
    }
}

/** One PIN entry; [onPin] answers whether it was right, and a wrong one is cleared. */
@Composable
private fun PinUnlockDialog(label: String, onPin: (String) -> Boolean, onDismiss: () -> Unit) {
    var pin by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(label) },
        text = { PinField(pin, "PIN", error) { pin = it; error = null } },
        confirmButton = {
            TextButton(onClick = {
                if (!onPin(pin)) {
                    // Only a false answer is handled here; a right PIN closes the dialog through
                    // the gate.
                    error = "Wrong PIN"
                    pin = ""
                }
            }) { Text("Unlock", color = GoldAccent) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { cancelButtonContent(this) } },
    )
}

/**
 * A new 4-digit PIN, entered twice. [onPinSet] gets it only when both entries are 4 digits and
 * match; storing it (AppPreferences.set*Pin) is the caller's.
 */
@Composable
fun updatePinSetupDialog(label: String, onPinSet: (String) -> Unit, onDismiss: () -> Unit) {
    // Holds the first entry; null means the dialog is still on its first step.
    var first by remember { mutableStateOf<String?>(null) }
    var pin by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(label) },
        text = {
            PinField(pin, if (first == null) "New PIN" else "Confirm PIN", error) { pin = it; error = null }
        },
        confirmButton = {
            TextButton(onClick = {
                when {
                    // Traced: "123" shows this error; "1234" then moves to the Confirm step with
                    // the field cleared; a following "1243" resets to the first step with a
                    // mismatch error; "1234" instead calls onPinSet. The dialog does not close
                    // itself, so closing is up to the caller.
                    pin.length != PIN_LENGTH -> error = "PIN must be $PIN_LENGTH digits"
                    first == null -> { first = pin; pin = "" }
                    first != pin -> { first = null; pin = ""; error = "PINs do not match" }
                    else -> onPinSet(pin)
                }
            }) { Text(if (first == null) "Next" else "Save", color = GoldAccent) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { cancelButtonContent(this) } },
    )
}

@Composable
private fun PinField(value: String, label: String, error: String?, onChange: (String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        OutlinedTextField(
            value = value,
            onValueChange = { onChange(it.filter(Char::isDigit).take(PIN_LENGTH)) },
            label = { Text(label) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        )
        // Both callers clear the error in onChange, so the message goes away at the next
        // keystroke.
        if (error != null) Text(error, color = StatusError)
    }
}
