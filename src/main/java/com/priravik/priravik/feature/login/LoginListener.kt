/*
 * Declares login outcome callbacks: a code-send result, whose user, inputs, response and error may
 * each be null, and an identity-check result with its success flag.
 */
package com.priravik.priravik.feature.login

import com.priravik.priravik.struct.CodeResponse
import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.SendCodeType
import com.priravik.priravik.struct.User

interface LoginListener {
    fun onSendCodeResult(
        user: User?,
        country: CountryInfo?,
        phone: String?,
        code: String?,
        type: SendCodeType?,
        phoneTypes: List<SendCodeType>?,
        error: Exception?,
        response: CodeResponse?
    )

    fun onIdentityChecked(success: Boolean, accepted: String?, rejected: String?, path: String?)
}
