package com.priravik.priravik.struct

/**
 * Settings of the route editing panel, built by the route view models: the city the addresses are
 * searched in, which points may be changed ([allowedChangedChecker]) or moved and removed
 * ([allowedChangedCheckerAlt]), by index, and whether the options may be changed.
 */
data class EditRoutePanelConfig(
    /** Id of the city the panel searches addresses in. */
    var city: Int? = null,
    var allowedChangedChecker: ((Int) -> Boolean)? = null,
    var allowedChangedCheckerAlt: ((Int) -> Boolean)? = null,
    var canChangeOptions: Boolean = true,
)
