/*
 * Last step of the sign-in chain. It resumes the coroutine with the ID token String on success or
 * with the task's exception on failure, and either value may be null.
 */
package com.priravik.priravik.feature.login

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.GetTokenResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class TokenCompleteListener(private val continuation: Continuation<Any?>) : OnCompleteListener<GetTokenResult> {

    override fun onComplete(tokenTask: Task<GetTokenResult>) {
        if (tokenTask.isSuccessful) {
            continuation.resume(tokenTask.result?.token)
        } else {
            continuation.resume(tokenTask.exception)
        }
    }

}
