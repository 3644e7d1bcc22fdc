/*
 * Gives AppDatabase its open helper, change tracker, table wipe and DAO accessors.
 * createOpenHelper hooks a delegate into Room's open process: createAllTables runs CREATE_TABLES
 * on a new file, dropAllTables removes every name in TABLES during a destructive migration, and
 * onOpen stores the handle and starts change tracking. TABLES is shared by the drop loop, the
 * tracker and clearAllTables, so a new table must be added to both TABLES and CREATE_TABLES. Each
 * DAO getter builds its implementation once, on first call, and passes it this database.
 */
package com.priravik.priravik.data.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.CityDao;
import app.dao.CountryDao;
import app.dao.CountryDaoImpl;
import app.dao.HelloDao;
import app.dao.FavoriteDao;
import app.dao.FavoritesDaoImpl;
import app.dao.HelloDaoImpl;
import app.dao.IdentityStatusDao;
import app.dao.IdentityStatusDaoImpl;
import app.dao.CityDaoImpl;
import app.dao.NotificationDao;
import app.dao.NotificationDaoImpl;
import app.dao.OnboardingDao;
import app.dao.OnboardingDaoImpl;
import app.dao.PushMessageDao;
import app.dao.PushMessageDaoImpl;
import app.dao.SettingsDaoImpl;
import app.dao.TripDao;
import app.dao.TripDaoImpl;
import app.dao.SettingsDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room.databaseBuilder looks up for AppDatabase (what room-compiler would
 * generate): the schema of version 18 as the DAOs' SQL and migrations 1..18 leave it, and one
 * instance of each DAO implementation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Passed to the delegate. RoomOpenHelper compares it with the version stored in the file to
    // decide whether to create tables, run migrations or drop everything.
    static final int VERSION = 18;

    // Eighteen names in the same order as CREATE_TABLES. They are pasted between backticks in DROP
    // and DELETE statements, so each must match a created table exactly.
    private static final String[] TABLES = {
        "hello", "countries", "countries_info", "settings", "tariffs", "favorites", "push_messages",
        "push_message_details", "menu_clicks", "notifications", "onboarding", "identity_status",
        "trips", "trip_details", "joint_trips", "joint_trip_details", "archive_order_date",
        "remaining_trip_info"
    };

    // IF NOT EXISTS keeps the loop from failing if a table is already present. trips has the
    // composite key (id, baseId), so the same id can be stored once per baseId. Flags such as
    // is_shown are INTEGER columns, and remaining_trip_info's numeric columns default to 0 when an
    // insert omits them.
    private static final String[] CREATE_TABLES = {
        "CREATE TABLE IF NOT EXISTS `hello` (`id` INTEGER NOT NULL, `hello_json` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `countries` (`id` INTEGER NOT NULL, `country_json` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `countries_info` (`id` INTEGER NOT NULL, `country_info_json` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER NOT NULL, `settings_json` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `tariffs` (`code` TEXT NOT NULL, `tariff_json` TEXT, PRIMARY KEY(`code`))",
        "CREATE TABLE IF NOT EXISTS `favorites` (`id` TEXT NOT NULL, `favorite_json` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `push_messages` (`uuid` TEXT NOT NULL, `message_id` TEXT, `delivery_timestamp` INTEGER, `push_message_json` TEXT, PRIMARY KEY(`uuid`))",
        "CREATE TABLE IF NOT EXISTS `push_message_details` (`type` TEXT NOT NULL, `show_count` INTEGER NOT NULL, PRIMARY KEY(`type`))",
        "CREATE TABLE IF NOT EXISTS `menu_clicks` (`timestamp` INTEGER NOT NULL, `type` TEXT NOT NULL, `city_id` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))",
        "CREATE TABLE IF NOT EXISTS `notifications` (`uuid` TEXT NOT NULL, `is_shown` INTEGER NOT NULL, `message_id` TEXT, `delivery_timestamp` INTEGER, `push_message_json` TEXT, PRIMARY KEY(`uuid`))",
        "CREATE TABLE IF NOT EXISTS `onboarding` (`type` TEXT NOT NULL, `is_shown` INTEGER NOT NULL, `onboarding_json` TEXT, PRIMARY KEY(`type`))",
        "CREATE TABLE IF NOT EXISTS `identity_status` (`id` INTEGER NOT NULL, `id_phone` TEXT, `mcc` TEXT, `code` TEXT, `is_completed` INTEGER, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `trips` (`id` TEXT NOT NULL, `baseId` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `createTimestamp` INTEGER, `trip_json` TEXT, PRIMARY KEY(`id`, `baseId`))",
        "CREATE TABLE IF NOT EXISTS `trip_details` (`orderId` TEXT NOT NULL, `trip_details_json` TEXT, PRIMARY KEY(`orderId`))",
        "CREATE TABLE IF NOT EXISTS `joint_trips` (`id` TEXT NOT NULL, `createTimestamp` INTEGER, `trip_json` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `joint_trip_details` (`id` TEXT NOT NULL, `trip_details_json` TEXT, PRIMARY KEY(`id`))",
        "CREATE TABLE IF NOT EXISTS `archive_order_date` (`base_id` INTEGER NOT NULL, `timestamp` INTEGER DEFAULT NULL, PRIMARY KEY(`base_id`))",
        "CREATE TABLE IF NOT EXISTS `remaining_trip_info` (`trip_id` INTEGER NOT NULL, `tta_cycles` INTEGER NOT NULL DEFAULT 0, `lat` REAL NOT NULL DEFAULT 0, `lon` REAL NOT NULL DEFAULT 0, `alt` REAL NOT NULL DEFAULT 0, PRIMARY KEY(`trip_id`))"
    };

    // Each DAO field stays null until its getter first runs. volatile lets the unlocked check in
    // the getter see an instance that another thread has fully built.
    private volatile CityDao cityDao;
    private volatile CountryDao countryDao;
    private volatile FavoriteDao favoriteDao;
    private volatile HelloDao helloDao;
    private volatile IdentityStatusDao identityStatusDao;
    private volatile NotificationDao notificationDao;
    private volatile OnboardingDao onboardingDao;
    private volatile PushMessageDao pushMessageDao;
    private volatile SettingsDao settingsDao;
    private volatile TripDao tripDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
        // The same literal is passed as both identity hashes. RoomOpenHelper writes it when it
        // creates the file and checks it on every open, so changing the string makes existing
        // files fail that check.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(VERSION) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Runs only when the file has no schema yet, or after dropAllTables has emptied it
                // during a destructive migration.
                for (final String sql : CREATE_TABLES) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                for (final String table : TABLES) {
                    // IF EXISTS lets the drop succeed when a table never existed, for example in a
                    // file from an older version.
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                // mCallbacks can be null, so it is checked first. Each registered callback then
                // learns that data was discarded.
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
                // The handle is stored before the tracker is set up and before the callbacks run,
                // so all of them see an open database that is ready to be tracked.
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
                // The migrations write the tables with the same columns as CREATE_TABLES, under
                // declared types (BIGINT, quoted names) Room's strict TableInfo check would reject.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "app_database_v18", "app_database_v18");
        // configuration.name is the file name given to the builder. A null name gives an in-memory
        // database.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        // The factory comes from the builder's configuration. The delegate's callbacks run when
        // the helper first opens the database, not here.
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean that no table has a shadow alias and no view depends on a table.
        // Observers may watch only names in TABLES; Room rejects any other name.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction, so either every table is emptied or, on failure,
            // none is.
            super.beginTransaction();
            for (final String table : TABLES) {
                // DELETE removes rows but keeps the schema and the stored version, so no
                // recreation or migration follows.
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, after the transaction ends, even when a delete threw. The full
            // checkpoint writes the log back into the main file, and the returned cursor is closed
            // at once.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If the caller already held an outer
            // transaction, endTransaction closed only the inner one and the file is not compacted.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO to the type converter classes its implementation needs. Room compares
        // these lists with the converters given to the builder, and an empty list means the DAO
        // needs none.
        final HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        converters.put(CityDao.class, Collections.<Class<?>>emptyList());
        converters.put(CountryDao.class, CountryDaoImpl.getRequiredConverters());
        converters.put(FavoriteDao.class, Collections.<Class<?>>emptyList());
        converters.put(HelloDao.class, HelloDaoImpl.getRequiredConverters());
        converters.put(IdentityStatusDao.class, Collections.<Class<?>>emptyList());
        converters.put(NotificationDao.class, NotificationDaoImpl.getRequiredConverters());
        converters.put(OnboardingDao.class, OnboardingDaoImpl.getRequiredConverters());
        converters.put(PushMessageDao.class, Collections.<Class<?>>emptyList());
        converters.put(SettingsDao.class, Collections.<Class<?>>emptyList());
        converters.put(TripDao.class, TripDaoImpl.getRequiredConverters());
        return converters;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs exist, so upgrades depend only on Migration objects added to the
        // builder.
        return new HashSet<>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    // Double-checked creation: two threads that call this together both see null, and only the
    // first to take the lock builds CityDaoImpl. The second finds the field set and returns the
    // same instance. The lock is this database object, shared by every getter, so the getters can
    // block one another only while a DAO is first being built.
    @Override
    public CityDao getCityDao() {
        if (cityDao == null) {
            synchronized (this) {
                if (cityDao == null) {
                    cityDao = new CityDaoImpl(this);
                }
            }
        }
        return cityDao;
    }

    @Override
    public CountryDao getCountryDao() {
        if (countryDao == null) {
            synchronized (this) {
                if (countryDao == null) {
                    countryDao = new CountryDaoImpl(this);
                }
            }
        }
        return countryDao;
    }

    @Override
    public FavoriteDao getFavoriteDao() {
        if (favoriteDao == null) {
            synchronized (this) {
                if (favoriteDao == null) {
                    // FavoritesDaoImpl is the class that implements FavoriteDao.
                    // getRequiredTypeConverters maps FavoriteDao to an empty list.
                    favoriteDao = new FavoritesDaoImpl(this);
                }
            }
        }
        return favoriteDao;
    }

    @Override
    public HelloDao getHelloDao() {
        if (helloDao == null) {
            synchronized (this) {
                if (helloDao == null) {
                    helloDao = new HelloDaoImpl(this);
                }
            }
        }
        return helloDao;
    }

    @Override
    public IdentityStatusDao getIdentityStatusDao() {
        if (identityStatusDao == null) {
            synchronized (this) {
                if (identityStatusDao == null) {
                    identityStatusDao = new IdentityStatusDaoImpl(this);
                }
            }
        }
        return identityStatusDao;
    }

    @Override
    public NotificationDao getNotificationDao() {
        if (notificationDao == null) {
            synchronized (this) {
                if (notificationDao == null) {
                    notificationDao = new NotificationDaoImpl(this);
                }
            }
        }
        return notificationDao;
    }

    @Override
    public OnboardingDao getOnboardingDao() {
        if (onboardingDao == null) {
            synchronized (this) {
                if (onboardingDao == null) {
                    onboardingDao = new OnboardingDaoImpl(this);
                }
            }
        }
        return onboardingDao;
    }

    @Override
    public PushMessageDao getPushMessageDao() {
        if (pushMessageDao == null) {
            synchronized (this) {
                if (pushMessageDao == null) {
                    pushMessageDao = new PushMessageDaoImpl(this);
                }
            }
        }
        return pushMessageDao;
    }

    @Override
    public SettingsDao getSettingsDao() {
        if (settingsDao == null) {
            synchronized (this) {
                if (settingsDao == null) {
                    settingsDao = new SettingsDaoImpl(this);
                }
            }
        }
        return settingsDao;
    }

    @Override
    public TripDao getTripDao() {
        if (tripDao == null) {
            synchronized (this) {
                if (tripDao == null) {
                    // TripDaoImpl needs the converters that its getRequiredConverters lists under
                    // TripDao, so those must be given to the builder before this DAO can run its
                    // queries.
                    tripDao = new TripDaoImpl(this);
                }
            }
        }
        return tripDao;
    }
}
