package app.model

import o7.b_2

/**
 * All fields are nullable and default to null when missing.
 */
data class AcquiringResponse(
    @b_2("FormUrl") var formUrl: String? = null,
    @b_2("Inside") var inside: Boolean? = null,
    @b_2("PostParameter") var postParameter: String? = null,
    @b_2("ErrorMessage") var errorMessage: String? = null
)
