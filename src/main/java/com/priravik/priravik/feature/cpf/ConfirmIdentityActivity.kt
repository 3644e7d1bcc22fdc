/*
 * Screen that lets the user choose how to confirm their identity, based on IdentityRequirements
 * passed in its intent. onCreate reads those requirements and either shows the CPF and bank-card
 * buttons or hides both. Each button starts another activity through its own result launcher. A
 * successful result from either one is copied into this activity's result before it finishes, so
 * the caller receives the extras of whichever flow succeeded.
 */
package com.priravik.priravik.feature.cpf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.priravik.base.R
import com.priravik.priravik.feature.other.web.WebViewActivity
import com.priravik.priravik.struct.IdentityRequirements
import com.priravik.priravik.ui.widgets.TextAccentButton
import app.common.makeVisible
import app.common.setGone
import app.common.setToolbarBackIcon
import app.ui.binding.ConfirmIdentityBinding
import javax.inject.Inject
import app.analytics3.IdentityListener

class ConfirmIdentityActivity : ConfirmIdentityActivityHiltBase() {

    private lateinit var binding: ConfirmIdentityBinding

    @Inject
    lateinit var analytics: IdentityListener

    /**
     * The launcher is registered as a field initializer, so it exists before onCreate, as
     * registerForActivityResult requires. RESULT_OK forwards the returned extras and finishes with
     * OK. Any other result finishes this screen only when the data carries "extraSkipClicked" set
     * to true; otherwise the user stays here to pick again.
     */
    private var cpfLauncher: ActivityResultLauncher<Intent>? = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            analytics.confirmProfileSuccess()
            val intent = Intent()
            result.data?.let { intent.putExtras(it) }
            setResult(Activity.RESULT_OK, intent)
            finish()
            // This return stops an OK result from falling through to the skip check after finish.
            return@registerForActivityResult
        }
        result.data?.let { data ->
            val skipClicked = data.getBooleanExtra("extraSkipClicked", false)
            if (skipClicked) {
                finish()
            }
        }
    }

    /**
     * Only RESULT_OK is handled. A cancelled web flow leaves this screen open.
     */
    private var webLauncher: ActivityResultLauncher<Intent>? = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            analytics.confirmProfileSuccess()
            val intent = Intent()
            result.data?.let { intent.putExtras(it) }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ConfirmIdentityBinding.inflate(this.layoutInflater)
        // When this reports false, the toolbar, scroll listener and requirements are never set up.
        if (!setContentViewSafely(binding.root)) {
            return
        }
        setReady(false)


        analytics.confirmChoose()

        setToolbar(binding.vToolbar)
        toolbar?.let { it.setToolbarBackIcon(this) }
        toolbar?.setNavigationContentDescription(R.string.back)
        toolbar?.setNavigationOnClickListener{v: View -> this.onNavigationClick(v) }

        // The shadow alpha is recalculated on every scroll change of vScroll.
        binding.vScroll.viewTreeObserver.addOnScrollChangedListener {
            updateToolbarAlpha()
        }

        val identityRequirements = readRequirements()
        bindRequirements(identityRequirements)
    }

    override fun onBackPressed() {
        analytics.confirmChooseClose()
        super.onBackPressed()
    }

    private fun readRequirements(): IdentityRequirements? {
        return intent?.getParcelableExtra<IdentityRequirements>("extraIdentityRequirements")
    }


    private fun bindRequirements(requirements: IdentityRequirements?) {
        // Both buttons are shown only when cpfRequired and cardRequired are both true. A null flag
        // or missing requirements falls to the else branch.
        if (requirements != null &&
            requirements.cpfRequired == true &&
            requirements.cardRequired == true
        ) {
            // When a card is available, bAddCpf is labelled Skip, but it still opens the CPF flow
            // through onConfirmClick.
            if (requirements.cardAvailable == true) {
                binding.tvTitle.setText(R.string.ConfirmIdentityViaCard)
                binding.tvDescription.setText(R.string.ConfirmIdentityViaCardDescription)
                binding.bAddCpf.setText(R.string.Skip)
            } else {
                binding.tvTitle.setText(R.string.ConfirmIdentity)
                binding.tvDescription.setText(R.string.ConfirmIdentityDescription)
                binding.bAddCpf.setText(R.string.AddCpf)
            }

            binding.bAddCpf.setOnClickListener { v -> onConfirmClick(requirements, v) }
            // The section index is ignored, so any section opens the WebViewActivity flow.
            binding.bAddBankCard.setCallbacks(object : TextAccentButton.SectionClickListener {
                override fun onSectionClick(index: Int) {
                    analytics.confirmChooseCard()
                    val intent = Intent(this@ConfirmIdentityActivity, WebViewActivity::class.java)
                    webLauncher?.launch(intent)
                }
            })

            binding.bAddCpf.makeVisible()
            binding.bAddBankCard.makeVisible()
        } else {
            binding.tvTitle.setText(R.string.ConfirmIdentity)
            binding.tvDescription.setText(R.string.ConfirmIdentityDescription)

            binding.bAddCpf.setGone()
            binding.bAddBankCard.setGone()
        }
    }

    // Fades the toolbar shadow in over the first toolbar height of scrolling
    private fun updateToolbarAlpha() {
        val shadowHeight = toolbar?.measuredHeight ?: 0
        // Example: with a 56 px toolbar and scrollY of 28, alpha is 0.5, and from scrollY 56
        // onward it is 1. A missing toolbar gives height 0, so the alpha goes straight to 1.
        val targetAlpha = if (binding.vScroll.scrollY < shadowHeight) {
            binding.vScroll.scrollY / shadowHeight.toFloat()
        } else {
            1f
        }
        binding.vToolbarShadow.alpha = targetAlpha
    }

    private fun onNavigationClick(v: View) {
        // The toolbar back arrow goes through onBackPressed, so it also logs confirmChooseClose.
        onBackPressed()
    }

    private fun onConfirmClick(requirements: IdentityRequirements, v: View) {
        analytics.confirmChooseShown(requirements)
        // A null cardAvailable is passed as false.
        val intent = CPFActivity.createIntent(this, requirements.cardAvailable == true)
        cpfLauncher?.launch(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        cpfLauncher?.unregister()
        webLauncher?.unregister()
    }

    companion object {

        /**
         * Returns null when either the context or the requirements are null, so callers must
         * handle a missing intent.
         */
        fun createIntent(context: Context?, identityRequirements: IdentityRequirements?): Intent? {
            return if (context != null && identityRequirements != null) {
                val intent = Intent(context, ConfirmIdentityActivity::class.java)
                // putExtra returns the same Intent, which becomes the result. The key must match
                // the one used in readRequirements.
                intent.putExtra("extraIdentityRequirements", identityRequirements)
            } else null
        }
    }
}
