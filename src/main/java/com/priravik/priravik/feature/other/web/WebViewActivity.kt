/*
 * Hosts a single WebViewFragment in the fragment container and serves as its callback target, so
 * the fragment's requests to open links, show snackbars, close the app or close the web view all
 * arrive here. A fresh fragment is built from the launch intent on a first start and from every
 * later intent delivered to this activity. Back presses are first offered to the hosted fragment
 * when it implements InAppUpdateChecker.
 */
package com.priravik.priravik.feature.other.web

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.google.android.material.snackbar.Snackbar
import com.priravik.base.R
import com.priravik.priravik.feature.main.InAppUpdateChecker
import com.priravik.priravik.struct.LinkItem
import app.ui.binding.ActivityWebViewBinding
import app.ui2.SnackbarHelper

class WebViewActivity : WebViewActivityBase(), WebViewFragment.WebViewCallbacks {

    private lateinit var binding: ActivityWebViewBinding

    /**
     * Any previously shown fragment is replaced. If building or committing the fragment throws, an
     * error toast is shown and the activity finishes.
     */
    private fun showFragment(intent: Intent?) {
        try {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, WebViewFragment.newInstance(intent, true))
                .commit()
        } catch (e: Throwable) {
            Toast.makeText(applicationContext, getString(R.string.ProgramErrorMsg), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun openLink(linkItem: LinkItem) {
        openLinkItem(linkItem)
    }

    override fun showSnackbar(message: String?, duration: Int): Snackbar? {
        // The snackbar is anchored on the fragment container. When the helper returns null, the
        // base implementation is used instead.
        return SnackbarHelper.makeSnackbar(binding.fragmentContainer, message, duration)
            ?: super.showSnackbar(message, duration)
    }

    override fun onBackPressed() {
        (supportFragmentManager.findFragmentById(R.id.fragment_container) as? InAppUpdateChecker)?.let { inAppUpdateChecker ->
            if (!inAppUpdateChecker.isUpdateAvailable())
                return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        // If the content view could not be set, no fragment is added.
        if (!setContentViewSafely(binding.root)) {
            return
        }

        // After recreation the fragment manager restores the existing fragment, so adding one here
        // would stack a second copy.
        if (savedInstanceState == null) {
            showFragment(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Each new intent discards the current page and loads the new one in a fresh fragment.
        showFragment(intent)
    }

    override fun closeApp() {
        // Finishes this activity together with every activity below it in the task that shares its
        // affinity.
        ActivityCompat.finishAffinity(this)
    }

    /**
     * A "message" extra, such as the one WebViewViewModel.sendAction puts in its intent, is shown
     * as a snack before closing. A null resultCode leaves any previously set result untouched.
     */
    override fun closeWebView(resultCode: Int?, resultIntent: Intent?) {
        resultIntent?.getStringExtra("message")?.let { message ->
            showSnack(message)
        }

        resultCode?.let {
            setResult(it, resultIntent)
        }

        finish()
    }
}
