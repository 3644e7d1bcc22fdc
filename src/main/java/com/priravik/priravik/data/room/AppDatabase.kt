/*
 * Declares the app's database as a set of abstract DAO properties, one per data area. Callers
 * reach each DAO through a single database object, and a concrete RoomDatabase subclass supplies
 * the implementations.
 */
package com.priravik.priravik.data.room

import androidx.room.RoomDatabase
import app.dao.CityDao
import app.dao.CountryDao
import app.dao.HelloDao
import app.dao.FavoriteDao
import app.dao.IdentityStatusDao
import app.dao.NotificationDao
import app.dao.OnboardingDao
import app.dao.PushMessageDao
import app.dao.TripDao
import app.dao.SettingsDao

/**
 * Holds no state or logic of its own. Adding a DAO means declaring another abstract property here.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract val cityDao: CityDao

    abstract val countryDao: CountryDao

    abstract val favoriteDao: FavoriteDao

    abstract val helloDao: HelloDao

    abstract val identityStatusDao: IdentityStatusDao

    abstract val notificationDao: NotificationDao

    abstract val onboardingDao: OnboardingDao

    abstract val pushMessageDao: PushMessageDao

    abstract val settingsDao: SettingsDao

    abstract val tripDao: TripDao
}
