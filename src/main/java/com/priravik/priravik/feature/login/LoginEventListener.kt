/*
 * Declares the callbacks a login host receives: an activity result, a failed code send with the
 * country, phone and types tried, and required profile fields.
 */
package com.priravik.priravik.feature.login

import android.content.Intent
import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.RequiredProfileField
import com.priravik.priravik.struct.SendCodeType

interface LoginEventListener {
    fun onActivityResult(result: Int?, intent: Intent?)
    fun onSendCodeFailed(
        country: CountryInfo?,
        phone: String?,
        types: List<SendCodeType>?,
        error: Exception?
    )

    fun onProfileFieldsRequired(fields: List<RequiredProfileField>)
}
