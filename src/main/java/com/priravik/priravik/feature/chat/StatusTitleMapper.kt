/*
 * Turns a possibly null ride status into a title, defaulting to empty.
 */
package com.priravik.priravik.feature.chat

import com.priravik.priravik.struct.status.Status

object StatusTitleMapper : (Status?) -> String {
    override fun invoke(status: Status?): String {
        return status?.title ?: ""
    }
}
