package com.priravik.priravik.utils.applinks

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.priravik.priravik.feature.splash.SplashScreen

/**
 * Screenless target of the app's https links: hands the link on as the app's own deep link (see
 * [AppLinkViewModel]); a link that names no target just opens the app.
 */
class AppLinkActivity : AppLinkActivityBase() {

    private val viewModel: AppLinkViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = viewModel.createIntent(this, intent?.data)
            ?: Intent(this, SplashScreen::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }
}
