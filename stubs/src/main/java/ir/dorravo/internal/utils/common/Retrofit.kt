// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.internal.utils.common

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Runs the call asynchronously: [onSuccess] with the body of a successful answer, else [onError]. */
fun <T> Call<T>.callBy(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            if (response.isSuccessful && body != null) onSuccess(body)
            else onError(retrofit2.HttpException(response))
        }

        override fun onFailure(call: Call<T>, t: Throwable) = onError(t)
    })
}
