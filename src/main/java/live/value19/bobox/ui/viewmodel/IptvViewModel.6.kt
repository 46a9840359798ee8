package live.value19.bobox.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live.value19.bobox.data.api.BoboxApiService
import live.value19.bobox.data.api.BoboxMacUtils

class IptvViewModel(application: Application) : AndroidViewModel(application) {


    private val isBoboxLoginRunning = AtomicBoolean(false)

    fun runBoboxLogin(forceRefresh: Boolean) {
        // Concurrent calls return at once while a login is in flight; the flag is only cleared in
        // the finally block, so every exit path, including the early returns and exceptions,
        // releases it.
        if (!isBoboxLoginRunning.compareAndSet(false, true)) return
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _boboxLicenseState.update { it.copy(isLoading = true, message = null) }
                // The MAC is read before the inner try so its catch can include it in the error
                // state.
                val mac = BoboxMacUtils.getMacAddress(getApplication())
                try {
                    val api = BoboxApiService()
                    val response = api.deviceLogin(mac, getApplication())
                    if (!response.success && response.isNetworkError) {
                        // The cache is read only when the server was unreachable. cacheTime stays
                        // 0 until a successful login has written it.
                        val cacheTime = sharedPrefs.getLong("license_cache_time", 0L)
                        val cacheValid = sharedPrefs.getLong("license_valid_until", 0L)
                        // While offline, fall back to the cached license if it is still valid
                        if (cacheTime > 0L && System.currentTimeMillis() < cacheValid) {
                            _boboxLicenseState.update { state ->
                                state.copy(
                                    isLoading = false,
                                    deviceMac = mac,
                                    deviceKey = sharedPrefs.getString("license_cache_key", state.deviceKey) ?: state.deviceKey,
                                    planType = sharedPrefs.getString("license_cache_plan", state.planType) ?: state.planType,
                                    daysLeft = sharedPrefs.getInt("license_cache_days", state.daysLeft),
                                    expiryDate = sharedPrefs.getString("license_cache_expiry", state.expiryDate) ?: state.expiryDate,
                                    expired = false,
                                    streamType = sharedPrefs.getString("license_cache_stream", state.streamType) ?: state.streamType,
                                    whatsapp = sharedPrefs.getString("license_cache_wa", state.whatsapp) ?: state.whatsapp,
                                    status = sharedPrefs.getString("license_cache_status", state.status) ?: state.status,
                                    success = true,
                                    message = null
                                )
                            }
                            return@launch
                        }
                        // Offline with no usable cache, so report the error while keeping the
                        // other fields.
                        _boboxLicenseState.update {
                            it.copy(
                                isLoading = false,
                                deviceMac = mac,
                                success = false,
                                message = "Can't reach the server. Check your connection and try again."
                            )
                        }
                        return@launch
                    }
                    // Locale.ROOT keeps the comparison independent of the device language.
                    val isLifetime = response.plan.lowercase(Locale.ROOT) == "lifetime"
                    val expiryInput = when {
                        isLifetime -> "Lifetime"
                        // toLong keeps the product from overflowing Int, which happens above 24
                        // days. For example, 30 days is 30 × 86,400,000 = 2,592,000,000 ms, more
                        // than Int.MAX_VALUE of 2,147,483,647.
                        response.daysLeft > 0 -> SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(
                            Date(System.currentTimeMillis() + (response.daysLeft.toLong() * 24 * 60 * 60 * 1000))
                        )
                        else -> ""
                    }
                    val keyStr = response.deviceKey ?: "000000"
                    // This replaces the whole state instead of copying it, so no field from an
                    // earlier cached state survives.
                    _boboxLicenseState.value = BoboxLicenseState(
                        isLoading = false,
                        deviceMac = mac,
                        deviceKey = keyStr,
                        planType = response.plan,
                        daysLeft = response.daysLeft,
                        expiryDate = expiryInput,
                        expired = response.expired,
                        streamType = response.streamType,
                        whatsapp = response.supportWa,
                        status = response.status,
                        success = response.success,
                        message = if (!response.success) response.message else null
                    )
                    // The cache is written only on success. A failed but reachable response leaves
                    // the previous cache in place for later offline use.
                    if (response.success) {
                        val now = System.currentTimeMillis()
                        val validUntil = when {
                            // With daysLeft at 0 or below, validUntil is now, so the offline cache
                            // check fails from then on. Lifetime plans never time out.
                            isLifetime -> Long.MAX_VALUE
                            response.daysLeft > 0 -> now + (response.daysLeft.toLong() * 24 * 60 * 60 * 1000)
                            else -> now
                        }
                        sharedPrefs.edit()
                            .putLong("last_license_check", now)
                            .putLong("license_cache_time", now)
                            .putLong("license_valid_until", validUntil)
                            .putString("license_cache_key", keyStr)
                            .putString("license_cache_plan", response.plan)
                            .putInt("license_cache_days", response.daysLeft)
                            .putString("license_cache_expiry", expiryInput)
                            .putString("license_cache_stream", response.streamType)
                            .putString("license_cache_wa", response.supportWa)
                            .putString("license_cache_status", response.status)
                            .apply()
                    }
                    if (response.success && !response.expired) {
                        // This passes the raw key, with "" when it is null, not the "000000" value
                        // shown and cached.
                        val playlists = api.fetchPlaylists(mac, response.deviceKey ?: "")
                        val activeBoboxIds = mutableSetOf<Long>()
                        val newlyLoaded = mutableListOf<Long>()
                        // A non-empty backend list returns after syncing and skips the
                        // single-source fallback further down. An empty list falls through to that
                        // fallback and never removes backend playlists.
                        if (playlists.isNotEmpty()) {
                            for (bPlaylist in playlists) {
                                // Entries with an unknown type or missing fields yield null and
                                // stay out of activeBoboxIds, so an existing backend playlist for
                                // such an entry is deleted as stale below.
                                val id = when (bPlaylist.type.lowercase(Locale.ROOT).trim()) {
                                    "stalker" -> {
                                        if (!bPlaylist.portalUrl.isNullOrEmpty()) {
                                            autoLoadStalkerPlaylist(bPlaylist.portalUrl, mac, bPlaylist.name)
                                        } else null
                                    }
                                    "xtream" -> {
                                        if (!bPlaylist.xtreamServer.isNullOrEmpty() && !bPlaylist.xtreamUser.isNullOrEmpty() && !bPlaylist.xtreamPass.isNullOrEmpty()) {
                                            autoLoadXtreamPlaylist(bPlaylist.xtreamServer, bPlaylist.xtreamUser, bPlaylist.xtreamPass, bPlaylist.name, bPlaylist.epgUrl)
                                        } else null
                                    }
                                    "m3u", "m3u8", "m3u_plus" -> {
                                        if (!bPlaylist.m3uUrl.isNullOrEmpty()) {
                                            autoLoadM3uPlaylist(bPlaylist.m3uUrl, bPlaylist.name, bPlaylist.epgUrl)
                                        } else null
                                    }
                                    else -> null
                                }
                                if (id != null) {
                                    activeBoboxIds.add(id)
                                    // Only playlists that have no streams yet are queued for a
                                    // sync.
                                    if (!repository.hasStreams(id)) newlyLoaded.add(id)
                                }
                            }
                            // Remove backend-created playlists that the backend no longer lists.
                            runCatching {
                                val stale = repository.getPlaylistsOnce().filter {
                                    it.isFromBackend() && !activeBoboxIds.contains(it.id)
                                }
                                if (stale.isNotEmpty()) {
                                    for (p in stale) {
                                        runCatching { repository.deletePlaylist(p) }
                                    }
                                    _transientMessage.value = if (stale.size == 1)
                                        "\"${stale[0].name}\" is no longer available and was removed."
                                    else
                                        "${stale.size} playlists are no longer available and were removed."
                                }
                            }
                            if (newlyLoaded.isNotEmpty()) {
                                // coroutineScope waits for every parallel sync to finish before
                                // the flag is released, so a new login cannot start mid-sync. If
                                // one sync throws, its siblings are cancelled and the error
                                // reaches the catch below.
                                coroutineScope {
                                    for (newId in newlyLoaded) {
                                        launch { doSyncPlaylist(newId) }
                                    }
                                }
                            }
                            return@launch
                        }
                        when (response.streamType.lowercase(Locale.ROOT).trim()) {
                            "m3u", "m3u8", "m3u_plus" -> {
                                if (!response.m3uUrl.isNullOrEmpty()) {
                                    val id = autoLoadM3uPlaylist(response.m3uUrl, epgUrl = response.epgUrl)
                                    if (id != null && !repository.hasStreams(id)) doSyncPlaylist(id)
                                }
                            }
                            "xtream" -> {
                                val host = response.xtreamServer
                                val user = response.xtreamUser
                                val pass = response.xtreamPass
                                if (!host.isNullOrEmpty() && !user.isNullOrEmpty() && !pass.isNullOrEmpty()) {
                                    val id = autoLoadXtreamPlaylist(host, user, pass, epgUrl = response.epgUrl)
                                    if (id != null && !repository.hasStreams(id)) doSyncPlaylist(id)
                                }
                            }
                            "stalker" -> {
                                if (!response.portalUrl.isNullOrEmpty()) {
                                    val id = autoLoadStalkerPlaylist(response.portalUrl, mac)
                                    if (id != null && !repository.hasStreams(id)) doSyncPlaylist(id)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    _boboxLicenseState.update {
                        it.copy(
                            isLoading = false,
                            deviceMac = mac,
                            success = false,
                            message = e.message ?: "Network error"
                        )
                    }
                }
            } finally {
                isBoboxLoginRunning.set(false)
            }
        }
    }

}
