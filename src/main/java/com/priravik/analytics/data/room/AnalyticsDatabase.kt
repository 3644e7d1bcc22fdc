package com.priravik.analytics.data.room

import analytics.AnalyticsEventDao
import androidx.room.RoomDatabase

/** The analytics event queue database ("db_maxim_analytics"): one table of events and their send state. */
abstract class AnalyticsDatabase : RoomDatabase() {
    abstract fun analyticsEventDao(): AnalyticsEventDao
}
