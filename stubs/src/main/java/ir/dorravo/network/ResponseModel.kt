// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.network

/** The server's answer to a parcel. */
data class ResponseModel(val status: String? = null, val description: String? = null, val userId: String? = null)
