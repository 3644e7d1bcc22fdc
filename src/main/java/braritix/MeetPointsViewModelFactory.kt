/*
 * Builds a MeetPointsViewModel from an optional argument Bundle given at runtime.
 */
package braritix

import android.os.Bundle

interface MeetPointsViewModelFactory {

    fun create(args: Bundle?): MeetPointsViewModel
}
