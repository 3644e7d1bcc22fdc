/*
 * Supplies a blank error text for any field, so no error is shown.
 */
package com.priravik.priravik.feature.profile.required

import com.priravik.priravik.struct.RequiredProfileField

internal object EmptyValueProvider : (RequiredProfileField) -> String {
    override fun invoke(field: RequiredProfileField): String = ""
}
