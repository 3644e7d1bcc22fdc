/*
 * Drives the code step through pairs of LiveData. init either starts Firebase phone verification
 * or enables the input and starts a 60-second resend countdown. An entered code reaches
 * verifySmsCode either directly or through a Firebase credential, and resendCode steps through
 * sendCodeTypes. The set helper lets writes come from any thread. confirmJob and timerJob are
 * cancelled before they are replaced, so at most one confirmation and one countdown started here
 * run at a time.
 */
package com.priravik.priravik.feature.login

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.interactor.AuthInteractor
import app.network.NetworkManager
import app.sendcode.PhoneAuthState
import app.ui2.AppUtils
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.priravik.base.R
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.CodeResponse
import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.RequiredProfileField
import com.priravik.priravik.struct.SendCodeType
import com.priravik.priravik.struct.User
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import presentation.dataset.GoToPhoneDataset
import presentation.dataset.LoadingVisibilityDataset
import java.util.concurrent.TimeUnit

/**
 * Code step of the login: confirms the code the user typed (or the ID token Firebase gave) with
 * CONFIRM_AUTH_KEY, then logs in with the returned key (HELLO). When a send-code type fails, the
 * next one is tried; when none is left the screen goes back to the phone step.
 *
 * The mutable fields are public because the coroutine handlers and Firebase callbacks of this
 * package publish to them.
 */
class LoginCodeViewModel(
    private val authInteractor: AuthInteractor,
    private val networkManager: NetworkManager,
) : ScopedViewModel() {

    val mutableLoading = MutableLiveData<LoadingVisibilityDataset>()
    val loading: LiveData<LoadingVisibilityDataset> = mutableLoading

    val mutableToastMessage = MutableLiveData<String?>()
    val toastMessage: LiveData<String?> = mutableToastMessage

    /**
     * Set to null to clear the typed code after a failed confirmation and on every resend.
     */
    val mutableCode = MutableLiveData<String?>()
    val code: LiveData<String?> = mutableCode

    val mutableCodeInputEnabled = MutableLiveData<Boolean>()
    val codeInputEnabled: LiveData<Boolean> = mutableCodeInputEnabled

    /** Error under the code field; null hides it. */
    val mutableError = MutableLiveData<String?>()
    val error: LiveData<String?> = mutableError

    val mutableRecoveryState = MutableLiveData<GoToPhoneDataset?>()
    val recoveryState: LiveData<GoToPhoneDataset?> = mutableRecoveryState

    /**
     * Counts down from 60 to 1, one step per second, then becomes 0 when resending is allowed
     * again.
     */
    val mutableResendSeconds = MutableLiveData<Int>()
    val resendSeconds: LiveData<Int> = mutableResendSeconds

    /** Info text over the code field (where the code was sent, or why sending failed). */
    val mutableMessage = MutableLiveData<CharSequence?>()
    val message: LiveData<CharSequence?> = mutableMessage

    /**
     * A copy taken in init; it does not follow later changes to sendCodeTypes.
     */
    val mutableSendCodeTypeList = MutableLiveData<List<SendCodeType>>()
    val sendCodeTypeList: LiveData<List<SendCodeType>> = mutableSendCodeTypeList

    /**
     * False while the countdown runs and when a resend starts; true after the countdown ends or
     * after a failed send.
     */
    val mutableCanResend = MutableLiveData<Boolean>()
    val canResend: LiveData<Boolean> = mutableCanResend

    /** Activity result of a finished login (RESULT_OK). */
    val mutableLoginResult = MutableLiveData<Int>()
    val loginResult: LiveData<Int> = mutableLoginResult

    /**
     * Fields the config requires after login; when the list is non-empty it is published instead
     * of loginResult.
     */
    val mutableRequiredFields = MutableLiveData<List<RequiredProfileField>>()
    val requiredFields: LiveData<List<RequiredProfileField>> = mutableRequiredFields

    var user: User? = null
        private set
    var country: CountryInfo? = null
        private set
    var phone: String? = null
        private set
    var promoCode: String? = null
        private set
    var sendCodeType: SendCodeType? = null
        private set
    /**
     * Ordered fallback list; hasNextSendCodeType and resendCode step through it using the index of
     * sendCodeType.
     */
    val sendCodeTypes = ArrayList<SendCodeType>()

    /**
     * Volatile so that a write made on another thread is seen by the next resendCode or
     * changePhone, which pass the value on.
     */
    @Volatile
    var lastFirebaseError: Exception? = null

    /**
     * Guards init so that a new view on the same model does not send the code again or restart the
     * timer.
     */
    private var initialized = false
    private var confirmJob: Job? = null
    private var timerJob: Job? = null

    /** Reads the fragment arguments once; a recreated fragment keeps the model's state. */
    fun init(context: Context, args: Bundle) {
        if (initialized) return
        initialized = true
        user = args.getParcelable("extraUser")
        country = args.getParcelable("extraCountry")
        phone = args.getString("extraPhone")
        promoCode = args.getString("extraPromoCode")
        sendCodeType = args.getParcelable("extraSendCodeType")
        // When the list key is missing, sendCodeTypes stays empty and hasNextSendCodeType returns
        // false.
        args.getParcelableArrayList<SendCodeType>("extraSendCodeTypes")?.let { sendCodeTypes.addAll(it) }
        // Only its message is used. It is shown over the field, and the phone number is shown
        // instead when the message is empty or missing.
        val codeResponse: CodeResponse? = args.getParcelable("extraCodeResponse")
        set(mutableSendCodeTypeList, sendCodeTypes.toList())
        set(mutableMessage, codeResponse?.message?.takeIf { it.isNotEmpty() } ?: phone)
        // A Firebase type sends nothing from the server: the SMS goes out through Firebase here.
        if (sendCodeType?.type == SendCodeType.Type.Firebase) {
            sendFirebaseCode(context)
        } else {
            set(mutableCodeInputEnabled, true)
            startResendTimer()
        }
    }

    /** The code the user typed; with Firebase it is first exchanged for an ID token. */
    fun onCodeEntered(context: Context, code: String) {
        set(mutableError, null)
        // Until PhoneAuthState holds a verification id, even a Firebase type falls back to
        // verifySmsCode with the raw code.
        val verificationId = PhoneAuthState.verificationId
        if (sendCodeType?.type == SendCodeType.Type.Firebase && verificationId != null) {
            PhoneAuthState.smsCode = code
            val credential = PhoneAuthProvider.getCredential(verificationId, code)
            set(mutableLoading, LoadingVisibilityDataset(true))
            // Exceptions thrown while signing in with the credential are routed to
            // ErrorStateHandler, built for this model and context.
            launch(ErrorStateHandler(CoroutineExceptionHandler, this, context)) {
                VerificationCompletedCoroutine(this@LoginCodeViewModel, credential, context, SignInFailureHandler(this@LoginCodeViewModel)).run()
            }
        } else {
            verifySmsCode(context, code)
        }
    }

    /**
     * Suspends on FirebaseSignInCoroutine for the given credential and returns its untyped result.
     */
    suspend fun signInWithCredential(credential: PhoneAuthCredential): Any? =
        FirebaseSignInCoroutine(credential).run()

    /** Confirms the code (or Firebase ID token) and logs in with the key the server returns. */
    fun verifySmsCode(context: Context, code: String?) {
        // A null or empty code is ignored and leaves the loading and error state untouched.
        if (code.isNullOrEmpty()) return
        // A newer code cancels the confirmation still running, so only the latest entry can
        // complete the login.
        confirmJob?.cancel()
        confirmJob = launch(ErrorStateHandler(CoroutineExceptionHandler, this, context)) {
            set(mutableLoading, LoadingVisibilityDataset(true))
            set(mutableError, null)
            val isFirebase = sendCodeType?.type == SendCodeType.Type.Firebase
            // With Firebase the value goes in the third argument and the fourth is null; every
            // other type does the reverse.
            val response = authInteractor.confirmAuthKey(
                user,
                sendCodeType?.type,
                if (isFirebase) code else null,
                if (isFirebase) null else code
            )
            val authKey = response?.authKey
            // A null response or an empty key counts as a failure. The typed code is cleared and
            // the server's message is shown; without one, the generic error is shown only while
            // online, and offline the null text hides the error.
            if (response == null || authKey.isNullOrEmpty()) {
                set(mutableLoading, LoadingVisibilityDataset(false))
                set(mutableCode, null)
                val text = response?.message?.takeIf { it.isNotEmpty() }
                    ?: if (networkManager.isNetworkConnected()) context.getString(R.string.ProgramErrorMsg) else null
                set(mutableError, text)
                return@launch
            }
            // Firebase state is cleared only after a key arrives, so a failed confirmation can be
            // retried with the same verification id.
            PhoneAuthState.clearFields()
            // Reuses the given user, or a blank one, and keeps only the digits of the phone: for
            // example "+7 (900) 123" becomes "7900123".
            val account = (user ?: User()).also {
                it.phone = phone?.filter { c -> c in '0'..'9' }
                it.authKey = authKey
            }
            authInteractor.saveAccount(account)
            // join makes the config read below wait until auth has finished.
            authInteractor.auth(account, "login").join()
            // The login has succeeded, so the resend countdown is no longer needed.
            timerJob?.cancel()
            set(mutableLoading, LoadingVisibilityDataset(false))
            // A null config or a null field list counts as no required fields, so the login result
            // is published.
            val fields = authInteractor.getConfig()?.profileRequiredFields.orEmpty()
            if (fields.isNotEmpty()) {
                set(mutableRequiredFields, fields)
            } else {
                set(mutableLoginResult, Activity.RESULT_OK)
            }
        }
    }

    /** True while a send-code type after the current one is left to try. */
    fun hasNextSendCodeType(): Boolean {
        // indexOf compares with equals, so a null or unknown current type gives -1 and the method
        // returns false. With three types, indices 0 and 1 give true and index 2 gives false.
        val index = sendCodeTypes.indexOf(sendCodeType)
        return index >= 0 && index < sendCodeTypes.size - 1
    }

    /**
     * Sends the code again. Given the type that just failed, the next type in the list is used;
     * given another type (chosen by the user), that one.
     */
    fun resendCode(context: Context, type: SendCodeType?) {
        // With types [A, B]: calling resendCode(A) while A is current moves to B. Calling
        // resendCode(B) while B is current finds no next type and stays on B. A null type keeps
        // the current one.
        val next = if (type != null && type == sendCodeType && hasNextSendCodeType()) {
            sendCodeTypes[sendCodeTypes.indexOf(type) + 1]
        } else type ?: sendCodeType
        // The chosen type becomes current before sending, so after a failed send it is still
        // current and the next resend steps past it.
        sendCodeType = next
        set(mutableCanResend, false)
        set(mutableCode, null)
        // A Firebase type sends its SMS through Firebase, and the server's sendCode is skipped.
        if (next?.type == SendCodeType.Type.Firebase) {
            sendFirebaseCode(context)
            return
        }
        // Exceptions thrown during the send go to ResendErrorHandler and not to the branches
        // below.
        launch(ResendErrorHandler(CoroutineExceptionHandler, this, context)) {
            set(mutableLoading, LoadingVisibilityDataset(true))
            // The arguments are positional. The fourth is true when the list holds more than one
            // type, the fifth is always true here, and the last Firebase error is sent with the
            // request.
            val response = authInteractor.sendCode(
                user,
                phone?.filter { it in '0'..'9' }.orEmpty(),
                next?.type,
                sendCodeTypes.size > 1,
                true,
                lastFirebaseError
            )
            set(mutableLoading, LoadingVisibilityDataset(false))
            when {
                // With no response, resending is enabled again at once; the toast is shown only
                // while online.
                response == null -> {
                    set(mutableCanResend, true)
                    if (networkManager.isNetworkConnected()) {
                        set(mutableToastMessage, context.getString(R.string.ProgramErrorMsg))
                    }
                }
                // These two codes are treated as errors. The message is shown under the field and
                // resending is enabled with no countdown. Every other code takes the success
                // branch.
                response.code == "-1" || response.code == "-3" -> {
                    set(mutableCanResend, true)
                    set(mutableError, response.message)
                }
                else -> {
                    // An empty or missing message leaves the current info text in place.
                    response.message?.takeIf { it.isNotEmpty() }?.let { set(mutableMessage, it) }
                    set(mutableCodeInputEnabled, true)
                    startResendTimer()
                }
            }
        }
    }

    /** Goes back to the phone step with what this step knows. */
    fun changePhone() {
        set(mutableRecoveryState, GoToPhoneDataset(country, phone, sendCodeTypes, lastFirebaseError))
    }

    /** The exception's own text, or the generic error when it has none. */
    fun getErrorTextForException(context: Context, exception: Exception): String =
        exception.localizedMessage?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.ProgramErrorMsg)

    private fun sendFirebaseCode(context: Context) {
        // Non-digits are stripped and a "+" is put in front: "7 900 123-45-67" becomes
        // "+79001234567", and a null phone gives just "+".
        val number = "+" + phone?.filter { it in '0'..'9' }.orEmpty()
        // A context that is not an activity leaves the builder without one. The saved resend token
        // is added only when it exists.
        val activity = context as? Activity
        set(mutableLoading, LoadingVisibilityDataset(true))
        set(mutableCodeInputEnabled, false)
        val callbacks = PhoneAuthCallbacks(number, this, context.applicationContext, SignInFailureHandler(this))
        runCatching {
            // The Firebase timeout uses the same 60 seconds as the resend countdown.
            val builder = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                .setPhoneNumber(number)
                .setTimeout(RESEND_SECONDS.toLong(), TimeUnit.SECONDS)
                .setCallbacks(callbacks)
            activity?.let { builder.setActivity(it) }
            PhoneAuthState.resendToken?.let { builder.setForceResendingToken(it) }
            PhoneAuthProvider.verifyPhoneNumber(builder.build())
            // The countdown starts only when building and sending the request did not throw.
            startResendTimer()
        }.onFailure {
            // A throwable that is not a FirebaseException is wrapped, so a synchronous failure
            // takes the same path as Firebase's own onVerificationFailed.
            callbacks.onVerificationFailed(it as? FirebaseException ?: FirebaseException(it.toString()))
        }
    }

    private fun startResendTimer() {
        timerJob?.cancel()
        set(mutableCanResend, false)
        // Runs on the view model's scope, so it stops when the model is cleared. It publishes 60,
        // 59, …, 1 at one-second steps and then 0.
        timerJob = launch {
            for (seconds in RESEND_SECONDS downTo 1) {
                set(mutableResendSeconds, seconds)
                delay(1000)
            }
            set(mutableResendSeconds, 0)
            set(mutableCanResend, true)
        }
    }

    /**
     * On the main thread the value is set directly, so observers see it at once. Elsewhere
     * postValue hands it to the main thread, and only the last value posted before dispatch is
     * delivered.
     */
    private fun <T> set(data: MutableLiveData<T>, value: T) {
        if (AppUtils.isMainThread()) data.value = value else data.postValue(value)
    }

    companion object {
        private const val RESEND_SECONDS = 60
    }
}
