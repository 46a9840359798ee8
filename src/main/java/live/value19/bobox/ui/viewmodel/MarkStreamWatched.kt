package live.value19.bobox.ui.viewmodel

import live.value19.bobox.data.db.StreamEntity

/**
 * Mark a stream as watched (updates its last-watched time).
 */
internal suspend fun IptvViewModel.markStreamWatched(stream: StreamEntity) {
    // Only the stream id is used; the time is device wall-clock milliseconds.
    repository.streamDao.updateLastWatched(stream.id, System.currentTimeMillis())
}
