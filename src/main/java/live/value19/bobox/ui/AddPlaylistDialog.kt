package live.value19.bobox.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import live.value19.bobox.ui.theme.StatusError

/**
 * Add a playlist by hand: a name, the type (M3U, XTREAM or STALKER), the URL, and the username and
 * password for Xtream or the MAC for Stalker (handed on as the username). Save refuses while a
 * field the type needs is empty.
 */
@Composable
fun AddPlaylistDialog(
    onDismiss: () -> Unit,
    onSave: (name: String, type: String, url: String, username: String, password: String) -> Unit,
) {
    var name by remember { mutableStateOf("") }
    var type by remember { mutableStateOf("M3U") }
    var url by remember { mutableStateOf("") }
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var mac by remember { mutableStateOf("") }
    var error by remember { mutableStateOf(false) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Add Playlist") },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (t in listOf("M3U", "XTREAM", "STALKER")) {
                        FilterChip(
                            selected = type == t,
                            onClick = { type = t },
                            label = { Text(t) },
                            modifier = Modifier.tvFocus(RoundedCornerShape(8.dp), scaleOnFocus = false),
                        )
                    }
                }
                OutlinedTextField(name, { name = it }, label = { Text("Name") }, singleLine = true)
                OutlinedTextField(
                    url,
                    { url = it },
                    label = { Text(if (type == "STALKER") "Portal URL" else "URL") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
                )
                if (type == "XTREAM") {
                    OutlinedTextField(username, { username = it }, label = { Text("Username") }, singleLine = true)
                    OutlinedTextField(
                        password,
                        { password = it },
                        label = { Text("Password") },
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                    )
                }
                if (type == "STALKER") {
                    OutlinedTextField(mac, { mac = it }, label = { Text("MAC Address") }, singleLine = true)
                }
                if (error) Text("Please fill in all fields", color = StatusError)
            }
        },
        confirmButton = {
            TextButton(onClick = {
                val user = when (type) {
                    "XTREAM" -> username.trim()
                    "STALKER" -> mac.trim()
                    else -> ""
                }
                val pass = if (type == "XTREAM") password else ""
                val missing = name.isBlank() || url.isBlank() ||
                    (type == "XTREAM" && (user.isEmpty() || pass.isEmpty())) ||
                    (type == "STALKER" && user.isEmpty())
                error = missing
                if (!missing) onSave(name.trim(), type, url.trim(), user, pass)
            }) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
