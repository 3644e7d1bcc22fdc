/*
 * Contract for loading a map style from a URL as a flow of styles.
 */
package app.mapstyle

import kotlinx.coroutines.flow.Flow

interface MapStyleLoader {
    fun loadStyle(url: String): Flow<MapStyle>
}
