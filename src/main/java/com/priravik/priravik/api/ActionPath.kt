package com.priravik.priravik.api

/**
 * An action as one call sends it: an [ApiAction] entry, or a copy of one with its own filled-in path.
 */
interface ActionPath {
    var action: String
    val relations: Array<ActionRelation>
}
