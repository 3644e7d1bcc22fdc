/*
 * Parses PushMessage JSON with a plain Gson instance and returns it at once. As a side effect, it
 * launches a GlobalScope coroutine on the main dispatcher that initializes the message with the
 * Dialogue channel. That coroutine then hands the message to NotificationCenter. Failures in that
 * coroutine reach PushMessageExceptionHandler, which only prints the stack trace.
 */
package com.priravik.priravik.api

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.priravik.priravik.struct.PushMessage
import com.priravik.priravik.struct.initialize
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.ui2.NotificationCenter
import java.lang.reflect.Type
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class GsonTypeAdapter {

    class PushMessageAdapter(private val notificationCenter: NotificationCenter) : JsonDeserializer<PushMessage> {

        class PushMessageExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.printStackTrace()
            }
        }

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): PushMessage {
            // A fresh Gson() is used instead of context, so the nested parse does not come back
            // into this deserializer and recurse.
            val pushMessage = Gson().fromJson(json, PushMessage::class.java)
            processUniversalDialog(pushMessage)
            return pushMessage
        }

        private fun processUniversalDialog(pushMessage: PushMessage?) {
            pushMessage?.let {
                // A null message skips the launch entirely, so NotificationCenter is only called
                // for messages that parsed to a value.
                GlobalScope.launch(
                    context = Dispatchers.Main +
                            PushMessageExceptionHandler(CoroutineExceptionHandler)
                ) {
                    notificationCenter.processNewPushMessage(it.initialize(PushMessage.Channel.Dialogue))
                }
            }
        }
    }
}
