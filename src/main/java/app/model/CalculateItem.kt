/*
 * Pairs an optional id with an optional CalculateResponse; empty() leaves both null.
 */
package app.model

import com.priravik.priravik.struct.CalculateResponse

data class CalculateItem(val id: Long? = null, val response: CalculateResponse? = null) {
    companion object {
        fun empty() = CalculateItem()
    }
}
