/*
 * Wraps Firebase phone-credential sign-in as a suspend call that waits until
 * SignInCompleteListener resumes it, or TokenCompleteListener once it has been chained.
 */
package com.priravik.priravik.feature.login

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import kotlin.coroutines.suspendCoroutine

internal class FirebaseSignInCoroutine(private val credential: PhoneAuthCredential) {

    /**
     * The result is an ID token String, an Exception or null.
     */
    suspend fun run(): Any? {
        return suspendCoroutine { continuation ->
            FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(SignInCompleteListener(continuation))
        }
    }
}
