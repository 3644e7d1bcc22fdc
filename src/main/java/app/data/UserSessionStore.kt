/*
 * Holds the signed-in user and login state, the hello and login responses, and the country lists.
 * It also offers logout and calls to clear user data or the cache.
 */
package app.data

import app.model2.LoginResponse
import com.priravik.priravik.feature.phones.PhoneFormatter
import com.priravik.priravik.struct.Country
import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.User

interface UserSessionStore {
    fun getUser(): User
    fun isLoggedIn(): Boolean
    fun setUser(user: User)
    suspend fun logout(forgotUser: Boolean, clearCountries: Boolean)
    fun setForgotUser(forgot: Boolean)
    fun getPhonesState(): PhoneFormatter
    suspend fun getLoginResponse(): LoginResponse?
    fun getHelloResponse(): LoginResponse?
    suspend fun saveHelloResponse(value: LoginResponse?)
    /**
     * cached defaults to false unless a caller passes it.
     */
    suspend fun processHelloResponse(loginResponse: LoginResponse?, cached: Boolean = false)
    suspend fun loadCountries(): List<Country>
    suspend fun getCountries(): List<Country>
    fun isCountrySelected(): Boolean
    fun isCached(): Boolean
    /**
     * forceUpdate has no default, so every caller must choose it.
     */
    suspend fun getCountryInfos(forceUpdate: Boolean): List<CountryInfo>
    suspend fun clearUserData()
    suspend fun clearCache()
    fun getLastUpdate(): Long
}
