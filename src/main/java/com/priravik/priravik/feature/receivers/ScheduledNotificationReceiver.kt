/*
 * Posts a scheduled LOGIN reminder when its broadcast fires, but only if the user is logged out
 * and LoginActivity is not on top. The message text is rebuilt in the current app locale before
 * NotificationCenter processes it on the main thread.
 */
package com.priravik.priravik.feature.receivers

import android.content.Context
import android.content.Intent
import app.interactor.AuthInteractor
import base.ScheduledReceiver
import app.ui2.AppUtils
import app.ui2.LanguageHandler
import app.ui2.NotificationCenter
import com.priravik.priravik.feature.login.LoginActivity
import com.priravik.priravik.struct.PushMessage
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ScheduledNotificationReceiver : ScheduledReceiver() {

    lateinit var notificationCenter: NotificationCenter
    lateinit var authInteractor: AuthInteractor

    companion object {

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        try {
            val message = intent?.getParcelableExtra<PushMessage>("extraPushMessage") ?: return
            // context!! throws if context is null; that error, and any lateinit access before
            // assignment, ends in the catch below.
            if (message.messageType == "LOGIN" && !authInteractor.isLoggedIn() && !AppUtils.isActivityOnTop(context!!, LoginActivity::class.java)) {
                message.message = notificationCenter.getNotificationText(AppUtils.wrapContextLocale(context, LanguageHandler.getInstance().getLocale()), "LOGIN")
                // The launch returns at once, so errors inside processNewPushMessage go to
                // ExceptionLogger, not to the surrounding catch.
                GlobalScope.launch(Dispatchers.Main + ExceptionLogger()) {
                    notificationCenter.processNewPushMessage(message)
                }
            }
        } catch (e: Throwable) {
            // failures while preparing the scheduled notification are ignored
        }
    }

    private class ExceptionLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }

}
