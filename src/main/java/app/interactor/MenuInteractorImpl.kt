/*
 * Caches MenuState values that arrive as socket messages in TripEventStore and passes their counts
 * to registered MenuListeners. It also sends menu-click events over the web socket. It subscribes
 * to socket messages only while at least one listener is attached. Each click is sent and then
 * recorded with the session's last-update value, and when onToggled receives true all recorded
 * events are sent again as one batch.
 */
package app.interactor

import app.data.TripEventStore
import kotlinx.coroutines.Dispatchers
import app.data.UserSessionStore
import app.model.MenuItemLastClick
import app.model.MenuState
import com.priravik.priravik.struct.WebSocketMessageContract
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MenuInteractorImpl(
        private val menuStateRepository: TripEventStore,
        private val webSocketInteractor: WebSocketInteractor,
        private val socketMessagesInteractor: SocketMessagesInteractor,
        private val authDataRepository: UserSessionStore
) : TripsController, SocketMessageHandler, FlagChangeListener {

    /**
     * Every access locks on this set, and whether it is empty decides if this object is registered
     * as a socket handler.
     */
    private val listeners = mutableSetOf<MenuListener>()

    /**
     * Registration happens once per instance, in the constructor, and nothing here removes it.
     */
    init {
        webSocketInteractor.addListener(this)
    }

    private fun notifyTypeChanged(type: String, count: Int?) {
        synchronized(listeners) {
            listeners.forEach { it.onMenuTypeChanged(type, count) }
        }
    }

    private fun notifyCountChanged(count: Int?) {
        synchronized(listeners) {
            listeners.forEach { it.onMenuCountChanged(count) }
        }
    }

    override fun stop() {
        menuStateRepository.clearEvents()
    }

    override val state: MenuState? get() {
        return menuStateRepository.getLastEvent()
    }

    /**
     * The store is updated before listeners run, so a listener that reads state sees the new
     * value; any other message type returns false.
     */
    override fun handleMessage(message: Any): Boolean =
            if (message is MenuState) {
                menuStateRepository.setLastEvent(message)
                notifyCountChanged(message.countAll)
                message.itemsStates.forEach { notifyTypeChanged(it.type, it.count) }
                true
            } else {
                false
            }

    override suspend fun refresh() {
        menuStateRepository.clearSession()
    }

    /**
     * Only the first listener triggers the handler subscription; adding the same listener twice
     * has no effect because this is a set.
     */
    override fun addListener(listener: MenuListener) {
        synchronized(listeners) {
            if (listeners.isEmpty()) {
                socketMessagesInteractor.addHandler(this)
            }

            listeners.add(listener)
        }
    }

    /**
     * The last-update value is read once, so the sent contract and the recorded event carry the
     * same value.
     */
    override suspend fun notifyType(type: String) {

        val lastUpdate = authDataRepository.getLastUpdate()

        webSocketInteractor.sendContract(
            WebSocketMessageContract.create(
                "menu_click",
                "set",
                MenuItemLastClick(type, lastUpdate)
            )
        )

        menuStateRepository.recordEvent(type, lastUpdate)
    }

    /**
     * Removing the last listener unsubscribes; removing from an already empty set calls
     * removeHandler again.
     */
    override fun removeListener(listener: MenuListener) {
        synchronized(listeners) {
            listeners.remove(listener)

            if (listeners.isEmpty()) {
                socketMessagesInteractor.removeHandler(this)
            }
        }
    }

    /**
     * The coroutine runs in GlobalScope, so nothing cancels it, and its errors are only printed;
     * with false it does nothing.
     */
    override fun onToggled(flag: Boolean) {
        GlobalScope.launch(Dispatchers.IO + PrintingExceptionHandler()) {
            if (flag) {
                val list = menuStateRepository.getEvents()
                webSocketInteractor.sendContract(
                    WebSocketMessageContract.create(
                        "menu_clicks",
                        "set",
                        list
                    )
                )
            }
        }
    }
}
