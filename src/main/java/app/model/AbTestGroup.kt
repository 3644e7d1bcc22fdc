package app.model

import o7.b_2

/**
 * Both fields default to null, so an absent key leaves it unset.
 */
data class AbTestGroup(
    @b_2("name") var name: String? = null,
    @b_2("group") var group: String? = null
)
