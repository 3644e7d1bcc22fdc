/*
 * Data for one identity row. isCompleted pairs a done flag with the text shown once done, and
 * editType InputKind keeps completed rows tappable.
 */
package com.priravik.priravik.feature.identity

import app.model.IdentityConfig

data class IdentityAdapterItem(
    val title: String? = null,
    val subtitle: String? = null,
    val isRequired: Boolean? = null, // null for not required
    val isCompleted: Pair<Boolean, String?>? = null,
    val editType: IdentityConfig.UserIdentity.IdentityKind? = null
)
