/*
 * Tells whether a declaration came from source or from a binary.
 */
package declarations

enum class DeclarationOrigin { SOURCE, BINARY }
