/*
 * Finishes an automatic phone verification by signing in with the credential and branching on the
 * untyped response. A String continues to code verification. An Exception leads to a retry, a
 * resend with the next send-code type, or onFailure. Anything else, including null, goes straight
 * to onFailure.
 */
package com.priravik.priravik.feature.login

import android.content.Context
import app.sendcode.PhoneAuthState
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.PhoneAuthCredential
import utils.postOrSetValue

internal class VerificationCompletedCoroutine(private val model: LoginCodeViewModel,
                                              private val credential: PhoneAuthCredential,
                                              private val context: Context,
                                              private val onFailure: (e: Throwable?) -> Unit) {

    suspend fun run() {
        model.mutableResendSeconds.postOrSetValue(0)
        when (val response = model.signInWithCredential(credential)) {
            is String -> {
                // The string is kept in PhoneAuthState.smsCode so that a later
                // ERROR_SESSION_EXPIRED response can retry verifySmsCode with it.
                PhoneAuthState.smsCode = response
                model.verifySmsCode(context, code = response)
            }
            is Exception -> {
                response.printStackTrace()
                // An expired session is retried with the code stored before
                if (response is FirebaseAuthException
                        && response.errorCode == "ERROR_SESSION_EXPIRED"
                        && !PhoneAuthState.smsCode.isNullOrEmpty()) {
                    model.verifySmsCode(context, code = PhoneAuthState.smsCode)
                } else {
                    // Any other error drops the stored state and records it in lastFirebaseError
                    // before the choice between resend and failure is made.
                    PhoneAuthState.clearFields()
                    model.lastFirebaseError = response
                    if (model.hasNextSendCodeType()) {
                        model.resendCode(context, model.sendCodeType)
                    } else {
                        onFailure(response)
                    }
                }
            }
            else -> {
                onFailure(null)
            }
        }
    }

}
