/*
 * Produces the field-empty error text for a strict field whose value is null or blank. It returns
 * a blank string for any other field, or when no context is available.
 */
package com.priravik.priravik.feature.profile.required

import android.content.Context
import com.priravik.base.R
import com.priravik.priravik.struct.RequiredProfileField

internal class FieldEmptyMessageProvider(private val context: Context?) : (RequiredProfileField) -> String {
    override fun invoke(field: RequiredProfileField): String {
        return if (field.requirement == "strict" && field.value.isNullOrBlank()) {
            context?.getString(R.string.field_empty) ?: ""
        } else {
            ""
        }
    }
}
