/*
 * Keeps app settings in two SharedPreferences files: a plain file for general values and an
 * encrypted file for three PINs. Each PIN setter writes the encrypted file and removes the same
 * key from the plain file. Each clear method touches only the encrypted file. Playback and theme
 * values are also mirrored in process-wide MutableStateFlows: each getter reloads its flow from
 * disk and returns the same flow instance, and each setter writes disk and then the flow. All
 * writes use apply(), so the disk write finishes asynchronously.
 */
package live.value19.bobox.data.prefs

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import kotlinx.coroutines.flow.MutableStateFlow

object AppPreferences {

    private const val PREFS_NAME = "app_settings"
    private const val SECURE_PREFS_NAME = "app_secure_settings"

    /**
     * None of these public keys is read inside this object itself.
     */
    const val KEY_DEFAULT_PLAYER = "default_player"
    const val KEY_SUBTITLE_SIZE = "subtitle_size"
    const val KEY_SUBTITLE_COLOR = "subtitle_color"
    const val KEY_SUBTITLE_BG = "subtitle_bg"
    const val KEY_DATE_FORMAT = "date_format"
    const val KEY_TIME_FORMAT = "time_format"
    const val KEY_AUTO_UPDATE = "auto_update"
    const val KEY_UPDATE_SNOOZE_UNTIL = "update_snooze_until"
    const val KEY_UI_LANGUAGE = "ui_language"
    const val KEY_DATA_SAVER = "data_saver"
    const val KEY_BUFFER_SECONDS = "buffer_seconds"
    const val KEY_VOLUME_BOOST = "volume_boost"
    const val KEY_ORIGINAL_QUALITY = "original_quality"
    const val KEY_AUTO_NEXT_EPISODE = "auto_next_episode"
    const val KEY_AUDIO_LANGUAGE = "audio_language"
    const val KEY_NOTIFY_ENABLED = "notify_enabled"
    const val KEY_NOTIFY_CONTENT = "notify_content"
    const val KEY_NOTIFY_SUBSCRIPTION = "notify_subscription"
    const val KEY_NOTIFY_SYSTEM = "notify_system"

    /**
     * Opened again on every call, so every accessor works without any setup step.
     */
    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // On failure the secure store is deleted and recreated once
    private fun securePrefs(context: Context): SharedPreferences {
        // The master key and encrypted file are rebuilt on every PIN access. Deleting the file on
        // failure loses all three PINs, so every PIN check then reads as disabled. The retry is
        // not caught, so a second failure reaches the caller.
        return try {
            val masterKeyBuilder = MasterKey.Builder(context)
            masterKeyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            createSecurePrefs(context, masterKeyBuilder.build())
        } catch (_: Exception) {
            context.deleteSharedPreferences(SECURE_PREFS_NAME)
            val masterKeyBuilder = MasterKey.Builder(context)
            masterKeyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            createSecurePrefs(context, masterKeyBuilder.build())
        }
    }

    /**
     * Key names use deterministic AES256_SIV so a name encrypts the same way each time and lookups
     * by name still work. Values use AES256_GCM.
     */
    private fun createSecurePrefs(context: Context, masterKey: MasterKey): SharedPreferences =
        EncryptedSharedPreferences.create(
            context,
            SECURE_PREFS_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

    // Family filter PIN
    fun isParentalPinEnabled(context: Context): Boolean = getParentalPin(context).length == 4
    /**
     * An absent PIN reads as "", so isParentalPinEnabled is false. Only exactly four characters
     * count as enabled: "123" is stored but reads as disabled.
     */
    fun getParentalPin(context: Context): String = securePrefs(context).getString("parental_pin", "") ?: ""
    /**
     * The length is not checked here. Removing the plain-file key leaves the PIN only in the
     * encrypted file.
     */
    fun setParentalPin(context: Context, pin: String) {
        securePrefs(context).edit().putString("parental_pin", pin).apply()
        // Also remove from regular prefs
        prefs(context).edit().remove("parental_pin").apply()
    }
    /**
     * Leaves any plain-file copy untouched; setParentalPin removes that copy.
     */
    fun clearParentalPin(context: Context) {
        securePrefs(context).edit().remove("parental_pin").apply()
    }

    // Settings PIN
    fun isSettingsPinEnabled(context: Context): Boolean = getSettingsPin(context).length == 4
    /**
     * Same pattern as the parental PIN, with the key "settings_pin".
     */
    fun getSettingsPin(context: Context): String = securePrefs(context).getString("settings_pin", "") ?: ""
    fun setSettingsPin(context: Context, pin: String) {
        securePrefs(context).edit().putString("settings_pin", pin).apply()
        // Also remove from regular prefs
        prefs(context).edit().remove("settings_pin").apply()
    }
    /**
     * Like clearParentalPin, this touches only the encrypted file.
     */
    fun clearSettingsPin(context: Context) {
        securePrefs(context).edit().remove("settings_pin").apply()
    }

    // Playlist PIN
    fun isPlaylistPinEnabled(context: Context): Boolean = getPlaylistPin(context).length == 4
    /**
     * Same pattern, with the key "playlist_pin".
     */
    fun getPlaylistPin(context: Context): String = securePrefs(context).getString("playlist_pin", "") ?: ""
    fun setPlaylistPin(context: Context, pin: String) {
        securePrefs(context).edit().putString("playlist_pin", pin).apply()
        prefs(context).edit().remove("playlist_pin").apply()
    }
    fun clearPlaylistPin(context: Context) {
        securePrefs(context).edit().remove("playlist_pin").apply()
    }

    // Generic preference accessors
    fun getString(context: Context, key: String, def: String): String =
        prefs(context).getString(key, def) ?: def

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type.
     */
    fun getInt(context: Context, key: String, def: Int): Int =
        prefs(context).getInt(key, def)

    fun getBool(context: Context, key: String, def: Boolean): Boolean =
        prefs(context).getBoolean(key, def)

    fun getLong(context: Context, key: String, def: Long): Long =
        prefs(context).getLong(key, def)

    /**
     * Returns Unit; the value may not be on disk yet when this returns.
     */
    fun putString(context: Context, key: String, value: String) =
        prefs(context).edit().putString(key, value).apply()

    fun putInt(context: Context, key: String, value: Int) =
        prefs(context).edit().putInt(key, value).apply()

    fun putBool(context: Context, key: String, value: Boolean) =
        prefs(context).edit().putBoolean(key, value).apply()

    fun putLong(context: Context, key: String, value: Long) =
        prefs(context).edit().putLong(key, value).apply()

    // First launch acceptance flag
    fun isFirstLaunchAccepted(context: Context): Boolean =
        prefs(context).getBoolean("first_launch_accepted", false)

    /**
     * Only ever sets true; nothing here resets the flag.
     */
    fun setFirstLaunchAccepted(context: Context) =
        prefs(context).edit().putBoolean("first_launch_accepted", true).apply()

    // Playback
    private val _autoplay = MutableStateFlow(true)

    /**
     * A value written through putBool("autoplay") reaches collectors only on the next call here.
     * setAutoplayNext updates them at once.
     */
    fun autoplayNext(context: Context): Flow<Boolean> {
        _autoplay.value = prefs(context).getBoolean("autoplay", true)
        return _autoplay
    }

    /**
     * Declared suspend but never suspends. Disk is written before the flow, so a collector that
     * rereads the file sees the new value.
     */
    suspend fun setAutoplayNext(context: Context, value: Boolean) {
        prefs(context).edit().putBoolean("autoplay", value).apply()
        _autoplay.value = value
    }

    /**
     * Defaults to "auto" both here and when the key is absent on disk.
     */
    private val _quality = MutableStateFlow("auto")

    fun defaultQuality(context: Context): Flow<String> {
        _quality.value = prefs(context).getString("quality", "auto") ?: "auto"
        return _quality
    }

    suspend fun setDefaultQuality(context: Context, value: String) {
        prefs(context).edit().putString("quality", value).apply()
        _quality.value = value
    }

    /**
     * A speed of 1f is used when no value is stored.
     */
    private val _speed = MutableStateFlow(1f)

    /**
     * Uses getFloat, so the "speed" key must hold a Float; putInt or putLong on it would make this
     * throw.
     */
    fun defaultSpeed(context: Context): Flow<Float> {
        _speed.value = prefs(context).getFloat("speed", 1f)
        return _speed
    }

    suspend fun setDefaultSpeed(context: Context, value: Float) {
        prefs(context).edit().putFloat("speed", value).apply()
        _speed.value = value
    }

    /**
     * "off" is the default both in memory and on disk.
     */
    private val _subLang = MutableStateFlow("off")

    fun subtitleLanguage(context: Context): Flow<String> {
        _subLang.value = prefs(context).getString("sub_lang", "off") ?: "off"
        return _subLang
    }

    suspend fun setSubtitleLanguage(context: Context, value: String) {
        prefs(context).edit().putString("sub_lang", value).apply()
        _subLang.value = value
    }

    // Theme
    private val _theme = MutableStateFlow("dark")

    /**
     * A stored null also falls back to "dark".
     */
    fun theme(context: Context): Flow<String> {
        _theme.value = prefs(context).getString("theme", "dark") ?: "dark"
        return _theme
    }

    /**
     * Like the playback setters, this writes disk first and then the flow.
     */
    suspend fun setTheme(context: Context, value: String) {
        prefs(context).edit().putString("theme", value).apply()
        _theme.value = value
    }
}
