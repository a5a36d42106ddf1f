/*
 * Opens the SQLite file through Room's open helper. On first creation it builds the app_names
 * table, its unique index over all four columns and Room's master table. On each open it hands the
 * connection to RoomDatabase and starts change tracking. Before an existing file is used, it
 * checks the live shape of app_names against the expected one. appsDao() builds one appsDao_Impl
 * per database instance on first use, and clearAllTables() empties the table through the same
 * helper.
 */
package com.jalnetor.light;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Written by hand in the style of Room's generated code (its annotation processor would write
 * appsDao_Impl a second time). Creates the app_names table and its unique index exactly as
 * appDbModel declares them.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that the unlocked read in appsDao() sees an instance fully built by another
     * thread.
     */
    private volatile appsDao _appsDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // Delegate(1) carries schema version 1, the same number as AppDatabase's @Database. A file
        // stored with another version sends Room down its migration path instead of
        // createAllTables.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `app_names` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `names` TEXT, `colorbg` INTEGER NOT NULL, `colorborder` INTEGER NOT NULL)");
                // The index includes the autoincrement primary key id, so it never turns away a
                // row that the key accepts. Two rows with the same name and colours still insert
                // because their ids differ.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_app_names_id_names_colorbg_colorborder` ON `app_names` (`id`, `names`, `colorbg`, `colorborder`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2efc522b0f7a0648fe3745b4bca018ab')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Only app_names is dropped; room_master_table stays.
                db.execSQL("DROP TABLE IF EXISTS `app_names`");
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // Stores the open connection in RoomDatabase's field and starts the invalidation
                // tracker on it, so writes to app_names can be observed from then on.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsAppNames = new HashMap<String, TableInfo.Column>(4);
                // The arguments are name, SQL type, not-null flag, primary-key position and
                // default value. id is the first and only key column, and the 0 on the others
                // keeps them out of the key. names is nullable to match the plain TEXT column.
                _columnsAppNames.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppNames.put("names", new TableInfo.Column("names", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppNames.put("colorbg", new TableInfo.Column("colorbg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppNames.put("colorborder", new TableInfo.Column("colorborder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.Index> _indicesAppNames = new HashSet<TableInfo.Index>(1);
                // Unique flag, column order and ASC orders must match the CREATE UNIQUE INDEX
                // statement, or the comparison below reports a mismatch.
                _indicesAppNames.add(new TableInfo.Index("index_app_names_id_names_colorbg_colorborder", true,
                        Arrays.asList("id", "names", "colorbg", "colorborder"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
                final TableInfo _infoAppNames = new TableInfo("app_names", _columnsAppNames, new HashSet<TableInfo.ForeignKey>(0), _indicesAppNames);
                final TableInfo _existingAppNames = TableInfo.read(db, "app_names");
                // TableInfo.equals compares columns, foreign keys and indices. On any difference
                // the result carries both descriptions, and Room refuses to open the database with
                // that message.
                if (!_infoAppNames.equals(_existingAppNames)) {
                    return new RoomOpenHelper.ValidationResult(false, "app_names(com.jalnetor.light.appDbModel).\n Expected:\n" + _infoAppNames + "\n Found:\n" + _existingAppNames);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "2efc522b0f7a0648fe3745b4bca018ab", "2efc522b0f7a0648fe3745b4bca018ab");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty, and app_names is the only
        // table whose changes are tracked.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "app_names");
    }

    @Override
    public void clearAllTables() {
        // Room's check throws on the main thread unless the builder allowed main-thread queries,
        // as getDatabase does.
        assertNotMainThread();
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            _db.execSQL("DELETE FROM `app_names`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // These steps sit in finally, so they run even when the delete throws. The checkpoint
            // folds the write-ahead log into the main file. VACUUM, which SQLite refuses inside a
            // transaction, runs only once no outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public appsDao appsDao() {
        // Double-checked locking: the common path takes no lock, and the synchronized block makes
        // sure only one appsDao_Impl is ever built.
        if (_appsDao != null) {
            return _appsDao;
        }
        synchronized (this) {
            if (_appsDao == null) {
                _appsDao = new appsDao_Impl(this);
            }
            return _appsDao;
        }
    }
}
