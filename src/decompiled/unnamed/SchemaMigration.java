/*
 * Migration between two schema versions. Subclasses implement migrate(SqliteConnection). The
 * MigrationConnection overload unwraps a MigrationDriverConnection's database and passes it to
 * that method, and throws MigrationException for any other connection type.
 */
package unnamed;

public abstract class SchemaMigration
{
    public final int startVersion;
    public final int endVersion;

    public SchemaMigration(int startVersion, int endVersion)
    {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    public abstract void migrate(SqliteConnection sqliteconnection);

    public void migrate(MigrationConnection migrationconnection)
    {
        // A null connection fails here with NullPointerException before the type check.
        migrationconnection.getClass();
        if(migrationconnection instanceof MigrationDriverConnection)
        {
            migrate(((MigrationDriverConnection)migrationconnection).database);
            return;
        } else
        {
            // Any connection type other than MigrationDriverConnection ends up here.
            throw new MigrationException("Migration functionality with a provided SQLiteDriver requires overriding the migrate(SQLiteConnection) function.");
        }
    }
}
