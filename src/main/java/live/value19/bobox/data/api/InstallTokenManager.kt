/*
 * Returns a random UUID token kept in a file in the no-backup directory, creating and writing a
 * new one when the file is missing or blank.
 */
package live.value19.bobox.data.api

import android.content.Context
import java.io.File
import java.util.UUID

/**
 * Generates and persists a UUID install token.
 */
object InstallTokenManager {

    private const val TOKEN_FILE = "install_token.txt"

    fun getOrCreate(context: Context): String {
        val file = File(context.noBackupFilesDir, TOKEN_FILE)
        if (file.exists()) {
            val existing = file.readText().trim()
            if (existing.isNotEmpty()) return existing
        }
        val newToken = UUID.randomUUID().toString()
        file.writeText(newToken)
        return newToken
    }
}
