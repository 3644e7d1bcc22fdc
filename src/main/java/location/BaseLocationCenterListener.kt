/*
 * Lets listeners ignore state changes by supplying an empty onLocationCenterStateChanged.
 */
package location

abstract class BaseLocationCenterListener : LocationCenterListener {
    override fun onLocationCenterStateChanged(state: LocationCenterState, error: Any?) {

    }
}
