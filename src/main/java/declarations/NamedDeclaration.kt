package declarations

import qh.f_2

interface NamedDeclaration : DeclarationDescriptor {
    /**
     * Non-null; ObjectMethodChecks calls f() on it without a check.
     */
    val name: f_2
}
