/*
 * Numeric trip kinds; Trip.type falls back to UNKNOWN (-1) when no type is set.
 */
package app.model

enum class TripType(val value: Int) {
    UNKNOWN(-1),
    COMMON_TRIP(0),
    SHORT_JOINT_TRIP(1),
}
