/*
 * Picks an icon for a SendCodeType. Four types get a drawable tinted with the secondary icon
 * color, WhatsApp gets its own untinted drawable, and any other type gets null.
 */
package com.priravik.priravik.struct

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.priravik.base.R
import app.ui2.AppUtils

fun SendCodeType.toDrawable(context: Context): Drawable? {
    return when (type) {
        SendCodeType.Type.Sms -> AppUtils.getTintedDrawable(context, R.drawable.ic_message, R.color.IconSecondary)
        SendCodeType.Type.VoiceCall -> AppUtils.getTintedDrawable(context, R.drawable.ic_phone, R.color.IconSecondary)
        // Dropped calls reuse the voice-call phone icon, so the two cannot be told apart by icon.
        SendCodeType.Type.DroppedCall -> AppUtils.getTintedDrawable(context, R.drawable.ic_phone, R.color.IconSecondary)
        SendCodeType.Type.Firebase -> AppUtils.getTintedDrawable(context, R.drawable.ic_debug_firebase_remote_config, R.color.IconSecondary)
        // The WhatsApp icon keeps its own colors
        SendCodeType.Type.WhatsApp -> ContextCompat.getDrawable(context, R.drawable.ic_send_code_type_whatsapp)
        else -> null
    }
}
