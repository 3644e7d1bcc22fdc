package declarations

/**
 * The root of these declaration models: every declaration, class, member, package fragment and
 * type annotation is one.
 */
interface DeclarationDescriptor
