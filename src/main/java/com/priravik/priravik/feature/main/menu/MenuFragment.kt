package com.priravik.priravik.feature.main.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.setGone
import app.common.setVisibilityByState
import app.interactor.AuthInteractor
import app.order.flow.ResultListener
import app.ui.binding.MenuBinding
import javax.inject.Inject

/**
 * The menu tab of the main screen (destination navigation_menu): the user's name and phone, and
 * the menu rows. The host (MainActivityV2, a ResultListener) handles each row by the id of the
 * clicked view (preferences, about, feedback, notifications, non_cash, promocode, shared_inter,
 * share, exit) and opens the profile from the header.
 */
class MenuFragment : MenuFragmentBase() {

    @Inject
    lateinit var authInteractor: AuthInteractor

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
        binding.loader.root.setGone()
    }

    override fun onResume() {
        super.onResume()
        showAccount()
    }

    private fun showAccount() {
        val loggedIn = authInteractor.isLoggedIn()
        val account = if (loggedIn) authInteractor.getAccount() else null
        binding.phone.text = account?.phone?.let { if (it.isNotEmpty() && !it.startsWith("+")) "+$it" else it }
        binding.phone.setVisibilityByState(!account?.phone.isNullOrEmpty())
        binding.name.setVisibilityByState(!binding.name.text.isNullOrEmpty())
        // Only a logged-in user has a profile to fill.
        binding.fillProfile.setVisibilityByState(loggedIn && binding.name.text.isNullOrEmpty())
        binding.exit.setVisibilityByState(true)
    }

    private fun host(): ResultListener? = activity as? ResultListener
}
