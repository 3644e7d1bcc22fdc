/*
 * Holds one process-wide nullable string in its companion object.
 */
package com.priravik.priravik.feature.core

class GlobalStringHolder {

    companion object {

        var value: String? = null
    }

}
