/*
 * Class-based type with type arguments, an enclosing classifier, a nullability flag, and JVM name
 * and descriptor strings.
 */
package declarations

interface ClassTypeDescriptor : TypeDescriptor {
    val argumentTypes: List<TypeDescriptor>

    val outerClassifier: ClassifierDeclaration?

    val jvmName: String
    val isNullable: Boolean
    val jvmDescriptor: String
}
