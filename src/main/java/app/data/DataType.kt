/*
 * Observable data categories, each paired with an integer code; Unknown uses -1.
 */
package app.data

enum class DataType(val value: Int) {
    Trips(1),
    Favorites(2),
    PushMessages(3),
    Unknown(-1)
}
