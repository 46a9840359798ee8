/*
 * Keeps a playlist's streams, watch history and programme guide in the app database and fetches
 * remote data with one shared OkHttp client. mergeStreams matches incoming streams to stored rows
 * by streamId: new ones are inserted in batches of 500 with progress, rows whose name, category,
 * icon, URL, archive flag or guide id changed are updated in place keeping their row id, favourite
 * flag and last-watched value, and stored rows absent from the feed are deleted in chunks of 500.
 * syncEpg streams an XMLTV download through a pull parser, building one programme per element and
 * writing them in batches.
 */
package live.value19.bobox.data

import android.content.Context
import android.util.Xml
import java.io.BufferedInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.zip.GZIPInputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import live.value19.bobox.data.api.XtreamClient
import live.value19.bobox.data.api.XtreamEpisode
import live.value19.bobox.data.db.AppDatabase
import live.value19.bobox.data.db.EpgDao
import live.value19.bobox.data.db.EpgProgramme
import live.value19.bobox.data.db.PlaybackHistoryDao
import live.value19.bobox.data.db.PlaylistDao
import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.data.db.StreamDao
import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.data.db.StreamMergeInfo
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser

// Playlist and stream storage, merging fetched streams into the database in batches of 500
class StreamRepository(context: Context) {
    val playlistDao: PlaylistDao
    val streamDao: StreamDao
    val playbackHistoryDao: PlaybackHistoryDao
    val epgDao: EpgDao
    /**
     * All four DAOs come from the same database object, so every method here works against one
     * database.
     */
    init {
        val database = AppDatabase.getDatabase(context)
        playlistDao = database.playlistDao(); streamDao = database.streamDao(); playbackHistoryDao = database.playbackHistoryDao(); epgDao = database.epgDao()
    }
    /**
     * Redirects are followed, including between HTTP and HTTPS; connects time out after 30 seconds
     * and reads after 60. syncEpg uses this client, and getHttpClient hands it out.
     */
    val okHttpClient = OkHttpClient.Builder().followRedirects(true).followSslRedirects(true).connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()
    /**
     * Numbers truncate (3.9 gives 3), strings are trimmed first, and unparsable or other values
     * give 0.
     */
    fun toInt(value: Any?): Int { return when(value) {
        is Number -> value.toInt(); is String -> value.trim().toIntOrNull() ?: 0; else -> 0
    } }
    /**
     * toList passes a copy, so clearing the buffer for reuse leaves the passed list intact.
     */
    private suspend fun insertStreams(buffer: ArrayList<StreamEntity>) { if(buffer.isNotEmpty()) { streamDao.insertStreams(buffer.toList()); buffer.clear() } }
    /**
     * Works like insertStreams; mergeStreams fills this buffer with changed rows that already
     * carry the stored id, favourite flag and last-watched value.
     */
    private suspend fun updateStreams(buffer: ArrayList<StreamEntity>) { if(buffer.isNotEmpty()) { streamDao.updateStreams(buffer.toList()); buffer.clear() } }
    /**
     * Streams are keyed by streamId: null ids are skipped and a repeated id keeps only its first
     * occurrence. An empty list returns before anything is deleted.
     */
    suspend fun mergeStreams(playlistId: Long, contentType: String, incoming: List<StreamEntity>, onProgress: (String) -> Unit) { if(incoming.isEmpty()) return; val mergeInfos = streamDao.getMergeInfo(playlistId, contentType); val existingInfos = HashMap<String, StreamMergeInfo>(mergeInfos.size*2); for(info in mergeInfos) { val infoStreamId = info.streamId; if(infoStreamId != null) existingInfos[infoStreamId] = info }; val incomingIds = java.util.HashSet<String>(incoming.size*2); val insertBatch = ArrayList<StreamEntity>(512); val updateBatch = ArrayList<StreamEntity>(512); var count = 0; incoming.forEach { stream -> val streamId = stream.streamId; if(streamId == null || !incomingIds.add(streamId)) return@forEach; val existing = existingInfos[streamId]; if(existing == null) { insertBatch.add(stream); count++; if(insertBatch.size >= 500) { insertStreams(insertBatch); onProgress("Loaded $count $contentType…") } } else { val unchanged = existing.name == stream.name && existing.categoryName == stream.categoryName && existing.iconUrl == stream.iconUrl && existing.streamUrl == stream.streamUrl && existing.tvArchive == stream.tvArchive && existing.epgChannelId == stream.epgChannelId; if(!unchanged) { updateBatch.add(stream.copy(id = existing.id, isFavorite = existing.isFavorite, lastWatched = existing.lastWatched)); if(updateBatch.size >= 500) updateStreams(updateBatch) } } }; insertStreams(insertBatch); updateStreams(updateBatch); val idsToDelete = mergeInfos.filter { val infoStreamId = it.streamId; infoStreamId != null && !incomingIds.contains(infoStreamId) }.map { it.id }; idsToDelete.chunked(500).forEach { batch -> streamDao.deleteByIds(batch) } }
    suspend fun setActivePlaylist(id: Long) { playlistDao.setActivePlaylist(id) }
    suspend fun getPlaylistsOnce() = playlistDao.getAllPlaylistsOnce()
    suspend fun hasStreams(playlistId: Long) = streamDao.countByPlaylistId(playlistId) > 0
    suspend fun clearPlaylistData(playlistId: Long) { streamDao.deleteStreamsByPlaylistId(playlistId); playbackHistoryDao.deleteHistoryByPlaylistId(playlistId); epgDao.deleteProgrammesByPlaylist(playlistId) }
    /**
     * Streams, history and programmes go before the playlist row; clearPlaylistData does the same
     * but keeps the row.
     */
    suspend fun deletePlaylist(playlist: PlaylistEntity) { streamDao.deleteStreamsByPlaylistId(playlist.id); playbackHistoryDao.deleteHistoryByPlaylistId(playlist.id); epgDao.deleteProgrammesByPlaylist(playlist.id); playlistDao.deletePlaylist(playlist) }
    /**
     * These property initializers read playlistDao, so they must stay below the init block that
     * assigns it, or the class will not compile.
     */
    val allPlaylists: Flow<List<PlaylistEntity>> = playlistDao.getAllPlaylists()
    val activePlaylist: Flow<PlaylistEntity?> = playlistDao.getActivePlaylist()
    /**
     * Callers pass the user's text; each word (letters and digits, as the FTS tokenizer splits
     * them) becomes a prefix term on the name column ("new" finds "News"), so quotes and FTS
     * operators in the text cannot break the MATCH, and the type and category columns don't match.
     */
    fun searchStreams(playlistIds: List<Long>, contentType: String, query: String) = streamDao.searchStreamsFts(playlistIds, contentType,
        query.split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }.joinToString(" ") { "name:$it*" })
    /**
     * Callers get this same instance, so their requests use its redirect and timeout settings.
     */
    fun getHttpClient() = okHttpClient

    /** Episodes of an Xtream series; other playlists have none to fetch. */
    suspend fun getSeriesEpisodes(playlist: PlaylistEntity, seriesId: String): List<XtreamEpisode> = withContext(Dispatchers.IO) {
        // Copied into locals so the null checks below let them be passed on as non-null.
        val user = playlist.username; val pass = playlist.password
        // Only XTREAM playlists with both a username and a password make a request; anything else
        // returns an empty list without touching the network.
        if (playlist.type == "XTREAM" && user != null && pass != null) XtreamClient(playlist.url).fetchSeriesEpisodes(user, pass, seriesId) else emptyList()
    }

    /**
     * Imports an XMLTV guide (plain or gzip) for a playlist: its old programmes are replaced, in
     * batches of 500, with times in epoch milliseconds. Programmes keep the XMLTV channel id, which
     * is the streams' epgChannelId.
     */
    suspend fun syncEpg(playlistId: Long, epgUrl: String, progress: (String) -> Unit = {}) = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher, so the progress callback is invoked off the main thread.
        progress("Downloading EPG…")
        // execute blocks until the response arrives; use closes the response even when parsing
        // throws.
        okHttpClient.newCall(Request.Builder().url(epgUrl).build()).execute().use { resp ->
            if (!resp.isSuccessful) throw IOException("Failed to download EPG. HTTP code: ${resp.code}")
            // A missing body is an error, and the buffered wrapper is what makes the mark and
            // reset below possible.
            var input = BufferedInputStream(resp.body?.byteStream() ?: throw IOException("Empty EPG response"))
            input.mark(2)
            // The two gzip magic bytes are checked; if the first byte differs, the second is never
            // read, and the reset rewinds in both cases.
            val gzip = input.read() == 0x1f && input.read() == 0x8b
            input.reset()
            if (gzip) input = BufferedInputStream(GZIPInputStream(input))
            val parser = Xml.newPullParser()
            // A null encoding lets the parser take the encoding from the XML declaration.
            parser.setInput(input, null)
            val timeFormat = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US)
            // A bare 14-character stamp gets " +0000" appended and is read as UTC; a longer value
            // is assumed to carry its own offset, and null or unparsable values give null.
            fun time(value: String?): Long? = value?.trim()?.let { runCatching { timeFormat.parse(if (it.length > 14) it else "$it +0000")!!.time }.getOrNull() }
            // Only the first display-name of each channel is kept; channels listed after their
            // programmes leave those programmes named by their id.
            val channelNames = HashMap<String, String>()
            val batch = ArrayList<EpgProgramme>(500)
            var count = 0
            // Set only between a channel's start and end tags, so display-name elements elsewhere
            // are ignored.
            var channelId: String? = null
            var programme: EpgProgramme? = null
            // Old programmes are removed only after a successful response, before the first new
            // batch is inserted.
            epgDao.deleteProgrammesByPlaylist(playlistId)
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG) when (parser.name) {
                    "channel" -> channelId = parser.getAttributeValue(null, "id")
                    "display-name" -> { val id = channelId; val text = parser.nextText().trim(); if (id != null && id !in channelNames) channelNames[id] = text }
                    "programme" -> {
                        val channel = parser.getAttributeValue(null, "channel")
                        val start = time(parser.getAttributeValue(null, "start"))
                        val stop = time(parser.getAttributeValue(null, "stop"))
                        // A programme lacking a channel or a parsable start or stop becomes null,
                        // so its title, desc, category and icon children are skipped and nothing
                        // is stored for it. For the rest, the first title, description, category
                        // and icon src win over later ones.
                        programme = if (channel == null || start == null || stop == null) null
                        else EpgProgramme(playlistId = playlistId, channelId = channel, channelName = channelNames[channel] ?: channel, title = "", description = null, startTime = start, endTime = stop, category = null, iconUrl = null)
                    }
                    "title" -> programme = programme?.let { p -> parser.nextText().trim().let { if (p.title.isEmpty()) p.copy(title = it) else p } }
                    "desc" -> programme = programme?.let { p -> parser.nextText().trim().let { if (p.description == null) p.copy(description = it) else p } }
                    "category" -> programme = programme?.let { p -> parser.nextText().trim().let { if (p.category == null) p.copy(category = it) else p } }
                    "icon" -> programme = programme?.let { p -> p.copy(iconUrl = p.iconUrl ?: parser.getAttributeValue(null, "src")) }
                } else if (parser.eventType == XmlPullParser.END_TAG) when (parser.name) {
                    "channel" -> channelId = null
                    "programme" -> {
                        // Only complete programmes are counted, so count equals the rows written.
                        programme?.let { batch.add(it); count++ }
                        // Cleared so that child tags appearing after this programme cannot alter
                        // it.
                        programme = null
                        // toList hands the DAO a copy, so clearing the buffer for reuse does not
                        // touch the inserted list.
                        if (batch.size >= 500) { epgDao.insertProgrammes(batch.toList()); batch.clear(); progress("Loaded $count programmes…") }
                    }
                }
            }
            // Writes the remainder: 1,234 programmes give two batches of 500 in the loop and 234
            // here.
            if (batch.isNotEmpty()) epgDao.insertProgrammes(batch.toList())
            // Reports the total of all batches, including the final partial one.
            progress("EPG: $count programmes")
        }
    }
}
