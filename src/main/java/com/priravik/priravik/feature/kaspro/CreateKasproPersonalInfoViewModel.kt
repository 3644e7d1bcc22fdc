/*
 * Drives the Kaspro personal-info screen. loadData fills phone, name, surname and agreement text
 * from the account, config and profile in a coroutine, then posts false to loading. register
 * checks the name and, unless skipped, the patronymic before any network call, and only if both
 * pass does it request a confirmation code. Success posts the entered name and patronymic with the
 * response to registrationSuccess; failure clears registering and posts an error message.
 */
package com.priravik.priravik.feature.kaspro

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priravik.base.R
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.SuccessMessageResponse
import app.interactor.AuthInteractor
import app.interactor.PhonesProvider
import app.interactor.ProfileInteractor
import kotlinx.coroutines.launch
import app.ui.misc.ObserverTrackingLiveData
import app.ui2.AppUtils

internal class CreateKasproPersonalInfoViewModel(
    private val profileInteractor: ProfileInteractor,
    private val phoneInteractor: PhonesProvider,
    private val authInteractor: AuthInteractor,
    private val serverApi: PriravikApi
) : ScopedViewModel() {

    private val loadingMut = ObserverTrackingLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingMut

    private val sendingMut = ObserverTrackingLiveData<Boolean>()
    val registering: LiveData<Boolean> = sendingMut

    private val phoneMut = MutableLiveData<String>()
    val phone: LiveData<String> = phoneMut

    private val emailMut = MutableLiveData<String>()
    val name: LiveData<String> = emailMut

    private val nameMut = MutableLiveData<Boolean>()
    val nameError: LiveData<Boolean> = nameMut

    private val surnameMut = MutableLiveData<String?>()
    val surname: LiveData<String?> = surnameMut

    private val patronymicEmptyMut = MutableLiveData<Boolean>()
    val surnameError: LiveData<Boolean> = patronymicEmptyMut

    private val addressMut = MutableLiveData<CharSequence?>()
    val privacyPolicyText: LiveData<CharSequence?> = addressMut

    private val submitCodeMut = ObserverTrackingLiveData<Triple<String?, String?, SuccessMessageResponse>>()
    val registrationSuccess: LiveData<Triple<String?, String?, SuccessMessageResponse>> = submitCodeMut

    private val submitResultMut = MutableLiveData<String>()
    val errorMessage: LiveData<String> = submitResultMut

    fun loadData(context: Context?) {
        launch {
            val user = authInteractor.getAccount()
            val appConfig = authInteractor.getConfig()
            // The cached profile is preferred and a fetch happens only when it is null; a null
            // result posts null name and surname.
            val profile = profileInteractor.getCachedProfile() ?: profileInteractor.fetchProfile()

            phoneMut.postValue(phoneInteractor.getPhonesScreen().formatPhone(user.phone ?: ""))
            emailMut.postValue(profile?.name)
            surnameMut.postValue(profile?.surname)

            // Agreement text is posted only when non-null, so a null result keeps any earlier
            // value.
            AppUtils.getAgreementText(context, appConfig)?.let {
                addressMut.postValue(it)
            }
            loadingMut.postValue(false)
        }
    }

    fun register(context: Context?, name: String?, patronymic: String?, skipPatronymicCheck: Boolean) {
        // The flags use value rather than postValue so the check below reads them at once, which
        // requires a main-thread call. Example: name "Ann", patronymic "" and skipPatronymicCheck
        // false give nameError false and surnameError true, and no request is sent.
        nameMut.value = name.isNullOrEmpty()
        patronymicEmptyMut.value = !skipPatronymicCheck && patronymic.isNullOrEmpty()
        if (nameMut.value == true || patronymicEmptyMut.value == true) {
            return
        }
        launch {
            sendingMut.postValue(true)
            val result = serverApi.requestKasproConfirmCode()
            if (result?.success == true) {
                // registering is not reset here and stays true after a successful request.
                submitCodeMut.postValue(Triple(name, patronymic, result))
            } else {
                sendingMut.postValue(false)
                // The server message is preferred; otherwise the generic error string is used, or
                // null when context is null.
                submitResultMut.postValue(result?.message ?: context?.getString(R.string.ProgramErrorMsg))
            }
        }
    }

}
