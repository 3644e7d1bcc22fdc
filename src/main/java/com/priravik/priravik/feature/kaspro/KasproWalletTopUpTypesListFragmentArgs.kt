/*
 * Holds the single navigation argument for the top-up types list screen and rebuilds it from a
 * Bundle. fromBundle sets the bundle's class loader and checks that the key is present. It then
 * confirms that the argument type is Parcelable or Serializable, and reads and null-checks the
 * value before wrapping it.
 */
package com.priravik.priravik.feature.kaspro

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.priravik.priravik.struct.KasproTopUpMethod
import java.io.Serializable

data class KasproWalletTopUpTypesListFragmentArgs(
    val extraMethod: KasproTopUpMethod,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KasproWalletTopUpTypesListFragmentArgs {
            fun parseBundle(bundle: Bundle): KasproWalletTopUpTypesListFragmentArgs {
                // The class loader is set before any read so that a Parcelable or Serializable
                // value can be unmarshalled with this app's classes.
                bundle.classLoader = KasproWalletTopUpTypesListFragmentArgs::class.java.classLoader
                if (!bundle.containsKey("extraMethod")) {
                    throw IllegalArgumentException("Required argument \"extraMethod\" is missing and does not have an android:defaultValue")
                } else {
                    // The check is on the declared class, not on the stored value, so it gives the
                    // same answer on every call.
                    if (Parcelable::class.java.isAssignableFrom(
                            KasproTopUpMethod::class.java
                        ) || Serializable::class.java.isAssignableFrom(
                            KasproTopUpMethod::class.java
                        )
                    ) {
                        val method: KasproTopUpMethod? =
                            bundle.get("extraMethod") as KasproTopUpMethod?
                        return if (method == null) {
                            // A key that is present but holds null is rejected here, separately
                            // from the missing-key case above.
                            throw java.lang.IllegalArgumentException("Argument \"extraMethod\" is marked as non-null but was passed a null value.")
                        } else {
                            KasproWalletTopUpTypesListFragmentArgs(method)
                        }
                    } else {
                        throw UnsupportedOperationException(
                            KasproTopUpMethod::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                        )
                    }
                }
            }
            return parseBundle(bundle)
        }
    }

}
