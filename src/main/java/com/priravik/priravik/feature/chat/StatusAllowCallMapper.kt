/*
 * Turns a possibly null ride status into its call permission, defaulting false.
 */
package com.priravik.priravik.feature.chat

import com.priravik.priravik.struct.status.Status

object StatusAllowCallMapper : (Status?) -> Boolean {
    override fun invoke(status: Status?): Boolean {
        return status?.callAllowed ?: false
    }
}
