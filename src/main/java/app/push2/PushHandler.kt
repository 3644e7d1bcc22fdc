/*
 * Routes push tokens and incoming push messages for the app. On construction it subscribes to two
 * use-case flows and keeps only successful results with non-null values: tokens go to
 * handleTokenUpdate, and message data goes to handleNewMessage. handleNewMessage builds a
 * PushMessage, records delivery for status-1 messages, and re-authenticates on "HELLO". Every
 * other message goes to handlePushMessage, which decides whether it is consumed; unconsumed
 * messages are passed to notificationCenter to be shown. Side work runs in separate GlobalScope
 * coroutines, each with its own exception handler.
 */
package app.push2

import android.content.Context
import app.buildconfig.BuildConfig
import app.interactor.AuthInteractor
import app.interactor.PushMessageStore
import app.interactor.PushRepository
import app.interactor.SettingsRepository
import timber.log.Timber
import app.push.IncomingPushMessage
import cache.UserPreferencesCache
import app.push.PushToken
import app.common.Result
import app.ui2.AppUtils
import app.ui2.NotificationCenter
import app.usecase.push.GetPushMessageUseCase
import app.usecase.push.GetPushTokenUseCase
import com.appsflyer.AppsFlyerLib
import com.priravik.priravik.feature.chat.ChatActivity
import com.priravik.priravik.feature.services.tracking.TrackingService
import com.priravik.priravik.struct.PushMessage
import com.priravik.priravik.struct.initialize
import com.priravik.priravik.utils.applinks.HostsActivity
import ir.dorravo.Metrix
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PushHandler(
  private val context: Context,
  private val notificationCenter: NotificationCenter,
  private val authInteractor: AuthInteractor,
  private val notificationsInterator: PushRepository,
  private val userPreferencesCacheImpl: UserPreferencesCache,
  private val settingsInteractor: SettingsRepository,
  private val pushMessagesInteractor: PushMessageStore,

  private val getPushTokenUseCase: GetPushTokenUseCase,
  private val getPushMessageUseCase: GetPushMessageUseCase,
) {
  /**
   * SupervisorJob keeps a failing child from cancelling this scope itself, and uncaught failures
   * are logged through Timber instead of crashing.
   */
  private val scope: CoroutineScope = CoroutineScope(
    SupervisorJob() +
      Dispatchers.IO + LoggingExceptionHandler()
  )

  init {
    // Both collectors become children of this outer coroutine through launchIn(this), so they run
    // concurrently and the outer job lasts as long as either flow is active.
    scope.launch {
      // Failure results are dropped without logging, so a token error produces no
      // handleTokenUpdate call.
      getPushTokenUseCase()
        .filterIsInstance<Result.Success<PushToken>>()
        .mapNotNull { it.value }
        .onEach(::handleTokenUpdate)
        .launchIn(this)
      getPushMessageUseCase()
        .filterIsInstance<Result.Success<IncomingPushMessage>>()
        .mapNotNull { it.value }
        .onEach { message ->
          handleNewMessage(message.data)
        }
        .launchIn(this)
    }
  }

  /**
   * @return true if message is handled
   */
  private fun handlePushMessage(pushMessage: PushMessage): Boolean {
    // Each branch returns true to suppress the system notification. For example, an "ADD_HOST"
    // push with hosts opens HostsActivity and returns true, while one without hosts returns false
    // and is shown.
    return when (pushMessage.messageType) {
      "ADD_HOST" -> {
        pushMessage.params?.hosts?.let { hosts ->
          HostsActivity.start(context, hosts, !AppUtils.isAppInForeground(context))
          true
        } ?: false
      }
      "LOGIN" -> {
        // A login push is suppressed only while the user is already logged in; otherwise it is
        // shown.
        authInteractor.isLoggedIn()
      }

      "CLI_CHAT" -> {
        // Chat pushes are suppressed only when the app is in the foreground and the top activity
        // name contains ChatActivity's simple name.
        if (AppUtils.isAppInForeground(context) && AppUtils.getTopActivityName(context, true)
            .contains(ChatActivity::class.java.simpleName)
        ) {
          true
        } else {
          false
        }
      }

      "CLI_ORDCNL", "CLI_ORDSET", "CLI_ORD" -> {
        val orderId = pushMessage.orderId
        // If orderId is null or empty, or the tracking service is already running, the branch
        // returns true and no notification is shown.
        if (!orderId.isNullOrEmpty() && !TrackingService.isRunning(context)) {
          // The tracking service is started and the push is still shown.
          TrackingService.start(context)
          false
        } else {
          true
        }
      }
      else -> {
        // The save runs asynchronously on Main, so the return value never waits for it. A level of
        // zero is shown without saving, level one is saved and suppressed, and any other non-zero
        // level is saved and shown.
        if (pushMessage.isParamsLevelNotZero()) {
          GlobalScope.launch(Dispatchers.Main + PrintingExceptionHandler()) {
            notificationsInterator.saveNotification(pushMessage, false)
          }
          // when level is one, no additional notification is shown for this push
          pushMessage.isParamsLevelOne()
        } else {
          false
        }
      }
    }
  }

  private suspend fun handleNewMessage(data: Map<String, String>) {
    val pushMessage = PushMessage(data).initialize(channel = PushMessage.Channel.Push)

    // This runs before type dispatch, so a status-1 "HELLO" message is recorded as delivered too.
    if (pushMessage.params?.status == 1) {
      pushMessagesInteractor.savePushMessage(
        pushMessage,
        PushMessage.Companion.DeliveryStatus.deliveredLabel,
        null
      )
    }

    val messageType = pushMessage.messageType

    // "HELLO" returns early, so it never reaches handlePushMessage and is never shown.
    if ("HELLO" == messageType) {
      authInteractor.auth(userPreferencesCacheImpl.getUser(), "push")
      return
    }

    val isMessageHandled = handlePushMessage(pushMessage)

    if (!isMessageHandled) {
      // GlobalScope detaches this from the handler's scope, so cancelling that scope does not stop
      // a notification already being shown.
      GlobalScope.launch(Dispatchers.Main + PrintingExceptionHandlerAlt()) {
        // Show push
        notificationCenter.processNewPushMessage(pushMessage)
      }
    }
  }

  private fun handleTokenUpdate(pushToken: PushToken) {
    // Only new tokens are sent to the server, while AppsFlyer and Metrix receive every emitted
    // token.
    if (pushToken.isNew) {
      sendRegistrationToServer(pushToken.token)
    }
    if (BuildConfig.get().appsFlyerKey.isNotEmpty()) {
      AppsFlyerLib.getInstance().updateServerUninstallToken(context, pushToken.token)
    }
    if (AppUtils.isMaximCompanyApp()) {
      Metrix.setPushToken(pushToken.token)
    }
  }

  /**
   * Fire-and-forget: the returned Job is ignored by the caller, and any failure is swallowed by
   * SilentExceptionHandler.
   */
  private fun sendRegistrationToServer(token: String) = GlobalScope.launch(
    Dispatchers.IO + SilentExceptionHandler()
  ) {
    settingsInteractor.sendPushToken(token)
  }


  /**
   * The two printing handlers behave the same way; SilentExceptionHandler discards exceptions, and
   * LoggingExceptionHandler sends them to Timber.
   */
  private class PrintingExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      exception.printStackTrace()
    }
  }

  private class PrintingExceptionHandlerAlt :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      exception.printStackTrace()
    }
  }

  private class SilentExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }
  }

  private class LoggingExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      Timber.e(exception)
    }
  }
}
