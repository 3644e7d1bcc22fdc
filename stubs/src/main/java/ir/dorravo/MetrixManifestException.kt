// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo

import ir.dorravo.internal.MetrixException

class MetrixManifestException(message: String) : MetrixException(message)
