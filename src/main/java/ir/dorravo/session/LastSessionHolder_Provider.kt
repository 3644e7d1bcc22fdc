/*
 * Lazily creates one LastSessionHolder backed by the provided storage on the first get, then
 * returns that same instance on later calls.
 */
package ir.dorravo.session

import ir.dorravo.di.MetrixStorage_Provider
import ir.dorravo.internal.utils.common.di.Provider

internal object LastSessionHolder_Provider : Provider<LastSessionHolder> {
    private lateinit var instance: LastSessionHolder

    override fun get(): LastSessionHolder {
        if (!::instance.isInitialized) instance = LastSessionHolder(MetrixStorage_Provider.get())
        return instance
    }
}
