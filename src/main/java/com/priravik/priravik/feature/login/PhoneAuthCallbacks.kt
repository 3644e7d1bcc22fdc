/*
 * Receives Firebase phone verification events and turns them into shared PhoneAuthState values and
 * updates to LoginCodeViewModel's observable fields. Sent-code and timeout events store the phone
 * number and verification id. Automatic verification hands the credential to
 * VerificationCompletedCoroutine, and failure either moves to the next send-code type or shows an
 * error that can be resent.
 */
package com.priravik.priravik.feature.login

import android.content.Context
import app.sendcode.PhoneAuthState
import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.priravik.tools.StringExtension
import presentation.dataset.LoadingVisibilityDataset
import kotlinx.coroutines.launch
import utils.postOrSetValue

internal class PhoneAuthCallbacks(private val phone: String,
                                  private val model: LoginCodeViewModel,
                                  private val context: Context,
                                  private val onFailure: (e: Throwable?) -> Unit) : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

    /**
     * Only the stored state is refreshed here, and loading and input fields keep their current
     * values.
     */
    override fun onCodeAutoRetrievalTimeOut(verificationId: String) {
        PhoneAuthState.phoneNumber = phone
        PhoneAuthState.verificationId = verificationId
        PhoneAuthState.smsCode = null
    }

    override fun onCodeSent(verificationId: String,
                            resendingToken: PhoneAuthProvider.ForceResendingToken) {
        // Only this event stores the resend token, and it clears smsCode so a stale code is not
        // retried.
        PhoneAuthState.resendToken = resendingToken
        PhoneAuthState.phoneNumber = phone
        PhoneAuthState.verificationId = verificationId
        PhoneAuthState.smsCode = null

        model.mutableLoading.postOrSetValue(LoadingVisibilityDataset(false))
        model.mutableCodeInputEnabled.postOrSetValue(true)
    }

    override fun onVerificationCompleted(phoneAuthCredential: PhoneAuthCredential) {
        // Signing in suspends, so it runs in a coroutine launched on the model rather than inside
        // this callback.
        model.launch {
            VerificationCompletedCoroutine(model, phoneAuthCredential, context, onFailure).run()
        }
    }

    override fun onVerificationFailed(exception: FirebaseException) {
        exception.printStackTrace()
        PhoneAuthState.clearFields()
        model.lastFirebaseError = exception
        model.mutableResendSeconds.postOrSetValue(0)
        // If another send-code type exists, the failure is not shown and a new code is requested.
        // Otherwise code input is disabled and resending is offered.
        if (model.hasNextSendCodeType()) {
            model.resendCode(context, model.sendCodeType)
        } else {
            model.mutableLoading.postOrSetValue(LoadingVisibilityDataset(false))
            model.mutableError.postOrSetValue(null)

            model.mutableResendSeconds.postOrSetValue(0)
            model.mutableMessage.postOrSetValue(StringExtension.fromHtml(model.getErrorTextForException(context, exception)))
            model.mutableSendCodeTypeList.postOrSetValue(if (model.sendCodeTypes.isNotEmpty()) model.sendCodeTypes else emptyList())
            model.mutableCodeInputEnabled.postOrSetValue(false)
            model.mutableCanResend.postOrSetValue(true)
        }
    }
}
