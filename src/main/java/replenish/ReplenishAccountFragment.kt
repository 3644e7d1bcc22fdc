/*
 * Lets the user top up an account: the replenish view model supplies the info that fills the sum
 * field and description, and the done button sends the entered sum to acquiringAddPay. The pay
 * result shows any error in a snackbar and opens the payment form either in WebViewActivity,
 * through a launcher registered in onAttach, or in an outside app. When that in-app page returns,
 * the activity-scoped account view model is asked to reload. Loading changes go to the callbacks:
 * true as onMessage(null), false as onSuccess.
 */
package replenish

import com.priravik.priravik.ui.widgets.TextAccentButton
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.other.web.WebViewActivity
import com.priravik.priravik.feature.payments.account.PaymentAccountViewModel
import com.priravik.priravik.feature.payments.account.replenish.AccountReplenishBaseFragment
import com.priravik.priravik.feature.payments.account.replenish.ReplenishAccountViewModel
import com.priravik.priravik.struct.ReplenishmentInfo
import com.priravik.tools.StringExtension
import app.analytics3.ReplenishMoneyListener
import app.model.AcquiringResponse
import app.ui.binding.ReplenishAccountBinding
import app.ui2.SnackbarHelper
import app.common.makeVisible
import app.common.setGone

class ReplenishAccountFragment : AccountReplenishBaseFragment() {

    /**
     * Must be assigned before the first click on the done button, which reads it.
     */
    lateinit var replenishAccountAnalytics: ReplenishMoneyListener
    private lateinit var binding: ReplenishAccountBinding
    /**
     * Kept as a plain field set by newInstance, not in the arguments; while it is null, the
     * loading updates are dropped.
     */
    var callbacks: Callbacks? = null
    private var activityLauncher: ActivityResultLauncher<Intent>? = null

    interface Callbacks {
        fun onMessage(message: String?)
        fun onSuccess()
    }

    private val replenishViewModel by viewModels<ReplenishAccountViewModel>()
    /**
     * Scoped to the activity, so the reload requested after payment reaches the same view model
     * the account screen uses.
     */
    private val accountViewModel by activityViewModels<PaymentAccountViewModel>()

    companion object {
        fun newInstance(callbacks: Callbacks?) = ReplenishAccountFragment().also {
            it.callbacks = callbacks
        }
    }

    /**
     * The error and the form URL are checked separately, so one result can both show a message and
     * open the form; a null result does neither.
     */
    private fun handleResult(result: AcquiringResponse?) {
        if (!result?.errorMessage.isNullOrBlank()) {
            showSnackMessage(result?.errorMessage, Snackbar.LENGTH_SHORT)
        }
        if (!result?.formUrl.isNullOrBlank()) {
            // Only inside == true opens the in-app page; false or null takes the outside-app
            // branch.
            if (result?.inside == true) {
                val intent = Intent(context, WebViewActivity::class.java).apply {
                    putExtra("web_url", result?.formUrl)
                    putExtra("post_params",result?.postParameter)
                    putExtra("replenishment",true)
                }
                activityLauncher?.launch(intent)
            } else { // Иначе открываем во внешнем браузере
                // startActivity throws when no app handles the URI; the failure becomes a generic
                // error snackbar instead of a crash.
                runCatching {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(result?.formUrl)))
                }.onFailure {
                    showSnackMessage(getString(R.string.error), Snackbar.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * A null info changes nothing; a blank hint hides the sum panel, and a missing description
     * sets empty text.
     */
    private fun showInfo(info: ReplenishmentInfo?) {
        if (info != null) {
            if (!info.hint().isNullOrBlank()) {
                binding.replenishPanel.makeVisible()
                binding.replenishSumLayout.hint = info.hint()
                binding.replenishSumEditText.setText(info.amount()?.toString())
            } else {
                binding.replenishPanel.setGone()
            }
            binding.replenishDescription.text = StringExtension.fromHtml(info.description() ?: "")
        }
    }

    private fun onActivityResult(result: ActivityResult) {
        // The page may have taken the payment whatever it answers (it may be closed by back): the
        // account screen loads its method again, with the new balance and debt.
        accountViewModel.requestReload()
    }

    override fun showSnack(message: String?, duration: Int): Snackbar? {
        // Anchored on the sum panel; when the helper returns null, the base class builds the
        // snackbar.
        val snakbar = SnackbarHelper.makeSnackbar(binding.replenishPanel, message, duration)
        return snakbar ?: super.showSnack(message, duration)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered here because result launchers must exist before the fragment is created;
        // onDetach unregisters it, so each attach gets a new one.
        activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onActivityResult)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ReplenishAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        activityLauncher?.unregister();
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The section index is ignored: a click on any section starts a payment.
        binding.replenishDoneButton.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(index: Int) {
                replenishViewModel.acquiringAddPay(binding.replenishSumEditText.getFilteredText(true)).also {
                    replenishAccountAnalytics.replenishAccountClick()
                }
            }
        })

        replenishViewModel.replenishmentInfo.observe(viewLifecycleOwner) { showInfo(it) }
        replenishViewModel.payResult.observe(viewLifecycleOwner) { handleResult(it) }
        replenishViewModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                callbacks?.onMessage(null)
            } else {
                callbacks?.onSuccess();
            }
        }

        // Called on every view creation, so init runs again each time the view is recreated.
        replenishViewModel.init()
    }
}
