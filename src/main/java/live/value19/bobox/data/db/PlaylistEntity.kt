package live.value19.bobox.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room assign the key on insert. lastUpdated defaults to when this object is
 * built, not when it is stored, so a copy() keeps the old timestamp unless it is set again.
 */
@Entity(tableName = "playlists")
data class PlaylistEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val name: String,
    val type: String,
    val url: String,
    val username: String? = null,
    val password: String? = null,
    val isActive: Boolean = false,
    val lastUpdated: Long = System.currentTimeMillis(),
    // Provider info
    val providerName: String = "Unknown Provider",
    val providerLogo: String? = null,
    val lastSyncedAt: Long = 0,
    val totalStreams: Int = 0,
    val epgUrl: String? = null,     // EPG URL

    // ─── Backend Integration Fields ───

    /** HTTP ETag */
    val eTag: String? = null,

    /** HTTP Last-Modified value */
    val lastModified: String? = null,

    /** Subscription expiry date */
    val expiryDate: String? = null,

    /** Whether this playlist came from the backend */
    val isFromBackend: Boolean = false,
    
    /** Last time the subscription was successfully synced with backend */
    val lastSuccessfulSyncAt: Long = 0,
    
    /** Current sync status of the subscription */
    val syncStatus: String? = null,
    
    /** Last error message if synchronization failed */
    val syncErrorMessage: String? = null
)
