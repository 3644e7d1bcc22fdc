package com.priravik.priravik.utils.applinks

import android.os.Bundle
import com.priravik.priravik.feature.login.LoginActivity

/**
 * Screenless app-link target for login links: opens the login screen with the link as its data and
 * the phone of the "phone" query parameter filled in, and goes on to the main screen once the user
 * is logged in.
 */
class LoginProxyActivity : LoginProxyActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent?.data
        LoginActivity.startFromIntent(this, LoginActivity.createIntent(this, dataUri = uri,
            phone = uri?.getQueryParameter("phone"), redirectToActivity = true))
        finish()
    }
}
