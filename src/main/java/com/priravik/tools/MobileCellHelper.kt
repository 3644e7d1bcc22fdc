package com.priravik.tools

import android.content.Context

/** Singleton helper about the mobile network of the device; the app only creates it. */
class MobileCellHelper(private val context: Context)
