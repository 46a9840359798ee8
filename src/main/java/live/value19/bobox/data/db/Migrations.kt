package live.value19.bobox.data.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration from version 11 to 12.
 * 
 * Adds to streams:
 * - tvArchive
 * - catchupDays
 * - epgChannelId
 */
val MIGRATION_11_12 = object : Migration(11, 12) {
    // SQLite ALTER TABLE adds one column per statement. NOT NULL columns need a DEFAULT to fill
    // existing rows.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Add tvArchive column (INTEGER, default 0)
        db.execSQL("ALTER TABLE streams ADD COLUMN tvArchive INTEGER NOT NULL DEFAULT 0")
        
        // Add catchupDays column (INTEGER, default 0)
        db.execSQL("ALTER TABLE streams ADD COLUMN catchupDays INTEGER NOT NULL DEFAULT 0")
        
        // Add epgChannelId column (TEXT, nullable)
        db.execSQL("ALTER TABLE streams ADD COLUMN epgChannelId TEXT")
    }
}

/**
 * Migration from version 12 to 13.
 * 
 * Adds:
 * - streams.syncGeneration
 * - streams.channelNumber
 * - streams.isAvailable
 * - streams.lastHealthCheck
 * - playlists.isFromBackend
 * - playlists.lastSuccessfulSyncAt
 * - playlists.syncStatus
 * - playlists.syncErrorMessage
 */
val MIGRATION_12_13 = object : Migration(12, 13) {
    // Column types and nullability must match the entity fields, or Room rejects the migrated
    // schema on open.
    override fun migrate(db: SupportSQLiteDatabase) {
        // Stream entity updates
        db.execSQL("ALTER TABLE streams ADD COLUMN syncGeneration INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE streams ADD COLUMN channelNumber INTEGER NOT NULL DEFAULT 0")
        // Defaults to 1, so streams present before migrating count as available.
        db.execSQL("ALTER TABLE streams ADD COLUMN isAvailable INTEGER NOT NULL DEFAULT 1")
        db.execSQL("ALTER TABLE streams ADD COLUMN lastHealthCheck INTEGER NOT NULL DEFAULT 0")

        // Playlist entity updates
        db.execSQL("ALTER TABLE playlists ADD COLUMN isFromBackend INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE playlists ADD COLUMN lastSuccessfulSyncAt INTEGER NOT NULL DEFAULT 0")
        // Existing playlists keep NULL here until a sync writes a status.
        db.execSQL("ALTER TABLE playlists ADD COLUMN syncStatus TEXT")
        db.execSQL("ALTER TABLE playlists ADD COLUMN syncErrorMessage TEXT")
    }
}
