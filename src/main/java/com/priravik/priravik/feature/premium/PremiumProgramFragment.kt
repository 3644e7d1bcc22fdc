/*
 * Runs the premium program screen, where a user activates a promo code, sees their own shareable
 * promo code and browses a list of bonus items. The view model's LiveData drives the UI: each
 * observer wired in onViewCreated updates one part of the binding. The authorization state
 * switches the screen between a login prompt and code entry, and a login returns through
 * loginLauncher to onDisplayed. Submitting a code locks the input and shows progress until
 * handleActivateResponse restores it. While started, the fragment listens to pictureCache so the
 * bonus list redraws when pictures arrive.
 */
package com.priravik.priravik.feature.premium

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics3.PromoCodeListener
import app.common.makeVisible
import app.common.setGone
import app.common.setInvisible
import app.common.setToolbarBackIcon
import app.common.setTopMargin
import app.tariffs.widget.PanelStateListener
import app.ui.binding.PremiumProgramBinding
import app.ui.misc.SpaceItemDecoration
import app.ui2.AppUtils
import app.ui2.dpToPx
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.feature.main.InAppUpdateChecker
import com.priravik.priravik.struct.ActivatePromoCodeResponse
import com.priravik.priravik.struct.SharePromoResponse
import com.priravik.priravik.struct.SharePromoResponseEx
import com.priravik.priravik.ui.widgets.TextAccentButton
import com.priravik.tools.AbsTextWatcher
import com.priravik.tools.ui.PaddingItemDecoration
import kotlinx.coroutines.launch

class PremiumProgramFragment : PremiumProgramBaseFragment(), PanelStateListener, InAppUpdateChecker {

    /**
     * Implemented by the host; the fragment takes it only if the attached context implements it,
     * otherwise back requests are silently dropped.
     */
    interface Listener {
        fun onBackRequested()
    }

    private var listener: Listener? = null

    /**
     * Must be assigned before onViewCreated, which calls showPromoCode on it; an unassigned value
     * throws UninitializedPropertyAccessException there.
     */
    lateinit var promoCodeAnalytics: PromoCodeListener

    /**
     * Registered in onAttach and unregistered in onDetach; launched by startLogin.
     */
    private var loginLauncher: ActivityResultLauncher<Intent>? = null

    private lateinit var binding: PremiumProgramBinding

    /**
     * Null until initViews runs, so every use goes through a safe call.
     */
    private var adapter: PremiumAdapter? = null

    private val promoViewModel: PremiumProgramViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Listener) {
            listener = context
        }

        // Registering here happens before the fragment is created, as the result API requires. The
        // result code is ignored: onDisplayed just redraws from the current isAuthorized value.
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onDisplayed() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PremiumProgramBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        loginLauncher?.unregister()
    }

    override fun onStart() {
        super.onStart()
        // Held only between onStart and onStop, so picture callbacks never reach a stopped
        // fragment.
        pictureCache.addListener(this)
        // Runs on every start, including the return from LoginActivity, so the isAuthorized
        // observer redraws the auth-dependent views.
        promoViewModel.refreshAuthState()
    }

    override fun onStop() {
        super.onStop()
        pictureCache.removeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        promoCodeAnalytics.showPromoCode()

        initViews()
        setViewsListeners()

        promoViewModel.isAuthorized.observe(viewLifecycleOwner) { onDisplayed() }
        promoViewModel.isLoading.observe(viewLifecycleOwner) {
            if (it)
                binding.loader.loader.show()
            else
                binding.loader.loader.hide()
        }
        // Setting the text fires the text watcher, so a code filled in from the view model counts
        // as a blank-to-filled edit for analytics.
        promoViewModel.promoCode.observe(viewLifecycleOwner) { binding.etCode.setText(it) }
        promoViewModel.sharePromo.observe(viewLifecycleOwner) { handleSharePromoResponse(it) }
        promoViewModel.premiumList.observe(viewLifecycleOwner) { showPromoList(it) }
        promoViewModel.activatePromoCodeResult.observe(viewLifecycleOwner) { handleActivateResponse(it) }
        promoViewModel.loginEvent.observe(viewLifecycleOwner) { startLogin() }
        // The event is routed to isUpdateAvailable, which asks the host to go back; its false
        // result is discarded.
        promoViewModel.promoEvent.observe(viewLifecycleOwner) { isUpdateAvailable() }

        // The "extraUri" argument is absent when the fragment comes from newInstance, so the view
        // model then gets null.
        promoViewModel.handleDeepLink(
            requireContext(),
            arguments?.getParcelable("extraUri")
        )
    }

    override fun initViews() {
        super.initViews()
        // Only for authorized users. Example: an existing top margin of 16px and a 24px status bar
        // give a 40px margin.
        if (authPresenter.isAuthorized()) {
            // Adds the status bar height to the root's existing top margin
            AppUtils.awaitStatusBarHeight(requireContext(), binding.root) { statusBarHeight ->
                binding.clRoot.setTopMargin(
                    statusBarHeight + ((binding.clRoot.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                        ?: 0)
                )
            }
        }

        // A missing bundle or key keeps the toolbar visible.
        val hideToolbar = arguments?.getBoolean("extraHideToolbar", false) ?: false
        if (hideToolbar) {
            binding.toolbar.setGone()
        } else {
            binding.toolbar.makeVisible()
            binding.toolbar.setTitle(R.string.premium_program)
            binding.toolbar.setToolbarBackIcon(requireContext())
            binding.toolbar.setNavigationContentDescription(R.string.back)
            binding.toolbar.setNavigationOnClickListener { listener?.onBackRequested() }

            val count = binding.toolbar.childCount
            // Checks each toolbar child for a TextView; the result is not used
            for (i in 0..count) {
                binding.toolbar.getChildAt(i) is TextView
            }
        }

        binding.bonusesList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(PaddingItemDecoration(0, requireContext().dpToPx(8), requireContext().dpToPx(8)))
            addItemDecoration(SpaceItemDecoration(
                spacePx = requireContext().dpToPx(8),
                gravity = Gravity.BOTTOM
            ))

            // Inside apply, the bare name adapter means the RecyclerView's property, so the
            // qualified this in also is needed to store the same instance in the fragment field.
            adapter = PremiumAdapter(requireContext(), object : PremiumAdapter.PremiumClickListener {
                override fun onPremiumClick(item: SharePromoResponseEx, transitionView: View) {
                    PremiumDetailsActivity.start(requireActivity(), item, transitionView)
                }
            }).also { this@PremiumProgramFragment.adapter = it }
        }

        // Appends to the existing filters instead of replacing them, so filters set in the layout
        // stay in force and typed letters are uppercased.
        binding.etCode.setFilters(binding.etCode.filters + InputFilter.AllCaps())
    }

    override fun setViewsListeners() {
        super.setViewsListeners()
        binding.etCode.addTextChangedListener(object : AbsTextWatcher() {
            // Starts empty so that the first character typed counts as a blank-to-filled change.
            private var lastText: String? = ""

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires once each time the field goes from blank to having inserted text; clearing
                // it and typing again fires again.
                if (lastText.isNullOrBlank() && count > 0) {
                    promoCodeAnalytics.closePromoCode(requireActivity().javaClass.simpleName)
                }
                lastText = s?.toString()
            }
        })
        binding.etCode.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // A soft-keyboard action arrives with a null event. A hardware key sends both down
                // and up, so submitting only on down runs it once, while returning true consumes
                // both.
                if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                    submitPromoCode()
                }
                true
            } else {
                false
            }
        }
        binding.etCode.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                // Same down-only rule for the Enter keys: submit once, but consume the up event
                // too.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    submitPromoCode()
                }
                true
            } else {
                false
            }
        }
        binding.activateButton.setCallbacks(object : TextAccentButton.SectionClickListener {
            override fun onSectionClick(index: Int) {
                // Read at click time; a null value counts as not authorized and leads to login.
                if (promoViewModel.isAuthorized.value == true) {
                    submitPromoCode()
                } else {
                    promoCodeAnalytics.loginFromPromo()
                    startLogin()
                }
            }
        })
    }

    private fun submitPromoCode() {
        val text = binding.etCode.text.toString()
        // Only an empty field is rejected; a code of spaces is sent as is.
        if (text.isEmpty()) {
            showSnackMessage(getString(R.string.InputCodeMsg), Snackbar.LENGTH_SHORT)
        } else {
            // Undone only in handleActivateResponse, so the field stays locked until the view
            // model posts a result.
            binding.etCode.isEnabled = false
            binding.activateButton.setInvisible()
            binding.activatingProgress.makeVisible()
            promoViewModel.activatePromoCode(text)
        }
    }

    private fun startLogin() {
        loginLauncher?.launch(
            LoginActivity.createIntent(
                requireActivity(),
                dataUri = arguments?.getParcelable("extraUri"), redirectToActivity = false
            )
        )
    }

    /**
     * A null list leaves the adapter's earlier items in place but still switches the layout to the
     * list.
     */
    private fun showPromoList(promoList: List<SharePromoResponseEx>?) {
        binding.promoContentLayout.makeVisible()
        binding.bonusesList.makeVisible()
        binding.promoContent.setGone()

        promoList?.let {
            adapter?.updatePremiumList(it)
        }
    }

    private fun handleSharePromoResponse(response: SharePromoResponse?) {
        binding.promoContentLayout.makeVisible()
        binding.bonusesList.setGone()
        val promoCode = response?.promoCode
        // A blank code is treated the same as a missing response: the panel stays hidden and a
        // connection error is shown.
        if (response == null || promoCode.isNullOrBlank()) {
            binding.promoPanel.setGone()
            showSnackMessage(getString(R.string.ConnectionErrorMsg), Snackbar.LENGTH_SHORT)
        } else {
            binding.promoInfoText.setText(
                AppUtils.insertPremiumBadge(requireContext(), response.info ?: "", 20),
                TextView.BufferType.SPANNABLE
            )
            // The placeholder token is spoken as the app name
            binding.promoInfoText.contentDescription =
                binding.promoInfoText.text.toString().replace("#maximpremrub#", getString(R.string.app_name))
            binding.promoCodeText.text = promoCode
            // Replaced on every response, so the share action always sends the latest response's
            // shareText.
            binding.shareButton.setCallbacks(object : TextAccentButton.SectionClickListener {
                override fun onSectionClick(index: Int) {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TEXT, response.shareText)
                    startActivity(Intent.createChooser(intent, null))
                }
            })

            binding.promoPanel.makeVisible()
        }
    }

    private fun handleActivateResponse(response: ActivatePromoCodeResponse?) {
        // The lock from submitPromoCode is lifted before any branch, so failures also re-enable
        // input.
        binding.activateButton.makeVisible()
        binding.activatingProgress.setInvisible()
        binding.etCode.isEnabled = true

        if (response == null) {
            showSnackMessage(getString(R.string.ConnectionErrorMsg), Snackbar.LENGTH_SHORT)
            promoCodeAnalytics.promoCodeError(requireActivity().javaClass.simpleName)
        } else {
            // Success only clears the field; the details screen or message below is shown whether
            // or not it succeeded.
            if (response.success) {
                promoCodeAnalytics.promoCodeSuccess(requireActivity().javaClass.simpleName)
                binding.etCode.setText("")
            }

            val model = response.sharePromo
            // sharePromo wins over message; a response with neither shows nothing beyond the
            // restored controls.
            if (model != null) {
                PremiumDetailsActivity.start(requireActivity(), model, null)
            } else if (!response.message.isNullOrBlank()) {
                showDialogWithText(this, null, response.message, true, getString(R.string.Ok), "", "", 1)
            }
        }
    }

    override fun onDisplayed() {
        super.onDisplayed()
        // Leaves early when the base reports the fragment inactive or the view is gone, for
        // example when a login result arrives after the view was destroyed.
        if (!isActive() || view == null)
            return

        // A null value is treated as not authorized, so the login prompt shows until the view
        // model reports otherwise.
        if (promoViewModel.isAuthorized.value != true) {
            binding.codeLayout.setGone()
            binding.authTitleText.makeVisible()
            binding.authTitleText.text = getString(R.string.promo_auth_text)
            binding.activateButton.setSectionText(0, getString(R.string.do_auth))
            binding.activateButton.contentDescription = getString(R.string.do_auth)
        } else {
            binding.codeLayout.makeVisible()
            binding.authTitleText.setGone()
            binding.activateButton.setSectionText(0, getString(R.string.Activate))
            binding.activateButton.contentDescription = getString(R.string.Activate)
        }
    }

    /** PictureCache tells its listeners through onReset that pictures were loaded. */
    override fun onReset() = onPictureLoaded()

    override fun onPictureLoaded() {
        // The state is checked again inside the coroutine, since the fragment may have lost its
        // view before the block runs.
        launch {
            if (isActive() && view != null) {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Screen Y grows downward, so the negative 48dp translation lifts the snackbar; a null from
     * the base is returned unchanged.
     */
    override fun showSnack(message: String?, duration: Int): Snackbar? {
        // Shifts the snackbar up by 48dp
        return super.showSnack(message, duration)?.also { snackbar ->
            snackbar.view.translationY = snackbar.context.dpToPx(48).toFloat() * -1
        }
    }

    /**
     * Always returns false after asking the host to go back.
     */
    override fun isUpdateAvailable(): Boolean {
        listener?.onBackRequested()
        return false
    }

    companion object {
        /**
         * Sets only the toolbar flag; "extraUri" must be added to the arguments separately for
         * deep links and login redirects to carry a URI.
         */
        fun newInstance(hideToolbar: Boolean): PremiumProgramFragment {
            val fragment = PremiumProgramFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("extraHideToolbar", hideToolbar)
            }
            return fragment
        }
    }
}
