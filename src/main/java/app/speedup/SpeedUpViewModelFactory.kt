/*
 * Creates a SpeedUpViewModel from an optional arguments bundle, which may be null.
 */
package app.speedup

import android.os.Bundle

interface SpeedUpViewModelFactory {

    fun create(args: Bundle?): SpeedUpViewModel
}
