/*
 * Keeps a local profile in a ProfileHolder and records each edit as a queued lambda instead of
 * writing it at once. applyChanges runs the queued edits on the held profile and removes them;
 * getCachedProfile(true) runs them without removing them. validateRequiredFields and
 * submitPersonalData apply the edits and store the profile after a successful server call.
 * fetchProfile replaces the held profile with the server's copy and sets its required-field flags
 * from the stored hello response. Server calls run on Dispatchers.IO.
 */
package app.interactor

import app.data.ProfileHolder
import app.data.UserSessionStore
import app.model2.LoginResponse
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.ProfileResponse
import com.priravik.priravik.struct.SuccessMessageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

class ProfileInteractorImpl(
    private val authDataRepository: UserSessionStore,
    private val profileRepository: ProfileHolder,
    private val serverApi: PriravikApi
) : BaseStorage(), ProfileInteractor {

    // Profile edits queued until they are applied to the stored profile
    private val pendingChanges = CopyOnWriteArrayList<(ProfileResponse?) -> Unit>()

    override suspend fun isProfileValid(): Boolean {
        // A null response or a null success flag both give false.
        return withContext(Dispatchers.IO) { serverApi.recoverProfile()?.success ?: false }
    }

    override fun saveProfileAddress(street: String?, building: String?, city: String?) {
        // Writes street, building and city into the surname, name and patronymic fields once the
        // queue is applied.
        pendingChanges += { prof ->
            prof?.surname = street
            prof?.name = building
            prof?.patronymic = city
        }
    }

    override fun setProfileEmail(email: String?) {
        pendingChanges += { prof ->
            prof?.birth = email
        }
    }

    override fun setProfilePhone(phone: String?) {
        pendingChanges += { prof ->
            prof?.identityCard = phone
        }
    }

    override suspend fun validateRequiredFields(verify: Boolean): SuccessMessageResponse? {
        return withContext(Dispatchers.IO) {
            // The queued edits are removed here, so they are gone even if the update below fails.
            val profile = applyChanges()
            // With no held profile, the server is not called and null is returned.
            val result = profile?.let { serverApi.updateProfile(it, verify) }
            if (result?.success == true) {
                profileRepository.setProfile(profile)
            }
            result
        }
    }

    override fun saveProfileField(lastName: String?) {
        pendingChanges += { prof ->
            prof?.email = lastName
        }
    }

    /**
     * Queued edits run on the returned profile but stay queued, so a later applyChanges runs them
     * again.
     */
    override fun getCachedProfile(withChanges: Boolean): ProfileResponse? = profileRepository.getProfile()?.also { profile ->
        if (withChanges) {
            pendingChanges.forEach { it.invoke(profile) }
        }
    }

    override fun setProfileNotifications(notifications: Boolean) {
        // True is stored as 1 and false as 0.
        pendingChanges += { prof ->
            prof?.emailSubscription = if(notifications) 1 else 0
        }
    }

    override fun setProfileCity(city: String?) {
        pendingChanges += { prof ->
            prof?.patronymic = city
        }
    }

    override fun setProfileStreet(street: String?) {
        pendingChanges += { prof ->
            prof?.surname = street
        }
    }

    override fun setProfileName(firstName: String?) {
        pendingChanges += { prof ->
            prof?.gender = firstName
        }
    }

    override fun setProfileAccount(account: LoginResponse?) {
        // A null account leaves the held profile untouched.
        account?.let {
            profileRepository.setProfile(ProfileResponse(it))
        }
    }

    override fun clearProfileCache() {
        // Drops queued edits without running them.
        pendingChanges.clear()
    }

    override suspend fun fetchProfile(): ProfileResponse? {
        return withContext(Dispatchers.IO) {
            var newProfile = serverApi.getProfile()
            if (newProfile != null) {
                val hello = authDataRepository.getHelloResponse()
                // Each flag is true only when its value equals 1, so a missing hello response or
                // missing flags makes all three false.
                newProfile.isSurnameRequired = hello?.flags?.surnameFlag == 1
                newProfile.isPatronymicRequired = hello?.flags?.patronymicFlag == 1
                newProfile.isIdentityCardRequired = hello?.flags?.identityCardFlag == 1
            }
            // setProfile is called with the result even when it is null.
            profileRepository.setProfile(newProfile)
            newProfile
        }
    }

    suspend fun applyChanges(): ProfileResponse? {
        return withContext(Dispatchers.IO) {
            val prof = profileRepository.getProfile()
            // The snapshot means edits queued while this runs are kept, because removeAll takes
            // out only the ones that were run.
            val changes = pendingChanges.toList()
            // Edits run in the order they were queued, so the later edit wins: setProfileCity
            // after saveProfileAddress leaves patronymic holding the later city.
            changes.forEach { it.invoke(prof) }
            pendingChanges.removeAll(changes)
            prof
        }
    }

    override suspend fun confirmProfile(pin: String): SuccessMessageResponse {
        // A null server response is replaced by a default SuccessMessageResponse.
        return withContext(Dispatchers.IO) { serverApi.deleteProfile(pin) ?: SuccessMessageResponse()
        }
    }

    override fun setProfileMiddleName(patronymic: String?) {
        pendingChanges += { prof ->
            prof?.name = patronymic
        }
    }

    override suspend fun submitPersonalData(phone: String, email: String): SuccessMessageResponse? {
        return withContext(Dispatchers.IO) {
            val res = serverApi.verifyIdentity(phone, email)
            // On success, the phone and email are queued and applied together with any other
            // pending edits.
            if (res?.success == true) {
                setProfilePhone(phone)
                setProfileEmail(email)
                val profile = applyChanges()
                profileRepository.setProfile(profile)
            }
            res
        }
    }

}
