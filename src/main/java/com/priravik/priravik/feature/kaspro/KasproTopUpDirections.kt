package com.priravik.priravik.feature.kaspro

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.priravik.base.R
import com.priravik.priravik.struct.KasproTopUpMethodType
import java.io.Serializable

/**
 * Directions of the top-up method graph: from the types list to the info screen of one type,
 * passed as the info screen's "extraType" argument.
 */
object KasproTopUpDirections {

    fun toTopUpTypeInfo(extraType: KasproTopUpMethodType): NavDirections = ActionToTopUpTypeInfo(extraType)

    private data class ActionToTopUpTypeInfo(val extraType: KasproTopUpMethodType) : NavDirections {
        override val actionId: Int = R.id.action_to_type_info

        override val arguments: Bundle
            get() = Bundle().also {
                if (Parcelable::class.java.isAssignableFrom(KasproTopUpMethodType::class.java)) {
                    it.putParcelable("extraType", extraType as Parcelable)
                } else {
                    it.putSerializable("extraType", extraType as Serializable)
                }
            }
    }
}
