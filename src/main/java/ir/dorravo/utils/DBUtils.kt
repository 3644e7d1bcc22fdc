/*
 * Stores key/value settings in a local SQLite database and reads them back by key, turning any
 * read failure into the caller's default. getStringValue and getIntValue are the public entry
 * points. They call getValue or getLongValue, then getValueFromTable and getValueFromDb, which
 * opens the readable database, checks sqlite_master for the table and queries the row. Only the
 * "store" table is created, in onCreate, and resetDatabase drops and recreates it. The lookup
 * methods are synchronized on the helper instance, so lookups through one instance run one at a
 * time.
 */
package ir.dorravo.utils

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import ir.dorravo.internal.log.Mlog

/**
 * Passes the application context to SQLiteOpenHelper so the helper does not hold on to the
 * caller's context.
 */
internal class DBUtils(context: Context) :
    SQLiteOpenHelper(context.applicationContext, DATABASE_NAME, null, DATABASE_VERSION) {
    /**
     * Path of the database file, resolved once; delete() removes this file directly rather than
     * through SQLiteDatabase.
     */
    private val file = context.applicationContext.getDatabasePath(DATABASE_NAME)
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_STORE_TABLE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldV: Int, newV: Int) {
        if (oldV > newV) {
            // the db will be reset, and existing data can never be recovered
            Mlog.error("Utils", "Database onUpgrade called with invalid oldVersion and newVersion")
            resetDatabase(db)
            return
        }
        // With DATABASE_VERSION at 2, an upgrade arrives with newV 2, so this guard does not stop
        // the reset below.
        if (newV <= 1) {
            return
        }
        // upgrading to v2 or later resets the store table
        resetDatabase(db)
    }

    /**
     * Called only when a query fails with SQLiteException; a SecurityException is logged and the
     * file is left in place.
     */
    private fun delete() {
        try {
            file.delete()
        } catch (e: SecurityException) {
            Mlog.error("Utils", "Database delete failed")
        }
    }

    /**
     * Dropping before onCreate matters because CREATE TABLE IF NOT EXISTS alone would keep the old
     * rows.
     */
    private fun resetDatabase(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS $STORE_TABLE_NAME")
        onCreate(db)
    }

    /**
     * Only the store table is read as text by getValueFromDb, so the String cast matches what this
     * table returns.
     */
    @Synchronized
    private fun getValue(key: String): String? {
        return getValueFromTable(STORE_TABLE_NAME, key) as String?
    }

    /**
     * long_store values are read with getLong; if sqlite_master has no such table, the result is
     * null and the caller's default applies.
     */
    @Synchronized
    private fun getLongValue(key: String): Long? {
        return getValueFromTable(LONG_STORE_TABLE_NAME, key) as Long?
    }

    @Synchronized
    private fun getValueFromTable(tableName: String, key: String): Any? {
        return getValueFromDb(tableName, key)
    }

    /**
     * Returns the value column of the row whose key matches: a String for store, a Long for any
     * other table, or null when the table is missing, no row matches or anything throws.
     */
    @Synchronized
    private fun getValueFromDb(tableName: String, key: String): Any? {
        try {
            val value: Any?
            val theDB = readableDatabase

            if (tableExist(theDB, tableName)) {
                var cursor: Cursor? = null
                try {
                    cursor = theDB.query(
                        tableName, arrayOf(KEY_FIELD, VALUE_FIELD), "$KEY_FIELD = ?",
                        arrayOf(key), null, null, null, null
                    )
                    // The key column is the primary key in store, so at most one row matches and
                    // only the first row is read.
                    if (cursor!!.moveToFirst()) {
                        value =
                            if (tableName == STORE_TABLE_NAME) cursor.getString(1) else cursor.getLong(1)
                        return value
                    }
                } catch (e: Exception) {
                    Mlog.error("Utils", "getValue from $tableName failed")
                    // Only SQLite errors remove the database file; other exceptions are just
                    // logged.
                    if (e is SQLiteException) delete()
                } finally {
                    // The finally block closes the cursor on every path, including the early
                    // return of a found value.
                    if (cursor != null && !cursor.isClosed) {
                        cursor.close()
                    }
                }
            }
        } catch (t: Throwable) {
            // any failure while reading is treated as a missing value
        }
        return null
    }

    /**
     * A count above zero means sqlite_master lists the table; the cursor is closed whether or not
     * it was found.
     */
    private fun tableExist(db: SQLiteDatabase, table: String): Boolean {
        val cursor =
            db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '$table'", null)
        if (cursor != null) {
            if (cursor.count > 0) {
                cursor.close()
                return true
            }
            cursor.close()
        }
        return false
    }

    /**
     * Example: a stored Long 42 returns 42; a missing key, missing table or RuntimeException
     * returns defaultValue. toInt keeps only the low 32 bits of larger values.
     */
    fun getIntValue(key: String, defaultValue: Int): Int {
        return try {
            getLongValue(key)?.toInt() ?: defaultValue
        } catch (exception: RuntimeException) {
            defaultValue
        }
    }

    /**
     * Returns the stored text, or defaultValue when the key is absent, its value column is NULL or
     * a RuntimeException escapes.
     */
    fun getStringValue(key: String, defaultValue: String?): String? {
        return try {
            getValue(key) ?: defaultValue
        } catch (exception: RuntimeException) {
            defaultValue
        }
    }

    companion object {
        private const val DATABASE_VERSION = 2
        private const val DATABASE_NAME = "ir.dorravo.sdk"

        // keys
        private const val KEY_FIELD = "key"
        private const val VALUE_FIELD = "value"

        // store
        private const val STORE_TABLE_NAME = "store"
        private const val CREATE_STORE_TABLE = "CREATE TABLE IF NOT EXISTS "+ STORE_TABLE_NAME +" (" +
                " $KEY_FIELD TEXT PRIMARY KEY NOT NULL" +
                ", $VALUE_FIELD TEXT" +
                ");"

        // long store
        private const val LONG_STORE_TABLE_NAME = "long_store"
    }
}
