package live.value19.bobox.ui.viewmodel

/** Progress of a playlist sync as the playlists screen shows it. */
sealed class SyncState {
    object Idle : SyncState()
    data class Syncing(val status: String) : SyncState()
    object Success : SyncState()
    data class Error(val message: String) : SyncState()
}
