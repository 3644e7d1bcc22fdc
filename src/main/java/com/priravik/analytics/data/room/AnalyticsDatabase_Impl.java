/*
 * Builds the SQLite open helper for the analytics events database, creates its one table on first
 * open and hands out one lazily made DAO. Room calls createOpenHelper with the builder's
 * configuration, and the RoomOpenHelper delegate runs the table SQL kept in AnalyticsEventDaoImpl.
 * It also forwards create, open and destructive-migration events to the callbacks added on the
 * builder (mCallbacks). TABLES is shared by the invalidation tracker, dropAllTables and
 * clearAllTables, so a new table has to be added there as well as to createAllTables.
 */
package com.priravik.analytics.data.room;

import analytics.AnalyticsEventDao;
import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room.databaseBuilder looks up for AnalyticsDatabase (what room-compiler would
 * generate): version 1 with the one events table, and the DAO over it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AnalyticsDatabase_Impl extends AnalyticsDatabase {
    // RoomOpenHelper compares this with the version stored in the file; on a mismatch it looks for
    // migrations in the configuration, and a destructive fallback runs dropAllTables and then
    // createAllTables.
    static final int VERSION = 1;

    // Every table Room tracks here; dropAllTables, clearAllTables and the invalidation tracker all
    // loop over this array.
    private static final String[] TABLES = {AnalyticsEventDaoImpl.TABLE};

    // Volatile so that the unlocked first check in analyticsEventDao() sees a DAO fully built by
    // another thread.
    private volatile AnalyticsEventDao analyticsEventDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // The statement uses IF NOT EXISTS, so running it on a file that already has the
                // table changes nothing.
                db.execSQL(AnalyticsEventDaoImpl.CREATE_TABLE);
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                for (final String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                // mCallbacks holds the callbacks given to the builder and is null when none were
                // added, hence the check here and in onCreate and onOpen.
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // Stored before the tracker is set up and the callbacks run, so both work on this
                // open database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int i = 0; i < mCallbacks.size(); i++) {
                        mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "analytics_database_v1", "analytics_database_v1");
        // The file name is the one given to Room's builder; a null name gives an in-memory
        // database.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views; only the names in TABLES are
        // tracked for change notifications.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // One transaction, so either every table is emptied or, on an exception, none is.
            super.beginTransaction();
            for (final String table : TABLES) {
                // DELETE keeps the table and leaves SQLite's AUTOINCREMENT counter as it was, so
                // rows inserted afterwards still get ids above any used before.
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // No type converters, auto-migration specs or auto migrations are needed, so these three
        // methods return empty collections.
        return new HashMap<>();
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public AnalyticsEventDao analyticsEventDao() {
        // Double-checked locking: the second check inside the lock means two threads racing here
        // build only one DAO.
        if (analyticsEventDao == null) {
            synchronized (this) {
                if (analyticsEventDao == null) {
                    analyticsEventDao = new AnalyticsEventDaoImpl(this);
                }
            }
        }
        return analyticsEventDao;
    }
}
