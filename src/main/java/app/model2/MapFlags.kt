/*
 * Gson fills EffectType, and isSnow is true only for exactly SNOW; null gives false.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class MapFlags(
    @SerializedName("EffectType") private var effectType: String? = null,
) {
    fun isSnow() = effectType == "SNOW"
}
