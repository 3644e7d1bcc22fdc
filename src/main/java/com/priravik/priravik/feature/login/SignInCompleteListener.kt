/*
 * First step of the sign-in callback chain. A successful sign-in requests a forced fresh ID token
 * for the signed-in user, while a failure resumes the waiting coroutine with the task's exception.
 */
package com.priravik.priravik.feature.login

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SignInCompleteListener(private val continuation: Continuation<Any?>) : OnCompleteListener<AuthResult> {

    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            task.result?.user?.getIdToken(true)?.addOnCompleteListener(TokenCompleteListener(continuation))
        } else {
            continuation.resume(task.exception)
        }
    }
}
