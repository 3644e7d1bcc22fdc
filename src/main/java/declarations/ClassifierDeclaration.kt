/*
 * Marker that joins annotations and a name; class metadata and type parameters build on it.
 */
package declarations

interface ClassifierDeclaration : AnnotatedDeclaration, NamedDeclaration
