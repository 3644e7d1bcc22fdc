/*
 * Reads and writes the analytics_events table through the raw SQLite database of the given
 * RoomDatabase, with each call running on Dispatchers.IO. insertEvents writes a batch in one
 * transaction and puts each new row id back on its event object. getEventsByStatus reads the rows
 * of one status in id order, and updateStatusByIds moves a set of rows to a new status. Status is
 * stored as its numeric value and geo data as Gson JSON, and read maps each column back by name.
 */
package com.priravik.analytics.data.room

import analytics.AnalyticsEventDao
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.google.gson.Gson
import com.priravik.analytics.data.entity.AnalyticsEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The events table of [AnalyticsDatabase] (what room-compiler would generate for the DAO): values go
 * in as bound parameters; the geo data is kept as JSON.
 */
internal class AnalyticsEventDaoImpl(private val database: RoomDatabase) : AnalyticsEventDao {
    /**
     * One Gson instance is reused to write geo data in insertEvents and to parse it in read.
     */
    private val gson = Gson()

    override suspend fun insertEvents(value: List<AnalyticsEvent>) = withContext(Dispatchers.IO) {
        val db = database.openHelper.writableDatabase
        db.beginTransaction()
        try {
            for (event in value) {
                val values = ContentValues().apply {
                    // An id of 0 marks an unsaved event: leaving the column out lets AUTOINCREMENT
                    // choose the id, while a non-zero id together with CONFLICT_REPLACE overwrites
                    // the row that already has it.
                    if (event.id != 0L) put("id", event.id)
                    put("timestamp", event.timestamp)
                    put("session_id", event.sessionId)
                    put("id_login", event.idLogin)
                    put("id_base", event.idBase)
                    put("locale", event.locale)
                    put("utc_offset", event.offset)
                    put("name", event.name)
                    put("json_params", event.jsonParams)
                    put("geo_data", event.geoData?.let { gson.toJson(it) })
                    put("status", event.status?.value)
                }
                // insert returns the new row id, or -1 when the row could not be written, so the
                // id check below leaves such events at 0.
                val id = db.insert(TABLE, SQLiteDatabase.CONFLICT_REPLACE, values)
                // Writes the id onto the caller's own event object, so the same objects can later
                // be passed by id to updateStatusByIds.
                if (event.id == 0L && id > 0) event.id = id
            }
            // Without this call endTransaction rolls back, so an exception partway through the
            // loop loses the whole batch.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override suspend fun getEventsByStatus(status: AnalyticsEvent.Status): List<AnalyticsEvent> = withContext(Dispatchers.IO) {
        // Ordering by id returns events in insertion order, since AUTOINCREMENT ids only grow.
        database.openHelper.readableDatabase
            .query("SELECT * FROM `$TABLE` WHERE `status` = ? ORDER BY `id`", arrayOf<Any?>(status.value))
            .use { cursor -> generateSequence { if (cursor.moveToNext()) read(cursor) else null }.toList() }
    }

    override suspend fun updateStatusByIds(idList: List<Long>, status: AnalyticsEvent.Status) = withContext(Dispatchers.IO) {
        // An empty list returns at once, because the statement below would end in "IN ()", which
        // SQLite rejects.
        if (idList.isEmpty()) return@withContext
        // For ids [4, 9, 12] this gives "?,?,?" and args [status, 4, 9, 12]; status comes first
        // because its placeholder comes first in the SQL.
        val marks = idList.joinToString(",") { "?" }
        val args: Array<Any?> = (listOf<Any?>(status.value) + idList).toTypedArray()
        database.openHelper.writableDatabase.execSQL("UPDATE `$TABLE` SET `status` = ? WHERE `id` IN ($marks)", args)
    }

    private fun read(c: Cursor): AnalyticsEvent {
        // Both a missing column (index -1) and an SQL NULL give null instead of throwing.
        fun str(name: String) = c.getColumnIndex(name).takeIf { it >= 0 && !c.isNull(it) }?.let { c.getString(it) }
        fun long(name: String) = c.getColumnIndex(name).takeIf { it >= 0 && !c.isNull(it) }?.let { c.getLong(it) }
        return AnalyticsEvent(
            id = long("id") ?: 0L,
            timestamp = long("timestamp"),
            sessionId = str("session_id"),
            idLogin = long("id_login")?.toInt(),
            idBase = long("id_base")?.toInt(),
            locale = str("locale"),
            offset = long("utc_offset")?.toInt(),
            name = str("name"),
            jsonParams = str("json_params"),
            geoData = str("geo_data")?.let { runCatching { gson.fromJson(it, AnalyticsEvent.GeoData::class.java) }.getOrNull() },
            status = AnalyticsEvent.Status.fromValue(long("status")?.toInt())
        )
    }

    companion object {
        const val TABLE = "analytics_events"
        /**
         * The column names must match the ContentValues keys in insertEvents and the names read
         * uses; with AUTOINCREMENT, ids of deleted rows are not handed out again.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `analytics_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`timestamp` INTEGER, `session_id` TEXT, `id_login` INTEGER, `id_base` INTEGER, `locale` TEXT, `utc_offset` INTEGER, " +
            "`name` TEXT, `json_params` TEXT, `geo_data` TEXT, `status` INTEGER)"
    }
}
