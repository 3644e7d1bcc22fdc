/*
 * Shows a payment account in a single fragment container that holds one screen at a time: details,
 * payment history, premium info, premium program or replenishment. A debt info panel is shown on
 * top through showFragmentSafely. The view model drives navigation through LiveData that initViews
 * observes, and the fragments' callbacks call back into the activity's show methods. Two
 * activity-result launchers open the web view for card binding and the identity screens. Their
 * results go back to the view model as a reload or a startCardBinding call. Back from any other
 * screen returns to details, because every switch replaces the container without using the back
 * stack.
 */
package com.priravik.priravik.feature.payments.account

import app.analytics3.ArrearsTracker
import app.analytics3.PaymentAnalytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.feature.cpf.CPFActivity
import com.priravik.priravik.feature.cpf.ConfirmIdentityActivity
import com.priravik.priravik.feature.debt.DebtInfoFragment
import com.priravik.priravik.feature.other.web.WebViewActivity
import com.priravik.priravik.feature.premium.PremiumProgramFragment
import com.priravik.priravik.struct.IdentityRequirements
import app.common.setActionBarBackIcon
import app.ui.binding.PaymentAccountBinding
import app.payment.details.PaymentDetailsFragment
import app.dialog.PremialInfoFragment
import app.payment.history.PaymentHistoryFragment
import javax.inject.Inject
import replenish.ReplenishAccountFragment
import app.ui2.SnackbarHelper

class PaymentAccountActivity : PaymentAccountActivityBase() {

    @Inject
    lateinit var paymentsAnalytics: PaymentAnalytics

    @Inject
    lateinit var configHelper: ArrearsTracker

    /**
     * Created by the viewModels delegate, so it is scoped to this activity and outlives
     * configuration changes.
     */
    private val viewModel by viewModels<PaymentAccountViewModel>()
    private lateinit var binding: PaymentAccountBinding

    /**
     * Assigned in onCreate only after setContentViewSafely succeeds, so they stay null if that
     * fails, and the ?. calls then launch nothing.
     */
    private var paymentResultLauncher: ActivityResultLauncher<Intent>? = null
    private var skipResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Passes the method's accountId, or -1 when no payment method is loaded; the result comes back
     * in handlePaymentResult.
     */
    private fun openWebView() {
        paymentResultLauncher?.launch(Intent(this, WebViewActivity::class.java).putExtra("accountId", viewModel.paymentMethod?.accountId ?: -1))
    }

    /**
     * Chooses the confirm-identity screen when needConfirmIdentity is true and the CPF screen
     * otherwise. A null requirements value leads to CPF with canSkip set to false. If
     * ConfirmIdentityActivity.createIntent returns null, return@let leaves the block and nothing
     * is launched.
     */
    private fun openIdentityScreen(requirements: IdentityRequirements?) {
        skipResultLauncher?.let { launcher ->
            val intent: Intent
            if (requirements?.needConfirmIdentity == true) {
                intent = ConfirmIdentityActivity.createIntent(this, requirements) ?: return@let
            } else {
                intent = CPFActivity.createIntent(this, requirements?.canSkip ?: false)
            }
            launcher.launch(intent)
        }
    }

    private fun showDebtInfo() {
        hideLoading()
        showFragmentSafely(supportFragmentManager, DebtInfoFragment(), DEBT_INFO_FRAGMENT_TAG)
    }

    /**
     * Does nothing when the details fragment is not in the container, for example while history is
     * shown.
     */
    private fun refreshDetails() {
        (findFragment(DETAILS_FRAGMENT_TAG) as? PaymentDetailsFragment)?.refreshData()
    }

    /**
     * The found fragment is cast to PaymentDetailsFragment?, so this is only suited to the details
     * tag, which is the only tag passed in.
     */
    private fun findFragment(tag: String): Fragment? {
        return supportFragmentManager.findFragmentByTag(tag) as PaymentDetailsFragment?
    }

    private fun showDetailsScreen() {
        if (!isActivityAlive()) return

        hideLoading()

        // Reuses the fragment already under the tag and commits no transaction in that case.
        // Otherwise it creates a fragment bound to the current paymentMethod and replaces the
        // container with it.
        supportFragmentManager.findFragmentByTag(DETAILS_FRAGMENT_TAG) as PaymentDetailsFragment? ?:
        PaymentDetailsFragment.newInstance(
            viewModel.paymentMethod,
            object : PaymentDetailsFragment.Callbacks {
                override fun onInfoRequested() {
                    showPremiumInfoScreen()
                }

                override fun onEditRequested() {
                    showPremiumProgramScreen()
                }

                // The selected method value is ignored; every selection opens history.
                override fun onMethodSelected(method: Int) {
                    showHistoryScreen()
                }

                override fun onPaymentDeleted() {
                    viewModel.startCardBinding(false);
                }

                override fun onAddCardRequested() {
                    paymentsAnalytics.trackReplenishAccount()
                    showReplenishmentScreen()
                }

                override fun onDebtInfoRequested() {
                    showDebtInfo()
                }
            }).also {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, it, DETAILS_FRAGMENT_TAG)
                    .commit()
            }

        supportActionBar?.let {
            // The account number is formatted into the title string, and the subtitle shows the
            // method's name.
            it.title = String.format(getString(R.string.account_title_with_number_sign), viewModel.paymentMethod?.number?.toString())
            it.subtitle = viewModel.paymentMethod?.name;
        }
    }

    private fun showHistoryScreen() {
        if (!isActivityAlive()) return

        hideLoading()

        // Same reuse-or-replace pattern as the details screen; the replace removes the details
        // fragment, which is what onBackPressed later detects.
        supportFragmentManager.findFragmentByTag(HISTORY_FRAGMENT_TAG) as PaymentHistoryFragment? ?:
        PaymentHistoryFragment.newInstance(
            object : PaymentHistoryFragment.Callbacks {
                override fun onCancelled() {
                    hideLoading()
                }

                override fun onPaymentSelected(paymentId: String?) {
                    // The selected payment's id is passed to showLoading as its message argument.
                    showLoading(paymentId)
                }

            }, viewModel.paymentMethod
        ).also {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, it, HISTORY_FRAGMENT_TAG)
                .commit()
        }

        supportActionBar?.let {
            it.setTitle(R.string.history_balance_title)
            // The subtitle is cleared here and on the other non-details screens so the account
            // name from details does not stay visible.
            it.subtitle = ""
        }
    }

    private fun showPremiumInfoScreen() {
        if (!isActivityAlive()) return

        hideLoading()

        supportFragmentManager.findFragmentByTag(PREMIAL_FRAGMENT_TAG) as PremialInfoFragment? ?:
        PremialInfoFragment.newInstance(viewModel.paymentMethod?.premialInfo).also {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, it, PREMIAL_FRAGMENT_TAG)
                .commit()
        }

        supportActionBar?.let {
            it.setTitle(R.string.info)
            it.subtitle = ""
        }
    }

    private fun showPremiumProgramScreen() {
        if (!isActivityAlive()) return

        hideLoading()

        supportFragmentManager.findFragmentByTag(PREMIAL_PROGRAM_FRAGMENT_TAG) as PremiumProgramFragment? ?:
        PremiumProgramFragment.newInstance(true).also {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, it, PREMIAL_PROGRAM_FRAGMENT_TAG)
                .commit()
        }

        supportActionBar?.let {
            it.setTitle(R.string.premium_program)
            it.subtitle = ""
        }
    }

    private fun showReplenishmentScreen() {
        if (!isActivityAlive()) return

        hideLoading()

        supportFragmentManager.findFragmentByTag(REPLENISHMENT_FRAGMENT_TAG) as ReplenishAccountFragment? ?:
        ReplenishAccountFragment.newInstance(
            object : ReplenishAccountFragment.Callbacks {
                override fun onSuccess() {
                    hideLoading()
                }

                override fun onMessage(message: String?) {
                    // A message from replenishment is shown through the loader rather than a
                    // snackbar.
                    showLoading(message)
                }

            }).also {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, it, REPLENISHMENT_FRAGMENT_TAG)
                .commit()
        }

        supportActionBar?.let {
            it.setTitle(R.string.account_replenishment)
            it.subtitle = ""
        }
    }

    private fun setupToolbar() {
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setActionBarBackIcon(this)
            it.setHomeActionContentDescription(R.string.back)
        }
    }

    override fun showSnackbar(message: String?, duration: Int): Snackbar? {
        // Falls back to the base implementation when the helper returns null, for example if it
        // cannot build a snackbar on flContent.
        return SnackbarHelper.makeSnackbar(binding.flContent, message, duration)
                ?: super.showSnackbar(message, duration)
    }

    override fun initViews() {
        super.initViews()

        setToolbar(binding.toolbar.toolbar)
        setSupportActionBar(toolbar)
        setupToolbar()

        setProgressBar(binding.loader.progressBar)
        // Blur is turned off for the loader on this screen.
        progressBar?.setBlurEnabled(false)

        viewModel.methodSelected.observe(this) { showDetailsScreen() }
        viewModel.openHistory.observe(this) { showHistoryScreen() }
        viewModel.bindingFinished.observe(this) { openWebView() }
        viewModel.identityRequirements.observe(this) { account -> openIdentityScreen(account) }
        // True shows the loader with no message, and false hides it.
        viewModel.bindingInProgress.observe(this) { if (it) showLoading(null) else hideLoading() }
        // A reloaded method (balance, debt, cards) replaces the one the details screen shows.
        viewModel.reloadMethods.observe(this) {
            // commitNow removes the details fragment synchronously. Without it, the
            // findFragmentByTag call in showDetailsScreen would still find the old instance and
            // reuse it. The new fragment is then built from the reloaded paymentMethod.
            findFragment(DETAILS_FRAGMENT_TAG)?.let { supportFragmentManager.beginTransaction().remove(it).commitNow(); showDetailsScreen() } ?: refreshDetails()
        }
        // The emitted value is not used; any emission closes the activity.
        viewModel.closeScreen.observe(this) { exit -> finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before initViews, which reads the toolbar, loader and content
        // views from it.
        binding = PaymentAccountBinding.inflate(layoutInflater)

        if (!setContentViewSafely(binding.root)) return

        // AndroidX requires launchers to be registered before the activity is started, which is
        // why this happens in onCreate.
        paymentResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> handlePaymentResult(result) }
        skipResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> handleSkipResult(result) }
        // The listener is tied to this activity's lifecycle and receives the text that the debt
        // info panel posts under DEBT_INFO_REQUEST_KEY.
        supportFragmentManager.setFragmentResultListener(DEBT_INFO_REQUEST_KEY, this) { requestKey, bundle ->
            onDebtInfoResult(requestKey, bundle)
        }

        initViews()

        paymentsAnalytics.trackAccountOpen()

        // Runs last, so the observers from initViews are in place before the view model starts
        // handling the launch intent.
        viewModel.processIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent on a running instance goes to handleDeepLink rather than processIntent.
        viewModel.handleDeepLink(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * On history, premium, info or replenishment, the details fragment has been replaced away, so
     * back reopens details. Only on details does the default back behavior run.
     */
    override fun onBackPressed() {
        val fragment = findFragment(DETAILS_FRAGMENT_TAG)
        if (fragment == null) {
            showDetailsScreen()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Launchers are unregistered explicitly, which is safe even if they were never assigned.
        paymentResultLauncher?.unregister()
        skipResultLauncher?.unregister()
    }

    private fun handlePaymentResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // OK with a message extra counts as a successfully added payment and is tracked. OK
            // without the extra asks the view model to reload instead. Any result code, including
            // a cancel, then refreshes the details fragment if it is present.
            if (result.data != null && result.data!!.hasExtra(EXTRA_MESSAGE)) {
                showMessage(result.data!!.getStringExtra(EXTRA_MESSAGE))
                paymentsAnalytics.trackPayAdd()
            } else {
                viewModel.requestReload()
            }
        }
        refreshDetails()
    }

    private fun handleSkipResult(result: ActivityResult) {
        // OK starts card binding and shows the returned message with 0 passed as the second
        // argument. Another result code starts binding only when the extra reports that skip was
        // clicked; a missing extra reads as null and does nothing.
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.startCardBinding(true)
            showMessage(result.data?.getStringExtra(EXTRA_MESSAGE), 0)
        } else {
            val skipClicked = result.data?.getBooleanExtra(EXTRA_SKIP_CLICKED, false)
            if (skipClicked == true) {
                viewModel.startCardBinding(true)
            }
        }
    }

    private fun onDebtInfoResult(requestKey: String, bundle: Bundle) {
        // A missing or blank text returns early, so no empty message is shown.
        val message = bundle.getString(EXTRA_TEXT)?.let { if (it.isBlank()) null else it } ?:return
        showMessage(message)
    }

    companion object {
        /**
         * Only the two intent factories below write the payment-method and owned-payment extras;
         * this class reads neither one back.
         */
        private const val EXTRA_PAYMENT_METHOD = "payment_method"
        private const val EXTRA_OWNED_PAYMENT = "owned_payment"
        private const val EXTRA_MESSAGE = "message"
        private const val EXTRA_SKIP_CLICKED = "extraSkipClicked"
        private const val EXTRA_TEXT = "text"
        private const val DEBT_INFO_REQUEST_KEY = "DebtInfoPanelRequestKey"

        /**
         * These tags let each show method find an existing instance instead of stacking a
         * duplicate.
         */
        private const val DETAILS_FRAGMENT_TAG = "fragmentDetails"
        private const val PREMIAL_FRAGMENT_TAG = "fragmentPremialInfo"
        private const val PREMIAL_PROGRAM_FRAGMENT_TAG = "fragmentPremiumProgram"
        private const val HISTORY_FRAGMENT_TAG = "fragmentHistory"
        private const val REPLENISHMENT_FRAGMENT_TAG = "fragmentReplenishment"
        private const val DEBT_INFO_FRAGMENT_TAG = "fragmentDebtInfo"

        /**
         * A null method is still put as an extra under EXTRA_PAYMENT_METHOD.
         */
        fun createIntent(context: Context?, method: PaymentMethod?): Intent {
            val intent = Intent(context, PaymentAccountActivity::class.java)
            intent.putExtra(EXTRA_PAYMENT_METHOD, method)
            return intent
        }

        /**
         * Builds an intent that carries the owned-payment flag and no payment method: the cached
         * method shows at once and is loaded again (its balance may have changed since, by a trip).
         */
        fun createOwnedPaymentIntent(context: Context?, ownedPayment: Boolean): Intent {
            val intent = Intent(context, PaymentAccountActivity::class.java)
            intent.putExtra(EXTRA_OWNED_PAYMENT, ownedPayment)
            // This key is written as a literal, not through a constant.
            intent.putExtra("need_reload_methods", true)
            return intent
        }
    }
}
