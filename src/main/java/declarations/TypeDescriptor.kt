/*
 * Base marker for type descriptors, each of which can carry annotations.
 */
package declarations

interface TypeDescriptor : AnnotatedDeclaration
