/*
 * Declares a synchronous lookup that builds a DialogInfo from a type and a resource string.
 */
package app.data

import app.dialog.DialogInfo

interface LocalStringsDataSource {
    fun getStrings(type: String, resource: String): DialogInfo
}
