package app.map.utils

import com.rallevia.ui.MapView
import com.priravik.priravik.struct.TileSourceInfo
import kotlinx.coroutines.CoroutineScope

interface MapInitializer {
    /**
     * done may be null; when given, it is a suspend callback that receives the (nullable) MapView.
     */
    fun loadTiles(
        coroutineScope: CoroutineScope,
        mapView: MapView?,
        tileSourceInfo: TileSourceInfo?,
        done: (suspend (MapView?) -> Unit)?
    )

}
