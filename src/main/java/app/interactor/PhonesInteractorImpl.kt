/*
 * Returns the phone formatter held by the user session store and adds no logic of its own.
 */
package app.interactor

import app.data.UserSessionStore
import com.priravik.priravik.feature.phones.PhoneFormatter

class PhonesInteractorImpl(
    private val authDataRepository: UserSessionStore
) : PhonesProvider, BaseStorage() {
    override fun getPhonesScreen(): PhoneFormatter = authDataRepository.getPhonesState()
}
