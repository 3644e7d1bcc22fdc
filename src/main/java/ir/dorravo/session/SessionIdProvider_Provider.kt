/*
 * Supplies one SessionIdProvider, built on first use over the shared MetrixStorage.
 */
package ir.dorravo.session

import ir.dorravo.di.MetrixStorage_Provider
import ir.dorravo.internal.utils.common.di.Provider

internal object SessionIdProvider_Provider : Provider<SessionIdProvider> {
    private val instance by lazy { SessionIdProvider(MetrixStorage_Provider.get()) }

    override fun get(): SessionIdProvider = instance
}
