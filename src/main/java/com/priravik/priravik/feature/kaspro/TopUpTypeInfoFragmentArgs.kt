/*
 * Carries the one required top-up type argument for the type-info screen and restores it from a
 * Bundle. Equality and hashCode depend only on extraType. fromBundle throws if the key is missing,
 * if the type is neither Parcelable nor Serializable, or if the stored value is null.
 */
package com.priravik.priravik.feature.kaspro

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.priravik.priravik.struct.KasproTopUpMethodType
import java.io.Serializable

class TopUpTypeInfoFragmentArgs(val extraType: KasproTopUpMethodType) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as TopUpTypeInfoFragmentArgs

        if (extraType != other.extraType) return false

        return true
    }

    override fun hashCode(): Int {
        return extraType.hashCode()
    }

    override fun toString(): String {
        return "KasproWalletTopUpTypeInfoFragmentArgs(extraType=$extraType)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TopUpTypeInfoFragmentArgs {
            // Setting the class loader lets the Bundle unparcel KasproTopUpMethodType with this
            // app's classes rather than the default loader.
            bundle.classLoader = TopUpTypeInfoFragmentArgs::class.java.classLoader
            val __topUpType: KasproTopUpMethodType?
            if (!bundle.containsKey("extraType")) {
                throw IllegalArgumentException("Required argument \"extraType\" is missing and does not have an android:defaultValue")
            }
            // This is a class-level check, so it gives the same result for every bundle. It fails
            // only if KasproTopUpMethodType implements neither interface.
            if (!Parcelable::class.java.isAssignableFrom(KasproTopUpMethodType::class.java) && !Serializable::class.java.isAssignableFrom(KasproTopUpMethodType::class.java)) {
                throw UnsupportedOperationException(KasproTopUpMethodType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Bundle.get returns whatever object is stored under the key. A value of another type
            // makes the cast throw ClassCastException before the null check is reached.
            __topUpType = bundle["extraType"] as KasproTopUpMethodType?
            if (__topUpType == null) {
                throw IllegalArgumentException("Argument \"extraType\" is marked as non-null but was passed a null value.")
            }
            return TopUpTypeInfoFragmentArgs(__topUpType)
        }
    }
}
