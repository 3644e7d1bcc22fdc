/*
 * Builds the phone login view model from a Bundle of arguments.
 */
package com.priravik.priravik.feature.login

import android.os.Bundle

interface LoginScreenFactory {
    fun createScreen(args: Bundle): LoginPhoneViewModel
}
