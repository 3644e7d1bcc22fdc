/*
 * Keeps a LoginResponse as Gson JSON in a record with an integer id, and parses it back. Any
 * Throwable is swallowed: wrap then returns an empty wrapper and unwrap returns null.
 */
package app.dao

import app.model2.LoginResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class HelloWrapper(
    val id: Int = 0,

    val helloJson: String? = null
) {
    companion object {

        fun wrap(hello: LoginResponse?): HelloWrapper {
            return try {
                hello?.let {
                    HelloWrapper(helloJson = Gson().toJson(it))
                } ?: HelloWrapper()
            } catch (e: Throwable) {
                HelloWrapper()
            }
        }

        fun unwrap(wrapper: HelloWrapper?): LoginResponse? {
            return try {
                // A null wrapper, null JSON or empty JSON all return null before Gson is called.
                if (wrapper?.helloJson.isNullOrEmpty()) return null

                Gson().fromJson(wrapper?.helloJson, object : TypeToken<LoginResponse>() {}.getType())
            } catch (e: Throwable) {
                null
            }
        }
    }
}
