// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.utils.oaid

import ir.dorravo.internal.utils.common.di.Provider
import ir.dorravo.utils.OaidInfo

/** Open device identifier (OAID) of Chinese-market devices: none here. */
class OpenDeviceIdentifierClient {
    fun getOaidInfo(): OaidInfo = OaidInfo()
}

object OpenDeviceIdentifierClient_Provider : Provider<OpenDeviceIdentifierClient> {
    private val instance by lazy { OpenDeviceIdentifierClient() }
    override fun get() = instance
}
