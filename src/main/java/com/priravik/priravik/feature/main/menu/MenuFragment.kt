package com.priravik.priravik.feature.main.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.setGone
import app.common.setVisibilityByState
import androidx.lifecycle.lifecycleScope
import app.interactor.AuthInteractor
import app.interactor.ProfileInteractor
import app.order.flow.ResultListener
import app.ui.binding.MenuBinding
import com.priravik.base.R
import com.priravik.priravik.feature.kaspro.CreateKasproWalletActivity
import com.priravik.priravik.feature.kaspro.KasproTopUpMethodDialogFragment
import com.priravik.priravik.struct.kaspro.KasproAccountType
import com.priravik.priravik.ui.widgets.PriceTextAccentButton
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The menu tab of the main screen (destination navigation_menu): the user's name and phone, and
 * the menu rows. The host (MainActivityV2, a ResultListener) handles each row by the id of the
 * clicked view (preferences, about, feedback, notifications, non_cash, promocode, shared_inter,
 * share, exit) and opens the profile from the header. The Kaspro cards follow the login answer's
 * wallet: a wallet to register opens its creation, a wallet's card offers its top-up methods.
 */
class MenuFragment : MenuFragmentBase() {

    @Inject
    lateinit var authInteractor: AuthInteractor

    @Inject
    lateinit var profileInteractor: ProfileInteractor

    private lateinit var binding: MenuBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rows = listOf(
            binding.preferences, binding.about, binding.feedback, binding.notifications,
            binding.nonCash, binding.promocode, binding.sharedInter, binding.share, binding.exit
        )
        rows.forEach { row -> row.setOnClickListener { host()?.menuItemClick(it.id) } }
        binding.header.setOnClickListener { host()?.openProfile() }
        binding.kasproRegistration.root.setOnClickListener {
            CreateKasproWalletActivity.createIntent(requireContext())?.let { startActivity(it) }
        }
        binding.kasproWallet.bContactSupport.setOnClickListener { host()?.menuItemClick(R.id.feedback) }
        binding.kasproWallet.bTopUp.setCallbacks(object : PriceTextAccentButton.PriceActionListener {
            override fun onPriceClicked() = showTopUpMethods()
            override fun onSecondaryClicked() = showTopUpMethods()
        })
        binding.loader.root.setGone()
    }

    override fun onResume() {
        super.onResume()
        showAccount()
        // The name is the profile's: loaded again, as it may have been saved since the login.
        if (authInteractor.isLoggedIn()) viewLifecycleOwner.lifecycleScope.launch {
            runCatching { profileInteractor.fetchProfile() }
            showAccount()
        }
    }

    private fun showTopUpMethods() {
        val wallet = authInteractor.getConfig()?.kasproAccount ?: return
        KasproTopUpMethodDialogFragment.newInstance(wallet.accountId).show(childFragmentManager, "kaspro_top_up")
    }

    private fun showAccount() {
        val loggedIn = authInteractor.isLoggedIn()
        val account = if (loggedIn) authInteractor.getAccount() else null
        val profile = if (loggedIn) profileInteractor.getCachedProfile() else null
        val config = if (loggedIn) authInteractor.getConfig() else null
        binding.name.text = listOf(profile?.name ?: config?.name, profile?.surname ?: config?.surname)
            .filterNot { it.isNullOrBlank() }.joinToString(" ")
        binding.phone.text = account?.phone?.let { if (it.isNotEmpty() && !it.startsWith("+")) "+$it" else it }
        binding.phone.setVisibilityByState(!account?.phone.isNullOrEmpty())
        binding.name.setVisibilityByState(!binding.name.text.isNullOrEmpty())
        // Only a logged-in user has a profile to fill.
        binding.fillProfile.setVisibilityByState(loggedIn && binding.name.text.isNullOrEmpty())
        binding.nonCash.setVisibilityByState(authInteractor.hasPaymentMethod())
        binding.exit.setVisibilityByState(true)
        val wallet = config?.kasproAccount
        binding.kasproRegistration.root.setVisibilityByState(wallet?.accountType == KasproAccountType.LocalRegister)
        binding.kasproWallet.root.setVisibilityByState(wallet != null && wallet.accountType != KasproAccountType.LocalRegister)
        binding.kasproWallet.tvBalance.text = wallet?.balance
    }

    private fun host(): ResultListener? = activity as? ResultListener
}
