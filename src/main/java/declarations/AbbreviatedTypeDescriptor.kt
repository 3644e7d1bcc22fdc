/*
 * Type view with an optional abbreviation and a special-type flag, both read by
 * isAbbreviatedNotNull.
 */
package declarations

interface AbbreviatedTypeDescriptor : TypeDescriptor {
    val abbreviation: TypeDescriptor?
    val isSpecialType: Boolean
}
