package live.value19.bobox.ui.viewmodel

import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.data.db.VoxDatabase
import unnamed.StreamRepository
import unnamed.df

class IptvViewModel : df() {

    private val db = VoxDatabase.getInstance()
    private val repository = StreamRepository(
        playlistDao = db.playlistDao(),
        streamDao = db.streamDao()
    )

    private suspend fun autoLoadStalkerPlaylist(portalUrl: String, mac: String, displayName: String? = null): Long? {
        val existing = repository.playlistDao.findByTypeUrlUser("STALKER", portalUrl, mac)
        if (existing == null) {
            val newPlaylist = PlaylistEntity(
                name = displayName ?: "BOB OX PLAY STALKER",
                type = "STALKER",
                url = portalUrl,
                username = mac,
                isActive = true,
                isEncrypted = true,
                logoTheme = "BOB OX PLAY"
            )
            val newId = repository.playlistDao.insertPlaylist(newPlaylist)
            // An id of zero or less counts as a failed insert. Nothing is activated and null is
            // returned.
            if (newId <= 0L) return null
            repository.setActivePlaylist(newId)
            return newId
        } else {
            // The existing name is kept, so displayName applies only to new rows.
            val updated = existing.copy(username = mac, isActive = true, isEncrypted = true)
            repository.playlistDao.updatePlaylist(updated)
            repository.setActivePlaylist(existing.id)
            return existing.id
        }
    }

    private suspend fun autoLoadXtreamPlaylist(url: String, user: String, pass: String, displayName: String? = null, epgUrl: String? = null): Long? {
        val cleanUrl = normalizeXtreamServerUrl(url)
        // A failed lookup counts as no match, so a new playlist is inserted.
        val existingList = runCatching {
            repository.playlistDao.findXtreamByCredentials(user, pass)
        }.getOrDefault(emptyList())

        if (existingList.isEmpty()) {
            val newPlaylist = PlaylistEntity(
                name = displayName ?: "BOB OX PLAY",
                type = "XTREAM",
                url = cleanUrl,
                username = user,
                password = pass,
                isActive = true,
                isEncrypted = true,
                logoTheme = "BOB OX PLAY",
                epgUrl = epgUrl
            )
            val newId = repository.playlistDao.insertPlaylist(newPlaylist)
            if (newId <= 0L) return null
            repository.setActivePlaylist(newId)
            return newId
        }
        // The first match is kept. Every later match with the same user and password is deleted.
        val existing = existingList.first()
        // Remove duplicate playlists with the same credentials
        existingList.drop(1).forEach { duplicate -> runCatching { repository.deletePlaylist(duplicate) } }
        // Only when the normalized URL differs. A failure here is ignored, so the record is still
        // updated and activated.
        if (existing.url != cleanUrl) runCatching { repository.clearPlaylistData(existing.id) }
        val updated = existing.copy(
            url = cleanUrl,
            password = pass,
            isActive = true,
            epgUrl = epgUrl ?: existing.epgUrl,
            isEncrypted = true
        )
        repository.playlistDao.updatePlaylist(updated)
        repository.setActivePlaylist(existing.id)
        return existing.id
    }

    private fun buildCatchupUrl(liveUrl: String, startEpochMs: Long, durationMin: Int): String? {
        // For example, "h/live/a/b/9.ts" gives base "h", user "a/b" and tail "9.ts". The result is
        // "h/timeshift/a/b/{durationMin}/{timestamp}/9.ts".
        val streamsIdx = liveUrl.indexOf("/live/")
        if (streamsIdx < 0) return null
        val base = liveUrl.substring(0, streamsIdx)
        val rest = liveUrl.substring(streamsIdx + "/live/".length)
        val slash = rest.lastIndexOf('/')
        if (slash < 0) return null
        val user = rest.substring(0, slash)
        val tail = rest.substring(slash + 1)
        // The pattern is formatted in the device's default time zone.
        val sdf = java.text.SimpleDateFormat("yyyy-MM-dd:HH-mm", java.util.Locale.US)
        val timestamp = sdf.format(java.util.Date(startEpochMs))
        return "$base/timeshift/$user/$durationMin/$timestamp/$tail"
    }

    private fun buildXtreamEpgUrl(playlist: PlaylistEntity): String? {
        if (playlist.type != "XTREAM") return null
        // A null or empty username or password yields no EPG URL.
        val username = playlist.username?.takeIf { it.isNotEmpty() } ?: return null
        val password = playlist.password?.takeIf { it.isNotEmpty() } ?: return null
        val base = playlist.url.trimEnd('/')
        return "$base/xmltv.php?username=$username&password=$password"
    }
}
