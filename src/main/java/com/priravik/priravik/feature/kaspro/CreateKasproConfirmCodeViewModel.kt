/*
 * Runs a confirmation-code screen backed by private mutable LiveData, with read-only LiveData
 * properties exposed to the view. init stores the phone number and session id, sets the info text
 * and starts a 60-second countdown. resend asks the server for a new code and restarts the
 * countdown. checkCode verifies the entered code, then creates an account from the stored phone
 * and session, saves it and publishes a navigation result. init must run before checkCode, since
 * checkCode reads the values it stores.
 */
package com.priravik.priravik.feature.kaspro

import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priravik.base.R
import com.priravik.priravik.PriravikApplication
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.tools.StringExtension
import app.data.KasproAccountCache
import app.interactor.AuthInteractor
import app.interactor.OnboardingInteractor
import app.interactor.PhonesProvider
import app.model.PromoBanner
import app.ui.misc.ObserverTrackingLiveData
import kotlinx.coroutines.launch

class CreateKasproConfirmCodeViewModel(
    private val serverApi: PriravikApi,
    private val onboardingInteractor: OnboardingInteractor,
    private val kasproRepository: KasproAccountCache,
    private val authInteractor: AuthInteractor,
    private val phoneInteractor: PhonesProvider
) : ScopedViewModel() {

    private val mutableInitLoading = ObserverTrackingLiveData<Boolean>()
    private val mutableLoading = ObserverTrackingLiveData<Boolean>()
    private val mutableTimerRunning = ObserverTrackingLiveData<Boolean>()
    private val mutableResendEnabled = ObserverTrackingLiveData<Boolean>()
    private val mutableInfoText = MutableLiveData<CharSequence>()
    private val mutableSecondsLeft = MutableLiveData<Int>()
    /**
     * First is whether the account was created; second is the onboarding banner, always null on
     * failure.
     */
    private val mutableNavigationResult = ObserverTrackingLiveData<Pair<Boolean, PromoBanner?>>()
    private val mutableErrorMessage = MutableLiveData<String>()

    /**
     * Only one timer is held. onCleared cancels it so that no ticks arrive after the view model is
     * cleared.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Both this and sessionId are stored only by init and passed as they are to
     * createKasproAccount; they stay null if init was never called.
     */
    private var phoneNumber: String? = null
    private var sessionId: String? = null

    val initLoading: LiveData<Boolean> get() = mutableInitLoading
    val loading: LiveData<Boolean> get() = mutableLoading
    val navigationResult: LiveData<Pair<Boolean, PromoBanner?>> get() = mutableNavigationResult
    val errorMessage: LiveData<String> get() = mutableErrorMessage

    // Counts down 60 seconds before a new code may be requested
    private fun startCountdown() {
        // Cancelling first stops an earlier timer from also writing secondsLeft after a restart
        // from resend.
        countDownTimer?.cancel()
        mutableTimerRunning.setValue(true)
        countDownTimer = object : CountDownTimer(60000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors, so 59,400 ms left gives 59.
                mutableSecondsLeft.value = (millisUntilFinished / 1000).toInt()
            }

            override fun onFinish() {
                mutableTimerRunning.setValue(false)
                mutableResendEnabled.setValue(true)
            }
        }.also {
            it.start()
        }
    }

    override fun onCleared() {
        countDownTimer?.cancel()
        super.onCleared()
    }

    val infoText: LiveData<CharSequence> get() = mutableInfoText
    val resendEnabled: LiveData<Boolean> get() = mutableResendEnabled
    val secondsLeft: LiveData<Int> get() = mutableSecondsLeft
    val timerRunning: LiveData<Boolean> get() = mutableTimerRunning


    fun init(context: Context?, phoneNumber: String?, sessionId: String?, codeResponse: SuccessMessageResponse?) {
        this.phoneNumber = phoneNumber
        this.sessionId = sessionId
        launch {
            // The server message is shown only when the response succeeded and has text; otherwise
            // the text is built locally.
            if (codeResponse?.success == true && !codeResponse.message.isNullOrEmpty()) {
                mutableInfoText.value = StringExtension.fromHtml(codeResponse.message)
                startCountdown()
                mutableInitLoading.setValue(false)
            } else {
                // A null context gives an empty pattern, so the formatted info text is empty.
                val textPattern = context?.getString(R.string.CodeSentToPhoneFmt) ?: ""
                // This takes the phone from the stored account, not from the phoneNumber argument,
                // and uses "" when it is missing.
                val phoneNumber = authInteractor.getAccount().phone ?: ""
                val formattedPhoneNumber = phoneInteractor.getPhonesScreen().formatPhone(phoneNumber)
                val text = StringExtension.fromHtml(String.format(textPattern, formattedPhoneNumber))
                mutableInfoText.value = text
                startCountdown()
                mutableInitLoading.setValue(false)
            }
        }
    }


    fun resend() {
        launch {
            val codeResponse = serverApi.requestKasproConfirmCode()
            // A null response counts as a failure.
            if (codeResponse?.success == true) {
                mutableResendEnabled.setValue(false)
                startCountdown()
            } else {
                mutableResendEnabled.setValue(true)
                // Falls back to the generic error string when there is no response or it has no
                // message.
                mutableErrorMessage.value = codeResponse?.message ?: PriravikApplication.context.getString(R.string.ProgramErrorMsg)
            }
        }
    }


    fun checkCode(context: Context?, code: String?) {
        launch {
            mutableLoading.setValue(true)
            val confirmCodeResponse = serverApi.checkKasproConfirmCode(code)
            // The account is created only after the code check succeeds, as a second call in the
            // same coroutine.
            if (confirmCodeResponse?.success == true) {
                val kasproAccount = serverApi.createKasproAccount(phoneNumber, sessionId)
                if (kasproAccount?.success == true) {
                    kasproRepository.saveAccount(kasproAccount)
                    mutableNavigationResult.setValue(Pair(true, onboardingInteractor.get("WALLET_CONNECTED")))
                } else {
                    mutableNavigationResult.setValue(Pair(false, null))
                }
            } else {
                // Loading is reset to false only in this branch.
                mutableLoading.setValue(false)
                // With a null context and no server message, the posted error value is null.
                mutableErrorMessage.value = confirmCodeResponse?.message ?: context?.getString(R.string.ProgramErrorMsg)
            }
        }
    }
}
