/*
 * Refreshes the stored streams of one playlist from its remote source, using a separate path for
 * each playlist type. sync loads the playlist row and may rewrite an M3U entry whose URL
 * XtreamDetector recognises as an XTREAM entry. The XTREAM path fetches live, movie and series
 * lists and passes each list to repository.mergeStreams. The STALKER and M3U paths push entities
 * through the local helpers addUniqueStream and reapplyFavorites, which share a dedup set, a batch
 * buffer and counters. Each path that completes writes timestamp and provider metadata back to the
 * playlist row, and the progress callback receives text status throughout.
 */
package live.value19.bobox.data

import java.io.IOException
import java.net.HttpURLConnection
import live.value19.bobox.data.api.StalkerApiService
import live.value19.bobox.data.api.XtreamClient
import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.ui.viewmodel.XtreamDetector
import okhttp3.Request

/**
 * Performs playlist synchronisation.
 *
 * Handles M3U, Xtream Codes, and Stalker portal protocols.
 * Uses streaming parsing for M3U and batch inserts for large playlists.
 */
internal class PlaylistSyncer(
        private val repository: StreamRepository,
        private val playlistId: Long,
        private val progress: (String) -> Unit
) {

    /**
     * Returns without reporting anything when no playlist has this id. Within one call, every
     * addUniqueStream call must come before the single reapplyFavorites call, because
     * reapplyFavorites flushes the buffer and then deletes by the counters that addUniqueStream
     * builds.
     */
    suspend fun sync() {
        val playlistDao = repository.playlistDao
        val streamDao = repository.streamDao

        // Declared var so the converted XTREAM copy below can replace it for the rest of the sync.
        var playlist = playlistDao.getPlaylistById(playlistId) ?: return

        progress("Connecting...")

        // Only the fallback branch for unknown types keeps this default; the other paths overwrite
        // it.
        var providerName: String = "Unknown Provider"

        try {
            // If a playlist saved as M3U has an Xtream-style URL, convert it to XTREAM.
            if (playlist.type == "M3U") {
                // The converted row is saved at once, so later syncs take the XTREAM branch
                // directly. It stays saved even if this sync fails further on.
                XtreamDetector.detect(playlist.url)?.let { cred ->
                    playlist =
                            playlist.copy(
                                    type = "XTREAM",
                                    url = cred.server,
                                    username = cred.username,
                                    password = cred.password
                            )
                    playlistDao.updatePlaylist(playlist)
                }
            }

            // Sets both the flush size of the insert buffer and the interval of the M3U "Loaded"
            // progress messages.
            val CHANNEL_BATCH_SIZE = 500
            // Captured before any insert. reapplyFavorites later deletes rows with ids up to these
            // values and treats them as the rows from the previous sync. A value of 0 means
            // nothing of that type was stored.
            val existingMaxIds = mapOf(
                    "LIVE" to (streamDao.getMaxStreamIdForType(playlistId, "LIVE") ?: 0L),
                    "MOVIE" to (streamDao.getMaxStreamIdForType(playlistId, "MOVIE") ?: 0L),
                    "SERIES" to (streamDao.getMaxStreamIdForType(playlistId, "SERIES") ?: 0L)
            )

            // Read before old rows are deleted, so the favourite marks can still be restored by
            // type and name afterwards.
            val existingFavs = streamDao.getFavoriteKeys(playlistId)

            // Single-pass dedup + insert: parse -> dedup in-memory -> batch insert
            val seenKeys = HashSet<String>(32768)
            // A shared buffer. addUniqueStream fills it and flushes it at CHANNEL_BATCH_SIZE, and
            // reapplyFavorites flushes whatever is left.
            val channelBatch = ArrayList<StreamEntity>(CHANNEL_BATCH_SIZE)
            var firstIconUrl: String? = null
            var totalChannels = 0
            // Counts unique streams per type. reapplyFavorites uses it to decide which types get
            // their old rows deleted.
            val streamTypeCounts = HashMap<String, Int>()

            // Deduplicates on type plus the lowercased, trimmed name, and the first entity with a
            // given key wins. For example, "LIVE" with " BBC One " gives the key "LIVE:bbc one",
            // so a later "LIVE"/"bbc one" entry is dropped. Only kept entities count toward
            // totalChannels and can supply firstIconUrl.
            suspend fun addUniqueStream(entity: StreamEntity) {
                val key = "${entity.streamType}:${entity.name.lowercase().trim()}"
                if (seenKeys.add(key)) {
                    if (firstIconUrl == null && !entity.iconUrl.isNullOrEmpty()) {
                        firstIconUrl = entity.iconUrl
                    }
                    channelBatch.add(entity)
                    totalChannels++
                    streamTypeCounts[entity.streamType] = (streamTypeCounts[entity.streamType] ?: 0) + 1
                    if (channelBatch.size >= CHANNEL_BATCH_SIZE) {
                        // A copy is passed because the same buffer is cleared and reused right
                        // after.
                        streamDao.insertStreams(channelBatch.toList())
                        channelBatch.clear()
                    }
                }
            }

            // Flushes the remainder first, so every new row is stored before old ones are removed.
            // Old rows of a type are deleted only if that type got at least one new stream. For
            // example, with an old LIVE max of 1200 and 300 new LIVE streams, LIVE ids up to 1200
            // are deleted, while MOVIE rows stay when no movies came back.
            suspend fun reapplyFavorites() {
                if (channelBatch.isNotEmpty()) {
                    streamDao.insertStreams(channelBatch.toList())
                    channelBatch.clear()
                }
                for ((streamType, oldMaxId) in existingMaxIds) {
                    val count = streamTypeCounts[streamType] ?: 0
                    if (count > 0 && oldMaxId > 0L) {
                        streamDao.deleteStreamsUpToIdForType(playlistId, streamType, oldMaxId)
                    }
                }
                for (fav in existingFavs) {
                    streamDao.reapplyFavorite(playlistId, fav.streamType, fav.name)
                }
            }

            when (playlist.type) {
                "XTREAM" -> {
                    // The XTREAM path needs both credentials, and a missing one aborts with an
                    // IOException before any network call.
                    val user =
                            playlist.username
                                    ?: throw IOException("Xtream playlist missing username")
                    val pass =
                            playlist.password
                                    ?: throw IOException("Xtream playlist missing password")
                    val client = XtreamClient(playlist.url)
                    progress("Authenticating on server...")
                    // Login is checked once up front, so bad credentials fail before any list is
                    // fetched.
                    if (!client.testLogin(user, pass))
                            throw IOException(
                                    "Authentication failed. Please verify credentials/server URL."
                            )

                    // Takes the first non-empty icon, looking at live streams, then movies, then
                    // series.
                    var coverUrl: String? = null

                    // ── Live TV ──
                    progress("Loading Live TV…")
                    // Maps category ids to names. If ids repeat, associate keeps the last name,
                    // and unmatched ids fall back to "Others".
                    val liveCatMap =
                            client.fetchLiveCategories(user, pass)
                                    .associate { it.category_id to it.category_name }
                    // Entries without a stream_id are dropped. The play URL is built as
                    // server/live/user/pass/id.ts.
                    val liveEntities = client.fetchLiveStreams(user, pass).mapNotNull { ch ->
                        val streamId = ch.stream_id?.toString() ?: return@mapNotNull null
                        StreamEntity(
                            playlistId = playlistId,
                            streamId = streamId,
                            streamType = "LIVE",
                            name = ch.name ?: "Unnamed Channel",
                            streamUrl = "${playlist.url}/live/$user/$pass/${streamId}.ts",
                            iconUrl = ch.stream_icon,
                            categoryId = ch.category_id,
                            categoryName = liveCatMap[ch.category_id] ?: "Others",
                            tvArchive = repository.toInt(ch.tv_archive),
                            catchupDays = repository.toInt(ch.tv_archive_duration),
                            epgChannelId = ch.epg_channel_id?.takeIf { it.isNotBlank() },
                            channelNumber = ch.num ?: 0
                        )
                    }
                    if (coverUrl == null) coverUrl = liveEntities.firstOrNull { !it.iconUrl.isNullOrEmpty() }?.iconUrl
                    // This path calls mergeStreams for each type and does not use addUniqueStream
                    // or reapplyFavorites, so the local dedup and the deletion of old rows do not
                    // apply here.
                    repository.mergeStreams(playlistId, "LIVE", liveEntities, progress)

                    // ── Movies ──
                    progress("Loading Movies…")
                    val movieCatMap =
                            client.fetchMovieCategories(user, pass)
                                    .associate { it.category_id to it.category_name }
                    val movieEntities = client.fetchMovieStreams(user, pass).mapNotNull { mov ->
                        val streamId = mov.stream_id?.toString() ?: return@mapNotNull null
                        // When the server gives no container extension, "mp4" is used, so id 42
                        // becomes ".../movie/user/pass/42.mp4".
                        val ext = mov.container_extension ?: "mp4"
                        StreamEntity(
                            playlistId = playlistId,
                            streamId = streamId,
                            streamType = "MOVIE",
                            name = mov.name ?: "Unnamed Movie",
                            streamUrl =
                                    "${playlist.url}/movie/$user/$pass/${streamId}.${ext}",
                            iconUrl = mov.stream_icon,
                            categoryId = mov.category_id,
                            categoryName = movieCatMap[mov.category_id] ?: "VOD Movies",
                            rating = mov.rating,
                            releaseDate = mov.release_date
                        )
                    }
                    if (coverUrl == null) coverUrl = movieEntities.firstOrNull { !it.iconUrl.isNullOrEmpty() }?.iconUrl
                    repository.mergeStreams(playlistId, "MOVIE", movieEntities, progress)

                    // ── Series ──
                    progress("Loading Series…")
                    val seriesCatMap =
                            client.fetchSeriesCategories(user, pass)
                                    .associate { it.category_id to it.category_name }
                    val seriesEntities = client.fetchSeriesList(user, pass).mapNotNull { series ->
                        val seriesId = series.series_id?.toString() ?: return@mapNotNull null
                        StreamEntity(
                            playlistId = playlistId,
                            streamId = seriesId,
                            streamType = "SERIES",
                            name = series.name ?: "Unnamed Series",
                            streamUrl = "xtream_series:$seriesId",
                            iconUrl = series.cover,
                            categoryId = series.category_id,
                            categoryName = seriesCatMap[series.category_id] ?: "TV Series",
                            rating = series.rating,
                            releaseDate = series.release_date
                        )
                    }
                    if (coverUrl == null) coverUrl = seriesEntities.firstOrNull { !it.iconUrl.isNullOrEmpty() }?.iconUrl
                    repository.mergeStreams(
                            playlistId,
                            "SERIES",
                            seriesEntities,
                            progress
                    )

                    providerName = playlist.name.takeIf { it.isNotEmpty() } ?: "Xtream Playlist"

                    // Fetched only after all three lists are merged, and stored with the logo and
                    // name in one update.
                    val expiry = client.fetchExpiryDate(user, pass)
                    playlistDao.updatePlaylist(
                            playlist.copy(
                                    lastUpdated = System.currentTimeMillis(),
                                    providerName = providerName,
                                    providerLogo = coverUrl,
                                    expiryDate = expiry
                            )
                    )
                    progress("Sync Completed!")
                }
                "STALKER" -> {
                    // The MAC address is read from the username field, and a null or empty value
                    // aborts the sync.
                    val mac = playlist.username?.takeIf { it.isNotEmpty() }
                            ?: throw IOException("Stalker portal requires a MAC address. Please edit the playlist and set the MAC.")
                    val stalker = StalkerApiService(playlist.url, mac)
                    progress("Connecting to Stalker portal…")
                    // The handshake must succeed before any channel fetch.
                    if (!stalker.handshake())
                            throw IOException("Stalker portal handshake failed. Check portal URL and MAC.")
                    val channels = stalker.fetchAllChannels { progress(it) }
                    progress("Loading channels…")
                    for (ch in channels) {
                        // Stalker items are stored as LIVE, with the portal command behind a
                        // "stalker_cmd:" prefix instead of a playable URL.
                        addUniqueStream(
                                StreamEntity(
                                        playlistId = playlistId,
                                        streamId = ch.id,
                                        streamType = "LIVE",
                                        name = ch.name,
                                        streamUrl = "stalker_cmd:" + ch.cmd,
                                        iconUrl = ch.logo,
                                        categoryId = ch.genreId,
                                        categoryName = ch.genreName ?: "Live TV"
                                )
                        )
                    }
                    // Runs even when no channels came back. Then no type count is positive, so no
                    // old rows are deleted.
                    reapplyFavorites()
                    // Uses the playlist name as it is, even if empty, unlike the other paths,
                    // which fall back to a default label.
                    providerName = playlist.name
                    progress("Saved $totalChannels channels")
                    playlistDao.updatePlaylist(
                            playlist.copy(
                                    lastUpdated = System.currentTimeMillis(),
                                    providerName = providerName,
                                    providerLogo = firstIconUrl
                            )
                    )
                    progress("Sync Completed!")
                }
                "M3U" -> {
                    progress("Downloading M3U playlist...")
                    val requestBuilder = Request.Builder().url(playlist.url)
                    // Sends the validators saved by the last successful download, so the server
                    // can answer 304 when nothing changed.
                    playlist.eTag?.let { requestBuilder.header("If-None-Match", it) }
                    playlist.lastModified?.let { requestBuilder.header("If-Modified-Since", it) }
                    // A synchronous call; the use block below closes the response on every path
                    // out.
                    val response = repository.getHttpClient().newCall(requestBuilder.build()).execute()
                    response.use { resp ->
                        if (resp.code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                            progress("Playlist unchanged, using local data.")
                            playlistDao.updatePlaylist(playlist.copy(lastUpdated = System.currentTimeMillis()))
                            return@use
                        }
                        if (!resp.isSuccessful)
                                throw IOException(
                                        "Failed to download playlist. HTTP code: ${resp.code}"
                                )

                        // Read before parsing so the new validators can be saved at the end.
                        val newETag = resp.header("ETag")
                        val newLastModified = resp.header("Last-Modified")

                        progress("Loading channels…")
                        // The body is parsed as a stream by M3uStreamParser, so the whole playlist
                        // is never held in memory at once.
                        val stream = resp.body?.byteStream() ?: throw IOException("Empty payload response")
                        for (entity in M3uStreamParser(stream, playlistId)) {
                            addUniqueStream(entity)
                            if (totalChannels % CHANNEL_BATCH_SIZE == 0) {
                                progress("Loaded $totalChannels channels…")
                            }
                        }

                        // Failing here, before reapplyFavorites, keeps the previously stored
                        // streams, because nothing was inserted or deleted.
                        if (totalChannels == 0) throw IOException("No items found or parsing failed")

                        reapplyFavorites()
                        progress("Saved $totalChannels channels")

                        providerName = playlist.name.takeIf { it.isNotEmpty() } ?: "M3U Playlist"

                        // The expiry lookup is best effort. Any failure becomes null, and null
                        // keeps the stored expiry date.
                        val expiry = runCatching {
                            XtreamDetector.detectAny(playlist.url)?.let { cred ->
                                XtreamClient(cred.server)
                                        .fetchExpiryDate(cred.username, cred.password)
                            }
                        }.getOrNull()

                        // If the response lacked ETag or Last-Modified, the earlier values are
                        // kept for the next conditional request.
                        playlistDao.updatePlaylist(
                                playlist.copy(
                                        lastUpdated = System.currentTimeMillis(),
                                        providerName = providerName,
                                        eTag = newETag ?: playlist.eTag,
                                        lastModified = newLastModified ?: playlist.lastModified,
                                        expiryDate = expiry ?: playlist.expiryDate
                                )
                        )
                    }
                }
                else -> {
                    // An unrecognised type only gets its metadata refreshed: the name becomes
                    // "Unknown Provider" and the logo is cleared.
                    playlistDao.updatePlaylist(
                            playlist.copy(
                                    lastUpdated = System.currentTimeMillis(),
                                    providerName = providerName,
                                    providerLogo = null
                            )
                    )
                    progress("Sync Completed!")
                }
            }
        } catch (e: Exception) {
            // Printed for debugging and rethrown, so the caller still sees the failure.
            e.printStackTrace()
            throw e
        }
    }
}
