package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class CustomSplashSettings(
    @SerializedName("Type") var type: Type? = null,
    @SerializedName("AnimationType") var animationType: AnimationType? = null,
    /** How long the splash is shown, in milliseconds. */
    @SerializedName("Duration") var duration: Long? = null,
    @SerializedName("ImageUrl") var imageUrl: String? = null,
) {
    enum class Type {
        DEFAULT, TRANSLATE_TOP
    }

    enum class AnimationType {
        FADE, SCALE, TRANSLATE
    }
}
