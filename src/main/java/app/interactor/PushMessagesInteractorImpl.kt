/*
 * Bridges push-message operations to the server API and a local repository. Each suspend method
 * moves its repository call onto Dispatchers.IO, so a caller on another thread is not blocked by
 * storage work, and hands back the repository's result unchanged. savePushMessage works
 * differently: it does not suspend and does not touch the repository. It starts a GlobalScope
 * coroutine that passes the push action to the server and returns before that call finishes.
 */
package app.interactor

import app.data.PushMessageRepository
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.PushMessage
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PushMessagesInteractorImpl(val serverApi: PriravikApi, var repository: PushMessageRepository) : PushMessageStore {

    override fun savePushMessage(pushMessage: PushMessage, buttonText: String?, buttonAction: String?) {
        // The handler is registered under CoroutineExceptionHandler's key, so this coroutine uses
        // it for uncaught exceptions. A failure in the server call is only printed and never
        // reaches the caller, which has already returned.
        GlobalScope.launch(ExceptionHandler(CoroutineExceptionHandler)) {
            serverApi.handlePushAction(pushMessage, buttonText, buttonAction)
        }
    }

    override suspend fun getPushMessages(): List<PushMessage> = withContext(Dispatchers.IO) {
        repository.getAll()
    }

    override suspend fun deletePushMessage(messageId: String): Boolean = withContext(Dispatchers.IO) {
        repository.deleteById(messageId)
    }

    override suspend fun insertPushMessages(messages: List<PushMessage>) {
        withContext(Dispatchers.IO) {
            repository.saveList(messages)
        }
    }

    override suspend fun deletePushMessages(messageIds: List<String>): Boolean = withContext(Dispatchers.IO) {
        repository.deleteByUuids(messageIds)
    }

    override suspend fun markPushMessageRead(uuid: String): Boolean = withContext(Dispatchers.IO) {
        repository.deleteByUuid(uuid)
    }

    /**
     * The key is passed in rather than fixed, and the only shown use passes
     * CoroutineExceptionHandler's own key.
     */
    class ExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }
}
