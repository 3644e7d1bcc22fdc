// Stand-in for firebase-auth (not served by the registry): nobody is signed in, and a sign-in fails.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class PhoneAuthProvider {
    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** No SMS is sent: the callbacks hear on the main thread that the verification failed. */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        final OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        if (callbacks == null) return;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() ->
                callbacks.onVerificationFailed(new FirebaseException("Phone verification is not available")));
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }
}
