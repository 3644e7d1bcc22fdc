/*
 * Builds one DBUtils from Context_Provider's context on the first get() and returns that same
 * instance on later calls.
 */
package ir.dorravo.utils

import ir.dorravo.di.Context_Provider
import ir.dorravo.internal.utils.common.di.Provider

internal object DBUtils_Provider: Provider<DBUtils> {

    private lateinit var instance: DBUtils

    override fun get(): DBUtils {
        if (!this::instance.isInitialized) {
            instance = DBUtils(Context_Provider.get())
        }
        return instance
    }

}
