// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.internal.di

import android.content.Context
import ir.dorravo.internal.MetrixStorage
import ir.dorravo.internal.ServerConfig

/** What the SDK's modules take from its core. */
interface MetrixInternalComponent {
    fun context(): Context
    fun storage(): MetrixStorage
    fun serverConfig(): ServerConfig
}
