package com.priravik.priravik.api

/**
 * The kind of trip state an [ApiAction] touches; after such a call the matching state is reloaded.
 */
enum class ActionRelation {
    TRIP,
    JOINT_TRIP
}
