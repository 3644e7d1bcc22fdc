/*
 * Writes push messages through the inbox repository and the unread-queue repository, then reads
 * them back through those repositories and through the local data source. The checks cover lookup
 * by uuid and by message id, replacement, deletion, the age cutoff on reading, and the show
 * counter kept per type.
 */
package app.data

import app.di.RootComponent
import com.priravik.priravik.PriravikApplication
import com.priravik.priravik.struct.PushMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Push messages as the app stores them: the inbox (notifications) and the unread queue (push_messages). */
@RunWith(RobolectricTestRunner::class)
class PushMessageStorageTest {
    private val component = (RuntimeEnvironment.getApplication() as PriravikApplication).generatedComponent() as RootComponent
    private val local = component.localDataSource()

    /**
     * ageDays moves deliveryTimestamp back in Long milliseconds: 100 days gives 8,640,000,000 ms,
     * which an Int could not hold.
     */
    private fun message(uuid: String, messageId: String, ageDays: Long = 0) = PushMessage().apply {
        this.uuid = uuid
        this.messageId = messageId
        message = "text $uuid"
        deliveryTimestamp = System.currentTimeMillis() - ageDays * 24 * 3600 * 1000
    }

    @Test
    fun inboxFindsReplacesAndDeletesByUuidAndMessageId() = runBlocking {
        val inbox = component.notificationsRepository()
        inbox.insert(message("u1", "11"))
        inbox.insert(message("u2", "12"))
        // At 100 days this message is past the 90-day lifetime, so getAll drops it.
        inbox.insert(message("old", "13", ageDays = 100))
        assertEquals("11", local.getPushMessageByUuid("u1")?.messageId)
        assertEquals("u2", local.getPushMessageById("12")?.uuid)
        // a new uuid under a stored message id replaces that row
        inbox.saveOrUpdate(message("u3", "12"))
        assertNull(local.getPushMessageByUuid("u2"))
        inbox.deleteByUuid("u1")
        // reading drops what is older than the lifetime (90 days)
        assertEquals(listOf("u3"), inbox.getAll().map { it.uuid })
        assertNull(local.getPushMessageByUuid("old"))
    }

    @Test
    fun unreadQueueDeletesByMessageIdAndUuidAndCountsShowsByType() = runBlocking {
        val queue = component.dataPushMessageRepository()
        queue.saveList(listOf(message("a", "1"), message("b", "2"), message("c", "3")))
        // getAll returns the rows in the order they were saved.
        assertEquals(listOf("a", "b", "c"), queue.getAll().map { it.uuid })
        queue.deleteById("2")
        queue.deleteByUuid("c")
        assertEquals(listOf("a"), queue.getAll().map { it.uuid })
        local.updatePushCount("promo", 2)
        assertEquals(2, local.getCountByType("promo"))
        // A type that was never counted reads as 0.
        assertEquals(0, local.getCountByType("other"))
    }
}
