/*
 * Shows a list of debt entries unless a cached remote string turns the screen off. When the screen
 * is on, it inflates the layout, sets up a toolbar with a back arrow and shows a loader. It then
 * waits on the view model. An error shows a toast and closes the screen, while a details list
 * replaces the list adapter and hides the loader.
 */
package com.priravik.priravik.feature.debt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.activity.viewModels
import app.common.setActionBarBackIcon
import app.ui.binding.DebtDetailsBinding
import app.ui.misc.ToastUtils
import com.priravik.base.R

class DebtDetailsActivity : DebtDetailsActivityHiltBase() {

    private val viewModel: DebtDetailsViewModel by viewModels()
    private lateinit var binding: DebtDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null value passes the check below, because each safe-call comparison is then false; a
        // value such as "False" lowercases to "false" and closes the screen.
        val isShowEnabled = remoteConfigManager.getCachedString("showDebtInfo")

        // The remote flag can switch this screen off; any other value keeps it on
        if (isShowEnabled?.lowercase() == "0" || isShowEnabled?.lowercase() == "no" || isShowEnabled?.lowercase() == "false") {
            finish()
            return
        }

        binding = DebtDetailsBinding.inflate(LayoutInflater.from(this))
        // Setup stops if the content view could not be set, because the toolbar, loader and
        // observers below all need these views attached.
        if (!setContentViewSafely(binding.root)) return

        setToolbar(binding.appbar.toolbar)

        // This runs after setToolbar; supportActionBar is only set up once this call returns, and
        // the apply block below is skipped if it is null.
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setActionBarBackIcon(this@DebtDetailsActivity)
            setHomeActionContentDescription(R.string.back)
            title = getString(R.string.DebtDetailsScreenTitle)
        }

        setProgressBar(binding.loader)

        // The loader stays up until either the details observer hides it or the error observer
        // closes the screen.
        showLoading(null)

        // Any emission closes the screen; the view model emits here when the fetched list is
        // empty.
        viewModel.error.observe(this) {
            ToastUtils.show(this, R.string.ProgramErrorMsg, false)
            finish()
        }

        // Each emission builds a fresh adapter; with 3 entries, positions 0 to 2 are reported as
        // inserted.
        viewModel.details.observe(this) { details ->
            binding.orderList.adapter = DebtDetailsAdapter(details).apply {
                hideLoading()
                notifyItemRangeInserted(0, details.size)
            }
        }
    }

    override fun isDarkNavBar(): Boolean = false

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow is handled the same way as a system back press.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
