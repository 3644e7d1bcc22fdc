@file:JvmName("TypedArrayKt")

package com.priravik.priravik.extensions

import android.content.res.TypedArray

/**
 * Reads the styled attributes in [block] and recycles the array afterwards, even when reading
 * throws.
 */
inline fun TypedArray.parse(block: TypedArray.() -> Unit) {
    try {
        block()
    } finally {
        recycle()
    }
}
