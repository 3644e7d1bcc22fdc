package domain.cancelorder

import android.location.Location

/**
 * Interface for loading trip location.
 */
interface TripLocationLoader : suspend (Long) -> Pair<Int, Location>
