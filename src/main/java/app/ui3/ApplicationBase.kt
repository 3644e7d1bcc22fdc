package app.ui3

import app.dialog.BaseFragment

/**
 * Adds nothing to BaseFragment; open so screens can extend it.
 */
open class ApplicationBase : BaseFragment()
