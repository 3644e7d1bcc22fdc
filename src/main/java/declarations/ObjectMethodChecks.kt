/*
 * Detects whether a member of a class whose isFun is true is toString, hashCode or equals with the
 * signature it has on Object. The public extension gates on the class flag and on the member being
 * a function. It then hands off to a name-based signature check. Only for equals does it look at
 * the parameter type.
 */
package declarations

/**
 * True only with exactly one parameter whose type is a ClassTypeDescriptor whose outerClassifier
 * is ClassMetadata named java.lang.Object; anything else gives false.
 */
private fun isObjectParameter(function: FunctionDescriptor): Boolean {
    val parameterType = function.valueParameters.singleOrNull()?.type as? ClassTypeDescriptor ?: return false
    val classifier = parameterType.outerClassifier
    return (classifier as? ClassMetadata)?.fqName?.asString()?.let { it == "java.lang.Object" } ?: false
}

/**
 * Example: hashCode() with no parameters gives true. hashCode(x) gives false, and so does any
 * other name.
 */
private fun isObjectMethodSignature(function: FunctionDescriptor): Boolean {
    val methodName = function.name.asString()
    return when {
        methodName == "toString" || methodName == "hashCode" -> function.valueParameters.isEmpty()
        methodName == "equals" -> isObjectParameter(function)
        else -> false
    }
}

/**
 * Short-circuits, so non-function members and classes whose isFun is false never reach the
 * signature check.
 */
fun MemberDescriptor.isObjectMethodOverride(): Boolean {
    return containingClass.isFun && this is FunctionDescriptor && isObjectMethodSignature(this)
}
