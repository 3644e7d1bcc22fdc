/*
 * Process-wide holder for phone sign-in values: the verification ID, SMS code, phone number and
 * resend token. Each field is volatile, so a write on one thread is seen by reads on any other.
 */
package app.sendcode

import com.google.firebase.auth.PhoneAuthProvider

object PhoneAuthState {
    @Volatile
    var verificationId: String? = null
    @Volatile
    var smsCode: String? = null
    @Volatile
    var phoneNumber: String? = null
    @Volatile
    var resendToken: PhoneAuthProvider.ForceResendingToken? = null

    /**
     * Every flag defaults to true, so a bare call nulls all four fields; pass false for any field
     * that must survive, such as the resend token.
     */
    fun clearFields(
        clearResendToken: Boolean = true,
        clearVerificationId: Boolean = true,
        clearPhoneNumber: Boolean = true,
        clearSmsCode: Boolean = true
    ) {
        if (clearResendToken) {
            resendToken = null
        }
        if (clearVerificationId) {
            verificationId = null
        }
        if (clearPhoneNumber) {
            phoneNumber = null
        }
        if (clearSmsCode) {
            smsCode = null
        }
    }
}
