/*
 * Immutable description of one required profile field: type, importance flag, hint, current value
 * and error text.
 */
package app.inputfield

import com.priravik.priravik.struct.RequiredProfileField

data class InputFieldItem(
    val type: RequiredProfileField.FieldType,
    val isImportant: Boolean,
    val hint: String,
    val value: String,
    val errorText: String
)
