package app.model2

import o7.b_2

data class MapFlags(
    @b_2("EffectType") private var effectType: String? = null,
) {
    /**
     * Exact, case-sensitive match: "snow" or a null effect type both give false.
     */
    fun isSnow() = effectType == "SNOW"
}
