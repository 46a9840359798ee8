package unnamed

import android.content.Context
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import live.value19.bobox.data.db.AppDatabase
import live.value19.bobox.data.db.EpgDao
import live.value19.bobox.data.db.PlaybackHistoryDao
import live.value19.bobox.data.db.PlaylistDao
import live.value19.bobox.data.db.PlaylistEntity
import live.value19.bobox.data.db.StreamDao
import live.value19.bobox.data.db.StreamEntity
import live.value19.bobox.data.db.StreamMergeInfo
import okhttp3.OkHttpClient

// Playlist and stream storage, merging fetched streams into the database in batches of 500
class StreamRepository(context: Context) {
    val playlistDao: PlaylistDao
    val streamDao: StreamDao
    val playbackHistoryDao: PlaybackHistoryDao
    val epgDao: EpgDao
    init {
        val database = AppDatabase.getDatabase(context)
        playlistDao = database.playlistDao(); streamDao = database.streamDao(); playbackHistoryDao = database.playbackHistoryDao(); epgDao = database.epgDao()
    }
    val okHttpClient = OkHttpClient.Builder().followRedirects(true).followSslRedirects(true).connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()
    /**
     * Numbers truncate (3.9 gives 3), strings are trimmed first, and unparsable or other values
     * give 0.
     */
    fun toInt(value: Any?): Int { var value2 = value; return when(value2) {
        is Number -> value2.toInt(); is String -> value2.trim().toIntOrNull() ?: 0; else -> 0
    } }
    /**
     * toList passes a copy, so clearing the buffer for reuse leaves the passed list intact.
     */
    private suspend fun insertStreams(buffer: ArrayList<StreamEntity>) { if(buffer.isNotEmpty()) { streamDao.insertStreams(buffer.toList()); buffer.clear() } }
    private suspend fun updateStreams(buffer: ArrayList<StreamEntity>) { if(buffer.isNotEmpty()) { streamDao.updateStreams(buffer.toList()); buffer.clear() } }
    /**
     * Streams are keyed by streamId: null ids are skipped and a repeated id keeps only its first
     * occurrence. An empty list returns before anything is deleted.
     */
    suspend fun mergeStreams(playlistId: Long, contentType: String, incoming: ArrayList<StreamEntity>, onProgress: (String) -> Unit) { if(incoming.isEmpty()) return; val mergeInfos = streamDao.getMergeInfo(playlistId, contentType); val existingInfos = HashMap<String, StreamMergeInfo>(mergeInfos.size*2); for(info in mergeInfos) { val infoStreamId = info.streamId; if(infoStreamId != null) existingInfos[infoStreamId] = info }; val incomingIds = java.util.HashSet<String>(incoming.size*2); val insertBatch = ArrayList<StreamEntity>(512); val updateBatch = ArrayList<StreamEntity>(512); var count = 0; incoming.forEach { stream -> val streamId = stream.streamId; if(streamId == null || !incomingIds.add(streamId)) return@forEach; val existing = existingInfos[streamId]; if(existing == null) { insertBatch.add(stream); count++; if(insertBatch.size >= 500) { insertStreams(insertBatch); onProgress("Loaded $count $contentType…") } } else { val unchanged = existing.name == stream.name && existing.categoryName == stream.categoryName && existing.iconUrl == stream.iconUrl && existing.streamUrl == stream.streamUrl && existing.tvArchive == stream.tvArchive && existing.epgChannelId == stream.epgChannelId; if(!unchanged) { updateBatch.add(stream.copy(id = existing.id, isFavorite = existing.isFavorite, lastWatched = existing.lastWatched)); if(updateBatch.size >= 500) updateStreams(updateBatch) } } }; insertStreams(insertBatch); updateStreams(updateBatch); val idsToDelete = mergeInfos.filter { val infoStreamId = it.streamId; infoStreamId != null && !incomingIds.contains(infoStreamId) }.map { it.id }; idsToDelete.chunked(500).forEach { batch -> streamDao.deleteByIds(batch) } }
    suspend fun setActivePlaylist(id: Long) { playlistDao.setActivePlaylist(id) }
    suspend fun getPlaylistsOnce() = playlistDao.getAllPlaylistsOnce()
    suspend fun hasStreams(playlistId: Long) = streamDao.countByPlaylistId(playlistId) > 0
    suspend fun clearPlaylistData(playlistId: Long) { streamDao.deleteStreamsByPlaylistId(playlistId); playbackHistoryDao.deleteHistoryByPlaylistId(playlistId); epgDao.deleteProgrammesByPlaylist(playlistId) }
    /**
     * Streams, history and programmes go before the playlist row; clearPlaylistData does the same
     * but keeps the row.
     */
    suspend fun deletePlaylist(playlist: PlaylistEntity) { streamDao.deleteStreamsByPlaylistId(playlist.id); playbackHistoryDao.deleteHistoryByPlaylistId(playlist.id); epgDao.deleteProgrammesByPlaylist(playlist.id); playlistDao.deletePlaylist(playlist) }
    val allPlaylists: Flow<List<PlaylistEntity>> = playlistDao.getAllPlaylists()
    val activePlaylist: Flow<PlaylistEntity?> = playlistDao.getActivePlaylist()
    fun searchStreams(playlistIds: List<Long>, contentType: String?, ftsQuery: String) = streamDao.searchStreamsFts(playlistIds, contentType, ftsQuery)
}
