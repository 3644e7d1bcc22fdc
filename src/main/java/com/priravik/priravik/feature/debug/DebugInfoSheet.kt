/*
 * Fills a debug sheet with this install's identifiers and lets them be shared as text. The values
 * held locally are set at once in onViewCreated. The Firebase ids arrive through task listeners,
 * and the advertising id and push token arrive through a coroutine. Each late value reads the
 * binding again, so nothing is written once onDestroyView has nulled it. shareData copies whatever
 * each text view holds at the moment of the tap, so a value still loading is shared as that view's
 * current text.
 */
package com.priravik.priravik.feature.debug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.setGone
import app.data.UserSessionStore
import app.ui.binding.DebugAccountBinding
import app.ui2.AppUtils
import app.usecase.push.GetPushTokenUseCase
import com.google.firebase.installations.FirebaseInstallations
import com.priravik.base.R
import debug.DebugKey
import debug.DebugManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.common.Result

/**
 * Debug sheet "identification data": shows the ids this install is known by (MCC, UDID, auth key,
 * push token, Firebase installation id and token, advertising id, user agent) and can share them
 * as text. Nothing here is edited.
 */
class DebugInfoSheet : DebugInfoSheetHiltBase() {

    @Inject
    lateinit var userSessionStore: UserSessionStore

    @Inject
    lateinit var debugManager: DebugManager

    @Inject
    lateinit var pushTokenUseCase: GetPushTokenUseCase

    private var binding: DebugAccountBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is inflated with no parent, so no container's layout params are applied to it.
        val binding = DebugAccountBinding.inflate(inflater, null, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // The application context is taken because the coroutine below can outlive the fragment
        // and still uses this context.
        val context = requireContext().applicationContext

        // An enabled MCC override wins over the network operator's code.
        val mcc = if (debugManager.get(DebugKey.MccEnabled) == true) {
            debugManager.get(DebugKey.Mcc)
        } else {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperator?.take(3)
        }
        binding.mccText.text = mcc.orEmpty()
        binding.udidText.text = AppUtils.getDebugInfo(context, debugManager).orEmpty()
        binding.authKeyText.text = userSessionStore.getUser().authKey.orEmpty()
        binding.userAgentText.text = AppUtils.getUserAgent()

        // runCatching swallows an exception thrown while starting the Firebase calls. A task that
        // finishes unsuccessfully shows empty text instead.
        runCatching {
            FirebaseInstallations.getInstance().id.addOnCompleteListener { task ->
                this.binding?.firebaseInstallationIdText?.text = if (task.isSuccessful) task.result else ""
            }
            // Passing false returns the current token without forcing a refresh.
            FirebaseInstallations.getInstance().getToken(false).addOnCompleteListener { task ->
                this.binding?.firebaseAuthTokenText?.text = if (task.isSuccessful) task.result?.token else ""
            }
        }

        // The advertising id and the push token are read off the main thread; the sheet may be
        // gone when they arrive, so the binding is looked up again.
        GlobalScope.launch(Dispatchers.Main) {
            // The advertising id is read on the IO dispatcher and then written back on Main.
            val advertisingId = withContext(Dispatchers.IO) { AppUtils.getAdvertisingId(context) }
            this@DebugInfoSheet.binding?.advertisingIdText?.text = advertisingId.orEmpty()
            // Only the flow's first emission is used. An exception or any result other than
            // Success shows empty text. GlobalScope is not cancelled with the sheet, so the null
            // check on the binding is what stops writes after the view is destroyed.
            val pushToken = runCatching { pushTokenUseCase().first() }.getOrNull()
            this@DebugInfoSheet.binding?.pushTokenText?.text = when (pushToken) {
                is Result.Success -> pushToken.value?.token.orEmpty()
                else -> ""
            }
        }

        binding.shareAuthDataButton.setOnClickListener { shareData() }

        // Only closing makes sense here, so the left button is hidden.
        binding.debugButtons.left.setGone()
        // The right button only dismisses the sheet.
        binding.debugButtons.right.text = "Закрыть"
        binding.debugButtons.right.setOnClickListener { dismiss() }
    }

    private fun shareData() {
        val binding = binding ?: return
        // Each id becomes a "name: value" line, and the lines are joined with newlines in a fixed
        // order.
        val text = listOf(
            "MCC" to binding.mccText.text,
            "UDID" to binding.udidText.text,
            "Auth Key" to binding.authKeyText.text,
            "Push token" to binding.pushTokenText.text,
            "Firebase Installation ID" to binding.firebaseInstallationIdText.text,
            "Firebase Installation Auth Token" to binding.firebaseAuthTokenText.text,
            "Advertising ID" to binding.advertisingIdText.text,
            "User Agent" to binding.userAgentText.text,
        ).joinToString("\n") { (name, value) -> "$name: $value" }
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        // Any failure to start the chooser is ignored, so the tap does nothing.
        runCatching { startActivity(Intent.createChooser(intent, null)) }
    }

    override fun onDestroyView() {
        // Nulling the binding makes the pending Firebase listeners and the coroutine skip their
        // writes.
        binding = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): DebugInfoSheet = DebugInfoSheet()
    }
}
