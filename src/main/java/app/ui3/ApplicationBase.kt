/*
 * An open base fragment that adds nothing to BaseViewFragment; subclasses extend it.
 */
package app.ui3

import com.priravik.priravik.feature.core.BaseViewFragment

open class ApplicationBase : BaseViewFragment()
