/*
 * Holds the phone login screen's state and publishes it as ShowPhoneFragmentData through LiveData.
 * processIntent builds the first state from intent extras, the data URI and one-shot screen params
 * stored under "LOGIN". selectCountry then republishes the state with a new country. setPhone and
 * setCode only change stored fields that a later publish picks up. The other methods answer
 * identity-check and login-flag questions through the injected repository and interactors.
 */
package com.priravik.priravik.feature.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.UserIdentityRepository
import app.interactor.AuthInteractor
import app.interactor.IdentityChecker
import app.interactor.ScreenNavigator
import app.login.ShowPhoneFragmentData
import app.model.IdentityConfig
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.IdentityRequirements
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.User

class LoginViewModel(
    private val navigateInteractor: ScreenNavigator,
    private val authInteractor: AuthInteractor,
    private val identityInteractor: IdentityChecker,
    private val identityRepository: UserIdentityRepository,
) : ScopedViewModel() {
    /**
     * Each publish replaces the whole value, built from the stored fields below.
     */
    private val mutableState = MutableLiveData<ShowPhoneFragmentData>()
    val state: LiveData<ShowPhoneFragmentData> = mutableState

    var redirectToActivity = false
        private set
    private var currentUser: User? = null // kept as is when screen params bring no user
    private var phone: String? = null
    private var promocodeAvailable: Boolean? = null
    private var code: String? = null
    /**
     * Like promocodeAvailable, this changes only when screen params exist; otherwise the previous
     * value stays.
     */
    var disableBackButton = false
        private set

    /**
     * @return true if it's time for identity check
     */
    suspend fun canCheckIdentity(context: Context): Boolean {
        val userIdentities = identityRepository.getUserIdentities()
        val trigger =
            userIdentities?.hasTrigger(IdentityConfig.Trigger.AfterPhoneConfirmTrigger) == true
        // Returning here first means isIdentityComplete is never called without the
        // AfterPhoneConfirmTrigger, and a null repository result also gives false.
        if (!trigger) return false
        val checked = identityInteractor.isIdentityComplete(context)
        // Missing login flags make the result false even when identity is incomplete.
        return !checked && authInteractor.getLoginFlags()?.isIdentityCheckEnabled() == true
    }

    fun isFlowRestricted() = authInteractor.getLoginFlags()?.restricted ?: false
    fun isAuthFlagEnabled() = authInteractor.getLoginFlags()?.authFlag ?: false
    suspend fun loadIdentityRequirements() =
        authInteractor.getIdentityRequirements(IdentityRequirements.Type.Default)

    fun getActiveRoutePoint(): RoutePointResponse? {
        return authInteractor.getConfig()?.suggestedLocation
    }

    fun processIntent(intent: Intent?) {
        // With no intent or no extras, the empty Bundle yields the defaults: false for the
        // redirect flag and null for phone and country.
        val extras = intent?.extras ?: Bundle()
        redirectToActivity = extras.getBoolean("extraRedirectToActivity", false)
        val screenParams = navigateInteractor.getScreenParams("LOGIN")
        var updateUser: User? = null
        if (screenParams != null) {
            promocodeAvailable =
                screenParams.getBoolean("promocode_available")
            disableBackButton =
                screenParams.getBoolean("disable_back_button_extra")
            val user = screenParams.get("user")
            if (user is User) updateUser = user
        }
        // Params are removed after reading, so a second processIntent call finds none and keeps
        // the earlier promo, back-button and user values.
        navigateInteractor.removeScreenParams("LOGIN")

        phone = extras.getString("extraPhone")
        // Uri.getQueryParameter throws on non-hierarchical URIs such as mailto:, so such failures
        // become null; any earlier setCode value is overwritten either way.
        code = runCatching {
            intent?.data?.getQueryParameter("code")
        }.getOrNull()

        if (updateUser != null) currentUser = updateUser

        mutableState.value = ShowPhoneFragmentData(
            user = currentUser,
            countryInfo = extras.getParcelable("extraCountry"),
            countryInit = true,
            phone = phone,
            needShowPromo = promocodeAvailable,
            promoCode = code,
            animate = false
        )
    }

    fun selectCountry(country: CountryInfo?) {
        if (country == null) return
        // Unlike processIntent, this sets needShowPromo to null and countryInit to false; phone
        // and code reflect any setPhone or setCode calls since then.
        mutableState.value = ShowPhoneFragmentData(
            user = currentUser,
            countryInfo = country,
            countryInit = false,
            phone = phone,
            needShowPromo = null,
            promoCode = code,
            animate = false
        )
    }

    fun setPhone(phone: String?) {
        this.phone = phone
    }

    fun setCode(code: String?) {
        this.code = code
    }
}
