/*
 * Rebuilds the confirm-code screen's arguments from a navigation Bundle. The name and surname are
 * read directly, and the response is read only when its key is present, after a check that its
 * type can be stored in a Bundle.
 */
package com.priravik.priravik.feature.kaspro

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.priravik.priravik.struct.SuccessMessageResponse
import java.io.Serializable

/**
 * Arguments of the confirm-code screen, as KasproNavDirections.toConfirmCodeAction puts them:
 * the entered name and surname and the server's answer to the personal info; all optional.
 */
data class CreateKasproConfirmCodeFragmentArgs(
    val name: String? = null,
    val surname: String? = null,
    val response: SuccessMessageResponse? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateKasproConfirmCodeFragmentArgs {
            // The class loader is set before any read so the Bundle can unparcel
            // SuccessMessageResponse with the app's own classes.
            bundle.classLoader = CreateKasproConfirmCodeFragmentArgs::class.java.classLoader
            val response = if (bundle.containsKey("response")) {
                if (!Parcelable::class.java.isAssignableFrom(SuccessMessageResponse::class.java) &&
                    !Serializable::class.java.isAssignableFrom(SuccessMessageResponse::class.java)
                ) {
                    throw UnsupportedOperationException(SuccessMessageResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                @Suppress("DEPRECATION")
                bundle.get("response") as SuccessMessageResponse?
            } else {
                null
            }
            // A missing name or surname key gives null, the same as the constructor defaults.
            return CreateKasproConfirmCodeFragmentArgs(bundle.getString("name"), bundle.getString("surname"), response)
        }
    }
}
