/*
 * True only for an abbreviated type that has an abbreviation and is not special; null gives false.
 */
package declarations

fun isAbbreviatedNotNull(type: TypeDescriptor?): Boolean {
    val abbreviatedType = type as? AbbreviatedTypeDescriptor
    return abbreviatedType?.abbreviation != null && !abbreviatedType.isSpecialType
}
