/*
 * Builds navigation directions to the confirm-code destination, carrying a name, a surname and a
 * response. Callers only use the companion factory. The private data class supplies the action id
 * and builds a new argument Bundle each time arguments is read.
 */
package com.priravik.priravik.feature.kaspro

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.priravik.base.R
import com.priravik.priravik.struct.SuccessMessageResponse
import java.io.Serializable

class KasproNavDirections {
    companion object {
        fun toConfirmCodeAction(name: String?, surname: String?, response: SuccessMessageResponse?) : NavDirections =
            ActionToConfirmCode(name, surname, response)
    }

    private data class ActionToConfirmCode(
        private val name: String? = null,
        private val surname: String? = null,
        private val response: SuccessMessageResponse? = null

    ) : NavDirections {
        override val actionId = R.id.action_to_confirm_code

        override val arguments: Bundle
            get() = Bundle().also {
                it.putString("name", name)
                it.putString("surname", surname)
                // The response is stored as Parcelable if its class implements that interface,
                // otherwise as Serializable. If it implements neither, no "response" entry is
                // written. A null value is still stored under its key.
                if (Parcelable::class.java.isAssignableFrom(SuccessMessageResponse::class.java)) {
                    it.putParcelable("response", response)
                }
                else if (Serializable::class.java.isAssignableFrom(SuccessMessageResponse::class.java)) {
                    it.putSerializable("response", response as Serializable?)
                }
            }
    }
}
