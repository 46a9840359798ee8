package live.value19.bobox.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Room database (SQLite) — single instance via [getDatabase].
 */
@Database(
    entities = [
        PlaylistEntity::class,
        StreamEntity::class,
        PlaybackHistoryEntity::class,
        EpgProgramme::class
    ],
    version = 13,
    exportSchema = false
)
/**
 * Raising version without a Migration from 13 drops all tables and loses stored data.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun playlistDao(): PlaylistDao
    abstract fun streamDao(): StreamDao
    abstract fun playbackHistoryDao(): PlaybackHistoryDao
    abstract fun epgDao(): EpgDao

    companion object {
        /**
         * Volatile lets threads see INSTANCE, once set inside synchronized, without taking the
         * lock.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /** The application the instance was built for; another one (a new test's) gets its own. */
        @Volatile
        private var instanceContext: Context? = null

        /**
         * Returns the database instance, building it on first use.
         *
         * Migrations MIGRATION_11_12 and MIGRATION_12_13 are registered; where no
         * migration path exists, destructive migration is used.
         */
        fun getDatabase(context: Context): AppDatabase = INSTANCE?.takeIf { instanceContext === context.applicationContext } ?: synchronized(this) {
            // The application context is kept so the singleton never holds an Activity alive.
            val appContext = context.applicationContext
            // Checked again under the lock, so two threads racing on first use build it once.
            INSTANCE?.takeIf { instanceContext === appContext } ?: Room.databaseBuilder(
                appContext,
                AppDatabase::class.java,
                "iptv_media_player_db"
            )
                .addMigrations(MIGRATION_11_12, MIGRATION_12_13)
                // Clears data if no migration path exists
                .fallbackToDestructiveMigration(dropAllTables = true)
                .build()
                .also { INSTANCE = it; instanceContext = appContext }
        }
    }
}
