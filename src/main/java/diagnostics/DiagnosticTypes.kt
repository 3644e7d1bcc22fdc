/*
 * The anonymous subclass fixes the token's type argument to HiddenDiagnostic.
 */
package diagnostics

import visibility.model.TypeTokens

val typeToken = object : TypeTokens.TypeToken<HiddenDiagnostic>() {}
