package com.priravik.priravik.feature.services

import app.push.IncomingPushMessage
import app.push.PushToken
import app.usecase.push.SavePushMessageUseCase
import app.usecase.push.SavePushTokenUseCase
import com.google.firebase.messaging.RemoteMessage
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * The app's Firebase messaging service: hands each push message and each new token to the stores
 * that PushHandler collects from (GetPushMessageUseCase and GetPushTokenUseCase).
 */
class PushMessagingService : PushMessagingServiceBase() {

    @Inject
    lateinit var savePushMessage: SavePushMessageUseCase

    @Inject
    lateinit var savePushToken: SavePushTokenUseCase

    override fun onMessageReceived(message: RemoteMessage) {
        runBlocking { savePushMessage(IncomingPushMessage(message.data, message.from.orEmpty())) }
    }

    override fun onNewToken(token: String) {
        runBlocking { savePushToken(PushToken(token, "google", true)) }
    }
}
