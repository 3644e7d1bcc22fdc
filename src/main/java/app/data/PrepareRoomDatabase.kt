/*
 * Clears every row from the database's country table and touches nothing else.
 */
package app.data

import com.priravik.priravik.data.room.AppDatabase

suspend fun prepareRoomDatabase(database: AppDatabase) {
    database.countryDao.deleteAll()
}
