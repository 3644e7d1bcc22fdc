package app.analytics3

/**
 * The analytics contract DriverAnalytics declares; it asks for no members (not the same thing as
 * the stored preferences, app.prefs.AppPreferences).
 */
interface AppPreferences
