package declarations

/**
 * A type as these models see it: a class reference (ClassifierReference), an inline class
 * (InlineClassDescriptor) or a list of supertypes (SupertypeList).
 */
interface KotlinType
