/*
 * Declares one callback that receives two boolean flags, showRed and bold.
 */
package com.priravik.priravik.feature.main

interface MenuFlagsListener {
    fun setFlags(showRed: Boolean, bold: Boolean)
}
