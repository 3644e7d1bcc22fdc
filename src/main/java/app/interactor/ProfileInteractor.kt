/*
 * Contract for loading, validating, editing and confirming the user profile. The suspend methods
 * fetch, validate, confirm and submit personal data, and the plain setters change single fields
 * without suspending. getCachedProfile and clearProfileCache deal with a cached copy of the
 * profile.
 */
package app.interactor

import app.model2.LoginResponse
import com.priravik.priravik.struct.ProfileResponse
import com.priravik.priravik.struct.SuccessMessageResponse

interface ProfileInteractor {

    suspend fun fetchProfile(): ProfileResponse?
    suspend fun validateRequiredFields(forceRequiredFields: Boolean): SuccessMessageResponse?
    suspend fun isProfileValid(): Boolean
    /**
     * Callers that omit withChanges get false.
     */
    fun getCachedProfile(withChanges: Boolean = false): ProfileResponse?

    fun setProfileAccount(it: LoginResponse?)
    fun setProfilePhone(it: String?)
    /**
     * Unlike the other suspend methods here, this one declares a non-null response.
     */
    suspend fun confirmProfile(confirmationCode: String): SuccessMessageResponse
    fun setProfileMiddleName(middleName: String?)
    fun setProfileName(name: String?)
    fun setProfileEmail(email: String?)
    fun setProfileNotifications(toggle: Boolean)
    fun setProfileCity(city: String?)
    fun setProfileStreet(street: String?)
    fun clearProfileCache()

    fun saveProfileField(field: String?)
    fun saveProfileAddress(name: String?, city: String?, street: String?)
    suspend fun submitPersonalData(cpf: String, dateBirth: String): SuccessMessageResponse?
}
