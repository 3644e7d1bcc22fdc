/*
 * Three states a tracker can be in: stopped, started, or suspended.
 */
package location2

enum class TrackingState { STOPPED, STARTED, SUSPENDED }
