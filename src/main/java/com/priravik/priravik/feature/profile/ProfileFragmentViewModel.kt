/*
 * Backs a profile-editing screen. It fills many LiveData streams, which the UI observes, from one
 * of three sources: a cached profile, a fetched profile, or the login ("hello") response. init
 * must run first; it stores the required-field list that isProfileFilled, hasEmptyRequiredFields,
 * saveProfile and the on...Changed handlers read back from requiredFields.value. Each handler
 * writes the edited value through ProfileInteractor. It then either republishes its stream from
 * the cached profile, when profileDataLoaded is true, or falls through to saveProfile. Every
 * LiveData write checks AppUtils.isMainThread because the same code runs both directly and inside
 * launched coroutines.
 */
package com.priravik.priravik.feature.profile

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.interactor.AuthInteractor
import app.interactor.PhonesProvider
import app.interactor.ProfileInteractor
import app.model2.LoginResponse
import app.ui.misc.ObserverTrackingLiveData
import app.ui2.AppUtils
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.feature.phones.PhoneFormatter
import com.priravik.priravik.struct.FormField
import com.priravik.priravik.struct.ProfileResponse
import com.priravik.priravik.struct.RequiredProfileField
import com.priravik.priravik.struct.RequiredProfileField.FieldType
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.tools.remoteconfig.RemoteConfigManager
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Exposes read-only LiveData views over private mutable streams; the interactors do all data
 * access, and remoteConfig is read only to decide delete-account visibility.
 */
class ProfileFragmentViewModel(
    private val authInteractor: AuthInteractor,
    private val profileInteractor: ProfileInteractor,
    private val phoneInteractor: PhonesProvider,
    private val remoteConfig: RemoteConfigManager
) : ScopedViewModel() {

    /**
     * Set by init from "extraUseDataFromHello"; when true, saveProfile skips refetching and
     * republishing the profile after a successful validation.
     */
    private var useDataFromHello = false
    /**
     * Required-field descriptors from the "extraFields" argument; before init stores them the
     * value is null, and the field checks below then treat it as an empty list.
     */
    private val requiredFields = MutableLiveData<List<RequiredProfileField>>()
    val requiredFieldsLiveData: LiveData<List<RequiredProfileField>> = requiredFields
    private val loading = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> = loading
    /**
     * Set to true by populateFromHello; nothing in this class sets it back to false.
     */
    private val helloDataLoaded = MutableLiveData<Boolean?>()
    val helloDataLoadedLiveData: LiveData<Boolean?> = helloDataLoaded
    /**
     * In this class only populateFromHello sets this to true, so on the profile path it stays null
     * and every on...Changed handler calls saveProfile instead of refreshing from the cache.
     */
    private val profileDataLoaded = MutableLiveData<Boolean?>()
    val profileDataLoadedLiveData: LiveData<Boolean?> = profileDataLoaded
    private val phoneData = MutableLiveData<Pair<String?, PhoneFormatter?>>()
    val phoneDataLiveData: LiveData<Pair<String?, PhoneFormatter?>> = phoneData
    private val birthDate = MutableLiveData<String?>()
    val birthDateLiveData: LiveData<String?> = birthDate
    /**
     * Surname, name and patronymic in that order, each built from a value plus required and strict
     * results by the same rules in populateFromProfile, populateFromHello and onFormChanged.
     */
    private val formFields = MutableLiveData<Triple<FormField?, FormField?, FormField?>?>()
    val formFieldsLiveData: LiveData<Triple<FormField?, FormField?, FormField?>?> = formFields
    private val names = MutableLiveData<Pair<String?, String?>>()
    val namesLiveData: LiveData<Pair<String?, String?>> = names
    /**
     * Identity card text paired with whether the login flags' identityCardFlag is non-zero; the
     * hello path always publishes null text.
     */
    private val identityCard = MutableLiveData<Pair<String?, Boolean?>?>()
    val identityCardLiveData: LiveData<Pair<String?, Boolean?>?> = identityCard
    /**
     * Email paired with subscribedFlag == 1 on the profile paths; the hello path puts null in the
     * second slot.
     */
    private val email = MutableLiveData<Pair<String?, Boolean?>>()
    val emailLiveData: LiveData<Pair<String?, Boolean?>> = email
    private val subscribed = MutableLiveData<Boolean>()
    val subscribedLiveData: LiveData<Boolean> = subscribed
    private val deleteAccountVisible = MutableLiveData<Boolean>()
    val deleteAccountVisibleLiveData: LiveData<Boolean> = deleteAccountVisible

    private val deleteErrorMessage = ObserverTrackingLiveData<String?>()
    val deleteErrorMessageLiveData: LiveData<String?> = deleteErrorMessage
    private val successMessage = ObserverTrackingLiveData<String?>()
    val successMessageLiveData: LiveData<String?> = successMessage
    /**
     * Fed by applyUriParams with the field types whose query flags equal "1".
     */
    private val requiredFieldEvent = MutableLiveData<FieldType?>()
    val requiredFieldEventLiveData: LiveData<FieldType?> = requiredFieldEvent
    private val saveResult = MutableLiveData<SuccessMessageResponse?>()
    val saveResultLiveData: LiveData<SuccessMessageResponse?> = saveResult
    /**
     * Carries EmptyFieldsException, DeleteProfileException, or null after a save whose validation
     * returned null.
     */
    private val exceptionEvent = ObserverTrackingLiveData<Exception?>()
    val exceptionEventLiveData: LiveData<Exception?> = exceptionEvent
    private val finishEvent = ObserverTrackingLiveData<Unit>()
    val finishEventLiveData: LiveData<Unit> = finishEvent

    /**
     * Emits NAME, BIRTH or EMAIL, in that order, for each of the "name", "bd" and "email" query
     * parameters that is exactly "1"; any other value, a missing parameter or a null uri emits
     * nothing. Called only from init's profile path, after the profile streams are set.
     */
    private fun applyUriParams(uri: Uri?) {
        uri?.let {
            if ("1" == it.getQueryParameter("name")) {

                // setValue may only be called on the main thread, so background callers use
                // postValue, which delivers on the main thread later.
                if (AppUtils.isMainThread) {
                    requiredFieldEvent.value = FieldType.NAME
                } else {
                    requiredFieldEvent.postValue(FieldType.NAME)
                }
            }
            if ("1" == it.getQueryParameter("bd")) {

                if (AppUtils.isMainThread) {
                    requiredFieldEvent.value = FieldType.BIRTH
                } else {
                    requiredFieldEvent.postValue(FieldType.BIRTH)
                }

            }
            if ("1" == it.getQueryParameter("email")) {

                if (AppUtils.isMainThread) {
                    requiredFieldEvent.value = FieldType.EMAIL
                } else {
                    requiredFieldEvent.postValue(FieldType.EMAIL)
                }
            }
        }

    }

    /**
     * Publishes every profile-derived stream from one ProfileResponse; a null profile returns at
     * once and leaves all streams unchanged, so a null fetch result in init or saveProfile changes
     * nothing here.
     */
    private fun populateFromProfile(
        profile: ProfileResponse?,
        requiredFields: List<RequiredProfileField>?
    ) {
        profile ?: return
        run {
            // The phone number comes from the logged-in account, not from the profile, and is
            // paired with the screen formatter from phoneInteractor.
            val phoneValue = Pair(
                authInteractor.getAccount().phone,
                phoneInteractor.getPhonesScreen()
            )
            if (AppUtils.isMainThread) {
                phoneData.value = phoneValue
            } else {
                phoneData.postValue(phoneValue)
            }

        } //setupPhone
        run {
            val surnameValue = profile.surname ?: ""
            val surnameField = requiredFields?.firstOrNull { it.type == FieldType.SURNAME }
            // Required only when a SURNAME rule exists and surnameFlag is not 1. Missing login
            // flags make this null != 1, which is true. Example: with a rule present, null flags
            // give required true, and surnameFlag 1 gives false.
            val requiredSurname =
                surnameField != null && authInteractor.getLoginFlags()?.surnameFlag != 1
            // Strict only when the rule text is exactly "strict"; with no SURNAME rule this
            // compares null with "strict" and gives false.
            val surnameStrict = surnameField?.rule == "strict"
            val surnameFormField = FormField(surnameValue, requiredSurname, surnameStrict)


            // The name field is always required and strict, whatever the required-field list says.
            val nameFormField = FormField(profile.name ?: "", true, true)

            val patronymicValue = profile.patronymic ?: ""
            val patronymicField = requiredFields?.firstOrNull { it.type == FieldType.PATRONYMIC }
            val requiredPatronymic =
                patronymicField != null && authInteractor.getLoginFlags()?.patronymicFlag != 1
            val patronymicStrict = patronymicField?.rule == "strict"
            val patronymicFormField =
                FormField(patronymicValue, requiredPatronymic, patronymicStrict)

            val forms = Triple(
                surnameFormField,
                nameFormField,
                patronymicFormField
            )

            if (AppUtils.isMainThread) {
                formFields.value = forms
            } else {
                formFields.postValue(forms)
            }
        }

        run {
            // Missing login flags fall back to 0, so the card flag is false; any non-zero value,
            // such as 2, gives true.
            val cardValue = Pair(
                profile.identityCard,
                (authInteractor.getLoginFlags()?.identityCardFlag ?: 0) != 0
            )
            if (AppUtils.isMainThread) {
                identityCard.value = cardValue
            } else {
                identityCard.postValue(cardValue)
            }
        }

        run {
            if (AppUtils.isMainThread) {
                birthDate.value = profile.birth
            } else {
                birthDate.postValue(profile.birth)
            }

        } //setupAge
        run {
            val gendersValue = Pair(profile.gender, profile.genderName)
            if (AppUtils.isMainThread) {
                names.value = gendersValue
            } else {
                names.postValue(gendersValue)
            }

        } //setupGenders
        run { //setupEmail
            // Only subscribedFlag 1 gives true; 0, 2 or null all give false.
            val emailValue = Pair(profile.email, profile.subscribedFlag == 1)
            if (AppUtils.isMainThread) {
                email.value = emailValue
            } else {
                email.postValue(emailValue)
            }


        }
        run { //setupNotifications

            if (AppUtils.isMainThread) {
                // Compared with == true so a null subscribed value publishes false.
                subscribed.value = profile.subscribed == true
            } else {
                subscribed.postValue(profile.subscribed == true)
            }

        }
        run {
            // Remote config can force the delete option visible when the profile does not allow it
            val visible: Boolean = if (!profile.isDeleteAccountAllowed) {
                val str = remoteConfig.getCachedString("forceDeleteAccountVisible")
                // Lowercased with Locale.ROOT so the match does not depend on the device language.
                // Example: "YES" becomes "yes" and shows the option, while null, "0" or any other
                // text keeps it hidden.
                when (str?.lowercase(Locale.ROOT)) {
                    "1", "yes", "true" -> true
                    else -> false
                }
            } else true

            if (AppUtils.isMainThread) {
                deleteAccountVisible.value = visible
            } else {
                deleteAccountVisible.postValue(visible)
            }
        }
    }

    /**
     * Fills the form from the login response and marks both hello and profile data as loaded,
     * which switches the on...Changed handlers to refreshing from the cached profile. A null
     * response returns before either flag is set. Unlike populateFromProfile, it publishes no
     * phone, gender, subscription or delete-account values.
     */
    private fun populateFromHello(
        data: LoginResponse?,
        requiredFields: List<RequiredProfileField>?
    ) {
        data ?: return
        if (AppUtils.isMainThread) {
            helloDataLoaded.value = true
        } else {
            helloDataLoaded.postValue(true)
        }
        if (AppUtils.isMainThread) {
            profileDataLoaded.value = true
        } else {
            profileDataLoaded.postValue(true)
        }

        // Same surname, name and patronymic rules as populateFromProfile, read from the login
        // response instead.
        run {
            val surnameValue = data.surname ?: ""
            val surnameField = requiredFields?.firstOrNull { it.type == FieldType.SURNAME }
            val requiredSurname =
                surnameField != null && authInteractor.getLoginFlags()?.surnameFlag != 1
            val surnameStrict = surnameField?.rule == "strict"
            val surnameFormField = FormField(surnameValue, requiredSurname, surnameStrict)


            val nameFormField = FormField(data.name ?: "", true, true)

            val patronymicValue = data.patronymic ?: ""
            val patronymicField = requiredFields?.firstOrNull { it.type == FieldType.PATRONYMIC }
            val requiredPatronymic =
                patronymicField != null && authInteractor.getLoginFlags()?.patronymicFlag != 1
            val patronymicStrict = patronymicField?.rule == "strict"
            val patronymicFormField =
                FormField(patronymicValue, requiredPatronymic, patronymicStrict)

            val forms = Triple(
                surnameFormField,
                nameFormField,
                patronymicFormField
            )

            if (AppUtils.isMainThread) {
                formFields.value = forms
            } else {
                formFields.postValue(forms)
            }
        }

        run {
            // The login response supplies no card text here, so only the flag is published.
            val cardValue = Pair(
                null,
                (authInteractor.getLoginFlags()?.identityCardFlag ?: 0) != 0
            )
            if (AppUtils.isMainThread) {
                identityCard.value = cardValue
            } else {
                identityCard.postValue(cardValue)
            }
        }

        run {
            if (AppUtils.isMainThread) {
                birthDate.value = data.birth
            } else {
                birthDate.postValue(data.birth)
            }

        }
        run {
            val emailValue = Pair(data.email, null)
            if (AppUtils.isMainThread) {
                email.value = emailValue
            } else {
                email.postValue(emailValue)
            }
        }
    }

    /**
     * True when at least one required field is empty in the cached profile from
     * getCachedProfile(true). Types not handled in the when never count as empty, and the list
     * only collects matches so that their count can be tested.
     */
    private fun hasEmptyRequiredFields(): Boolean {
        val profile = profileInteractor.getCachedProfile(true)
        val emptyFields: MutableList<RequiredProfileField> = ArrayList()
        for (type in requiredFields.value.orEmpty()) {
            val emptyField = when (type.type) {
                // isProfileFilled checks all three name parts together, so any NAME, SURNAME or
                // PATRONYMIC entry gets the same answer.
                FieldType.NAME, FieldType.SURNAME, FieldType.PATRONYMIC -> !isProfileFilled
                // Gender is checked for null only, while the text fields also count blank strings
                // as empty; a null cached profile makes every one of these checks true.
                FieldType.GENDER -> profile?.gender == null
                FieldType.IDENTITY_CARD -> profile?.identityCard.isNullOrBlank()
                FieldType.BIRTH -> profile?.birth.isNullOrBlank()
                FieldType.EMAIL -> profile?.email.isNullOrBlank()
                else -> false
            }
            if (emptyField) {
                emptyFields.add(type)
            }
        }
        return emptyFields.isNotEmpty()
    }

    /**
     * Clears the profile cache, stores the required fields, then fills the streams from the login
     * response or the profile, using what is already held before loading anything. Missing or
     * empty "extraFields" emits finishEvent and stops.
     */
    fun init(arguments: Bundle?) {
        profileInteractor.clearProfileCache()
        val fields = arguments?.getParcelableArrayList<RequiredProfileField>("extraFields")
        // When arguments is null, fields is null too, so the first test already holds; the second
        // test lets Kotlin smart-cast arguments to non-null for the rest of the method.
        if (fields.isNullOrEmpty() || arguments == null) {
            if (AppUtils.isMainThread) {
                finishEvent.setValue(Unit)
            } else {
                finishEvent.postValue(Unit)
            }
            return
        }
        if (AppUtils.isMainThread) {
            requiredFields.value = fields
        } else {
            requiredFields.postValue(fields)
        }
        // Runs before the cached-profile read below, so that read sees whatever setProfileAccount
        // stores.
        if (arguments.getBoolean("extraResetProfile")) {
            profileInteractor.setProfileAccount(authInteractor.getLoginResponse())
        }
        useDataFromHello = arguments.getBoolean("extraUseDataFromHello")
        if (useDataFromHello) {
            val hello = authInteractor.getLoginResponse()
            if (hello != null) {
                populateFromHello(hello, fields)
            } else {
                if (AppUtils.isMainThread) {
                    loading.value = true
                } else {
                    loading.postValue(true)
                }
                // loading stays true until loadConfig returns and its result is applied; a null
                // result still clears loading but publishes nothing and leaves both loaded flags
                // unset.
                launch {
                    val fetchedHello: LoginResponse? = authInteractor.loadConfig()
                    // As in the profile path, loading is cleared once the fetched data is applied.
                    populateFromHello(fetchedHello, fields)
                    if (AppUtils.isMainThread) {
                        loading.value = false
                    } else {
                        loading.postValue(false)
                    }
                }
            }
        } else {
            // An expired cached profile is treated like a missing one and leads to fetchProfile
            // below.
            var profile: ProfileResponse? = profileInteractor.getCachedProfile()
            if (profile != null && profile.isExpired) {
                profile = null
            }
            if (profile != null) {
                populateFromProfile(profile, fields)
                // Uri flags are applied after the form streams are published, so the
                // required-field events follow the form data.
                applyUriParams(arguments.getParcelable("extraUri"))
                if (AppUtils.isMainThread) {
                    loading.value = false
                } else {
                    loading.postValue(false)
                }

                return
            }
            if (AppUtils.isMainThread) {
                loading.value = true
            } else {
                loading.postValue(true)
            }

            // The fetched profile is applied, the uri flags are read and loading is cleared in
            // this order even when the fetch returns null, in which case only the uri events and
            // the loading change reach observers.
            launch {
                val fetchedProfile: ProfileResponse? = profileInteractor.fetchProfile()
                populateFromProfile(fetchedProfile, fields)
                applyUriParams(arguments.getParcelable("extraUri"))
                if (AppUtils.isMainThread) {
                    loading.value = false
                } else {
                    loading.postValue(false)
                }

            }
        }
    }

    /**
     * Starts from whether the cached name is non-empty, then walks the required fields. Each
     * strict NAME, SURNAME or PATRONYMIC rule overwrites the result with its own field's check,
     * non-strict rules leave it alone, and the loop stops at the first false. Example: name "Ann",
     * surname "", rules [SURNAME strict, PATRONYMIC strict]: it starts true, SURNAME sets false,
     * and the loop breaks, giving false.
     */
    val isProfileFilled: Boolean
        get() {
            val profile = profileInteractor.getCachedProfile(true)
            var result = !profile?.name.isNullOrEmpty()
            val fields = requiredFields.value ?: emptyList()
            for (field in fields) {
                when (field.type) {
                    FieldType.NAME -> {
                        if (field.rule == "strict") {
                            result = !profile?.name.isNullOrEmpty()
                        }
                    }
                    FieldType.SURNAME -> {
                        if (field.rule == "strict") {
                            result = !profile?.surname.isNullOrEmpty()
                        }
                    }
                    FieldType.PATRONYMIC -> {
                        if (field.rule == "strict") {
                            result = !profile?.patronymic.isNullOrEmpty()
                        }
                    }
                    else -> {}
                }
                if (!result) {
                    break
                }
            }
            return result
        }

    /**
     * Writes the value through the interactor. If profile data is marked loaded, it republishes
     * the birth date from the cached profile; otherwise it runs saveProfile.
     */
    fun onBirthDateChanged(value: String?) {
        profileInteractor.setProfileEmail(value)
        if (profileDataLoaded.value == true) {
            val profile = profileInteractor.getCachedProfile(true)
            if (AppUtils.isMainThread) {
                birthDate.value = profile?.birth
            } else {
                birthDate.postValue(profile?.birth)
            }
        } else {
            saveProfile()
        }
    }

    /**
     * Calls confirmProfile with an empty string and clears loading before reading the response. If
     * the error text is blank, a non-blank message becomes a DeleteProfileException on
     * exceptionEvent, and a blank message emits nothing. If the error text is non-blank, it goes
     * to deleteErrorMessage.
     */
    fun requestDeleteProfile() {
        if (AppUtils.isMainThread) {
            loading.value = true
        } else {
            loading.postValue(true)
        }
        launch {
            val response: SuccessMessageResponse = profileInteractor.confirmProfile("")
            if (AppUtils.isMainThread) {
                loading.value = false
            } else {
                loading.postValue(false)
            }

            // A null error and a null error text both become "", which takes the no-error branch.
            val error = response.error?.text ?: ""
            if (error.isBlank()) {
                val message = response.message
                if (!message.isNullOrBlank()) {
                    val exception: Exception = DeleteProfileException(response.message ?: "")
                    if (AppUtils.isMainThread) {
                        exceptionEvent.value = exception
                    } else {
                        exceptionEvent.postValue(exception)
                    }
                }
            } else {
                if (AppUtils.isMainThread) {
                    deleteErrorMessage.value = error
                } else {
                    deleteErrorMessage.postValue(error)
                }
            }
        }
    }

    /**
     * Same write-then-refresh pattern; the refreshed pair applies the subscribedFlag == 1 rule
     * from the cached profile.
     */
    fun onEmailChanged(value: String?) {
        profileInteractor.saveProfileField(value)
        if (profileDataLoaded.value == true) {
            val profile = profileInteractor.getCachedProfile(true)
            val emailValue = Pair(profile?.email, profile?.subscribedFlag == 1)
            if (AppUtils.isMainThread) {

                email.value = emailValue
            } else {
                email.postValue(emailValue)
            }

        } else {
            saveProfile()
        }
    }

    /**
     * Checks required fields only when profile data is marked loaded, then validates through the
     * interactor with loading shown. A null validation result clears loading and posts null to
     * exceptionEvent. Otherwise the profile is refetched and republished unless hello data is in
     * use, loading is cleared, and the result goes to saveResult.
     */
    fun saveProfile() {
        val profileLoaded = profileDataLoaded.value ?: false
        // When profile data is not marked loaded, the emptiness check is skipped and
        // validateRequiredFields receives false.
        if (profileLoaded && hasEmptyRequiredFields()) {

            if (AppUtils.isMainThread) {
                exceptionEvent.value = EmptyFieldsException()
            } else {
                exceptionEvent.postValue(EmptyFieldsException())
            }
            return
        }


        if (AppUtils.isMainThread) {
            loading.value = true
        } else {
            loading.postValue(true)
        }

        launch {
            val result = profileInteractor.validateRequiredFields(profileLoaded)
            if (result == null) {
                if (AppUtils.isMainThread) {
                    loading.value = false
                } else {
                    loading.postValue(false)
                }
                if (AppUtils.isMainThread) {
                    exceptionEvent.value = null
                } else {
                    exceptionEvent.postValue(null)
                }
                return@launch
            }

            // Refetching keeps the form streams in line with the saved data; requiredFields.value
            // is the list stored by init.
            if (!useDataFromHello) {
                val profile = profileInteractor.fetchProfile()
                populateFromProfile(profile, requiredFields.value)
            }

            if (AppUtils.isMainThread) {
                loading.value = false
            } else {
                loading.postValue(false)
            }
            // saveResult is written after loading is cleared, so observers see the finished state
            // when the result arrives.
            if (AppUtils.isMainThread) {
                saveResult.value = result
            } else {
                saveResult.postValue(result)
            }
        }
    }

    /**
     * Republishes the email pair rather than subscribedLiveData, so the refreshed state shown is
     * the one carried by subscribedFlag.
     */
    fun onSubscribedChanged(value: Boolean) {
        profileInteractor.setProfileNotifications(value)
        if (profileDataLoaded.value == true) {
            val profile = profileInteractor.getCachedProfile(true)
            val emailValue = Pair(profile?.email, profile?.subscribedFlag == 1)
            if (AppUtils.isMainThread) {
                email.value = emailValue
            } else {
                email.postValue(emailValue)
            }

        } else {
            saveProfile()
        }
    }

    /**
     * Rebuilds all three form fields from the cached profile with the same required and strict
     * rules as populateFromProfile; a null cached profile yields empty strings.
     */
    fun onFormChanged(surname: String?, name: String?, patronymic: String?) {
        profileInteractor.saveProfileAddress(surname, name, patronymic)
        if (profileDataLoaded.value == true) {
            val profile = profileInteractor.getCachedProfile(true)
            val fields = requiredFields.value

            val surnameValue = profile?.surname ?: ""
            val surnameField = fields?.firstOrNull { it.type == FieldType.SURNAME }
            // As in populateFromProfile, a missing surname rule means not required, while missing
            // login flags with a rule present mean required.
            val requiredSurname =
                surnameField != null && authInteractor.getLoginFlags()?.surnameFlag != 1
            val surnameStrict = surnameField?.rule == "strict"
            val surnameFormField = FormField(surnameValue, requiredSurname, surnameStrict)


            val nameFormField = FormField(profile?.name ?: "", true, true)

            val patronymicValue = profile?.patronymic ?: ""
            val patronymicField = fields?.firstOrNull { it.type == FieldType.PATRONYMIC }
            val requiredPatronymic =
                patronymicField != null && authInteractor.getLoginFlags()?.patronymicFlag != 1
            val patronymicStrict = patronymicField?.rule == "strict"
            val patronymicFormField =
                FormField(patronymicValue, requiredPatronymic, patronymicStrict)

            val forms = Triple(
                surnameFormField,
                nameFormField,
                patronymicFormField
            )
            if (AppUtils.isMainThread) {
                formFields.value = forms
            } else {
                formFields.postValue(forms)
            }

        } else {
            saveProfile()
        }
    }

    /**
     * Same pattern: on refresh, publishes the cached card text with identityCardFlag != 0.
     */
    fun onIdentityCardChanged(value: String?) {
        profileInteractor.setProfilePhone(value)
        if (profileDataLoaded.value == true) {
            val profile = profileInteractor.getCachedProfile(true)
            val cardValue = Pair(
                profile?.identityCard,
                (authInteractor.getLoginFlags()?.identityCardFlag ?: 0) != 0
            )
            if (AppUtils.isMainThread) {
                identityCard.value = cardValue
            } else {
                identityCard.postValue(cardValue)
            }
        } else {
            saveProfile()
        }
    }

    /**
     * On refresh, republishes gender and gender name from the cached profile.
     */
    fun onNamesChanged(value: String?) {
        profileInteractor.setProfileName(value)
        if (profileDataLoaded.value == true) {
            val profile = profileInteractor.getCachedProfile(true)
            val gendersValue = Pair(profile?.gender, profile?.genderName)
            if (AppUtils.isMainThread) {
                names.value = gendersValue
            } else {
                names.postValue(gendersValue)
            }

        } else {
            saveProfile()
        }
    }

    /**
     * Sends the entered code through confirmProfile. On success the message goes to
     * successMessage, with a null message published as "".
     */
    fun confirmDeleteProfile(confirmCode: String) {
        if (AppUtils.isMainThread) {
            loading.value = true
        } else {
            loading.postValue(true)
        }

        launch {
            val response = profileInteractor.confirmProfile(confirmCode)
            if (AppUtils.isMainThread) {
                loading.value = false
            } else {
                loading.postValue(false)
            }

            if (response.success) {
                val message = response.message ?: ""
                if (AppUtils.isMainThread) {
                    successMessage.value = message
                } else {
                    successMessage.postValue(message)
                }
            } else {
                // On failure only a non-blank message produces a DeleteProfileException; a blank
                // one leaves just the cleared loading flag.
                val message = response.message
                if (!message.isNullOrBlank()) {
                    val exception: Exception = DeleteProfileException(response.message ?: "")
                    if (AppUtils.isMainThread) {
                        exceptionEvent.value = exception
                    } else {
                        exceptionEvent.postValue(exception)
                    }
                }
            }
        }
    }

}
