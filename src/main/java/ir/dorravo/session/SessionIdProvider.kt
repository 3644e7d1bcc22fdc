/*
 * Tracks the current session id and the persisted session number, and notifies registered
 * listeners on the UI executor. A new session is produced only while dirtySessionInfo is true:
 * renewSessionInfo generates a fresh id, increments the number and clears the flag, and callers
 * set the flag again to request the next session.
 */
package ir.dorravo.session

import ir.dorravo.internal.MetrixStorage
import ir.dorravo.internal.uiExecutor
import ir.dorravo.internal.utils.common.IdGenerator

internal class SessionIdProvider(metrixStorage: MetrixStorage) {
    companion object {
        const val SESSION_ID_LENGTH = 16
    }

    var sessionId: String = ""
        private set
    var sessionNumber: Int by metrixStorage.storedInt("user_session_number", -1)
        private set
    var dirtySessionInfo = true
    private var sessionIdListener: SessionIdListener? = null
    private var sessionNumberListener: SessionNumberListener? = null


    private fun callSessionIdListener() {
        sessionIdListener?.let {
            uiExecutor { it.onSessionIdChanged(sessionId) }
        }
    }

    private fun callSessionListeners() {
        callSessionIdListener()
        callSessionNumberListener()
    }

    private fun callSessionNumberListener() {
        sessionNumberListener?.let {
            uiExecutor { it.onSessionNumberChanged(sessionNumber) }
        }
    }

    /**
     * The stored session number starts at -1 and becomes 0 on the first renewal.
     */
    fun isFirstSession() = sessionNumber <= 0

    fun renewSessionInfo() {
        // Further calls without setting the flag again do nothing, so the id and number change
        // once per session.
        if (dirtySessionInfo) {
            sessionId = IdGenerator.generateId(SESSION_ID_LENGTH)
            sessionNumber++
            dirtySessionInfo = false
            callSessionListeners()
        }
    }

    /**
     * Overwrites the stored number directly, without touching the dirty flag or notifying
     * listeners.
     */
    fun setCurrentSessionNum(sessionNumber: Int) {
        this.sessionNumber = sessionNumber
    }

    fun setSessionIdListener(sessionIdListener: SessionIdListener?) {
        this.sessionIdListener = sessionIdListener
        // A listener registered after a renewal gets the current id at once; before the first
        // renewal it waits for renewSessionInfo.
        if (!dirtySessionInfo) callSessionIdListener()
    }

    fun setSessionNumberListener(sessionNumberListener: SessionNumberListener?) {
        this.sessionNumberListener = sessionNumberListener
        if (!dirtySessionInfo) callSessionNumberListener()
    }

}
