/*
 * Holds premium-screen state as LiveData for the view. handleDeepLink is the main entry point. It
 * records the login state, then checks for a non-empty "code" query parameter. A logged-in user
 * gets that code published. Otherwise, when premium is available, login and promo events fire.
 * Content then loads on a coroutine: one share promo, or a list for premium users. Values set on
 * the calling thread use .value, while results from coroutines use postValue.
 */
package com.priravik.priravik.feature.premium

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.struct.ActivatePromoCodeResponse
import com.priravik.priravik.struct.SharePromoResponse
import com.priravik.priravik.struct.SharePromoResponseEx
import app.ui.misc.ObserverTrackingLiveData
import app.interactor.AuthInteractor
import kotlinx.coroutines.launch
import app.ui2.AppUtils

class PremiumProgramViewModel(
    private val serverApi: PriravikApi,
    private val authInteractor: AuthInteractor
) : ScopedViewModel() {

    private val authorizedData = MutableLiveData<Boolean>()
    val isAuthorized: LiveData<Boolean> = authorizedData

    private val loadingData = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = loadingData

    private val promoCodeData = MutableLiveData<String>()
    val promoCode: LiveData<String> = promoCodeData

    private val sharePromoData = MutableLiveData<SharePromoResponse>()
    val sharePromo: LiveData<SharePromoResponse> = sharePromoData

    private val premiumListData = MutableLiveData<List<SharePromoResponseEx>>()
    val premiumList: LiveData<List<SharePromoResponseEx>> = premiumListData

    private val activatePromoCodeData = MutableLiveData<ActivatePromoCodeResponse>()
    val activatePromoCodeResult: LiveData<ActivatePromoCodeResponse> = activatePromoCodeData

    /**
     * These are one-shot signals carrying Unit; only the emission matters to observers.
     */
    private val loginEventData = ObserverTrackingLiveData<Unit>()
    val loginEvent: LiveData<Unit> = loginEventData

    private val promoEventData = ObserverTrackingLiveData<Unit>()
    val promoEvent: LiveData<Unit> = promoEventData

    /**
     * The call runs on the ViewModel's own coroutine scope, and the result is posted so observers
     * receive it on the main thread.
     */
    fun activatePromoCode(code: String) {
        launch {
            activatePromoCodeData.postValue(authInteractor.activatePromoCode(code))
        }
    }

    fun handleDeepLink(context: Context, uri: Uri?) {
        // This is set synchronously because the code check below reads it straight back.
        authorizedData.value = authInteractor.isLoggedIn()

        if (uri != null) {
            val code = uri.getQueryParameter("code")
            if (!code.isNullOrEmpty()) {
                // A missing value counts as not logged in.
                if (authorizedData.value ?: false) {
                    promoCodeData.value = code
                } else {
                    val loginFlags = authInteractor.getLoginFlags()
                    if (loginFlags?.isPremiumAvailable == true) {
                        // The login event is skipped when LoginActivity is already on top, so a
                        // second login screen is not opened. The promo event fires either way.
                        if (!AppUtils.isActivityOnTop(context, LoginActivity::class.java)) {
                            loginEventData.setValue(Unit)
                        }
                        promoEventData.setValue(Unit)
                    }
                }
            }
        }

        // Loading is raised before the coroutine starts and lowered by postValue after whichever
        // request runs.
        loadingData.value = true

        launch {
            val loginFlags = authInteractor.getLoginFlags()
            // Null flags or any status other than 1 (for example 0 or 2) load the single share
            // promo. Only status 1 loads the premium list.
            if (loginFlags == null || loginFlags.premiumStatus != 1) {
                val response = serverApi.getSharePromo()
                sharePromoData.postValue(response)
            } else {
                val response = serverApi.getSharePromoList()
                premiumListData.postValue(response)
            }
            loadingData.postValue(false)
        }
    }

    /**
     * This re-reads the login state only. It does not reload content or reprocess a deep link.
     */
    fun refreshAuthState() {
        authorizedData.value = authInteractor.isLoggedIn()
    }
}
