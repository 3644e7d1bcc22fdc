package app.model2

import o7.b_2

/**
 * Holds only the logo type string; null when the key is absent from the payload.
 */
data class Interface(
    @b_2("LogoType") val logoType: String? = null,
) {
    companion object
}
