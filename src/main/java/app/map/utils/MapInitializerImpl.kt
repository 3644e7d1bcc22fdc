/*
 * Builds map tile layers off the main thread, then configures a MapView with them on the main
 * thread. loadTiles launches on Dispatchers.Default and substitutes a fallback tile source when
 * none is given. It passes a callback to prepareMapResources, which builds an HTTP source wrapped
 * in a disk cache and yields either two vector layers per loaded style or one raster layer. That
 * callback switches to Main, applies view limits through applyMapConfig and applyViewOptions,
 * inserts the layers and finally calls onMapReady. Debug overrides take precedence over tile
 * source values, and compiled decoders are shared across calls through decoderCache.
 */
package app.map.utils

import android.content.Context
import app.buildconfig.BuildConfig
import debug.DebugKey
import debug.DebugManager
import app.mapstyle.MapStyleLoader
import app.ui2.LanguageHandler
import app.ui2.ThemeHandler
import com.rallevia.components.RenderProjectionMode
import com.rallevia.core.MapRange
import com.rallevia.core.MapVec
import com.rallevia.datasources.HTTPTileDataSource
import com.rallevia.datasources.PersistentCacheTileDataSource
import com.rallevia.layers.RasterTileLayer
import com.rallevia.layers.TileLayer
import com.rallevia.layers.VectorTileLayer
import com.rallevia.layers.VectorTileRenderOrder
import com.rallevia.styles.CompiledStyleSet
import com.rallevia.ui.MapView
import com.rallevia.utils.ZippedAssetPackage
import com.rallevia.vectortiles.MBVectorTileDecoder
import com.priravik.priravik.struct.TileSourceInfo
import com.priravik.tools.LegacyEmulatorDetector
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Sets up the map view options and its tile layers (vector or raster),
 * using the tile source info and the debug overrides.
 */
class MapInitializerImpl(
    private val context: Context,
    private val mapStyleManager: MapStyleLoader,
    private val debugManager: DebugManager
) : MapInitializer {

    // Cache for MBVectorTileDecoders to avoid recompilation
    private var decoderCache = ConcurrentHashMap<String, MBVectorTileDecoder>()

    /**
     * Returns at once; all work runs in a coroutine on the given scope, so the caller learns of
     * completion only through onMapReady.
     */
    override fun loadTiles(
        coroutineScope: CoroutineScope,
        mapView: MapView?,
        tileSourceInfo: TileSourceInfo?,
        onMapReady: (suspend (MapView?) -> Unit)?
    ) {
        coroutineScope.launch(Dispatchers.Default) {
            // The fallback feeds only prepareMapResources; applyMapConfig below still receives the
            // caller's tileSourceInfo, which may be null, and then uses its own defaults.
            val safeTileInfo =
                tileSourceInfo ?: TileSourceInfo(
                    url = "https://maps01.tiles.example/maps/tiles/{z}/{x}/{y}.mvt",
                    maxZoom = 21,
                    tileMaxZoom = 17,
                    minZoom = 2,
                    tileSize = 256,
                    timestamp = 0,
                    styleName = "https://maps.tiles.example/assets/styles/mz.zip"
                )

            // For vector styles the callback runs once per style emitted by loadStyle, so view
            // setup, layer insertion and onMapReady can happen more than once.
            prepareMapResources(mapStyleManager, safeTileInfo, debugManager) { layers ->
                launch(Dispatchers.Main) {
                    // View options are applied before any layer is inserted, so the zoom and tile
                    // size limits are in place when the layers start loading.
                    applyMapConfig(
                        mapView = mapView,
                        tileSourceInfo = tileSourceInfo,
                        debugManager = debugManager
                    )

                    // Insert the layers in list order
                    layers.forEachIndexed { index, layer ->
                        mapView?.layers?.insert(index, layer)
                    }
                    // Invoked on Main and only after every layer of this batch has been inserted.
                    onMapReady?.invoke(mapView)
                }
            }
        }
    }

    /**
     * Resolves the URL, zoom limits, locale and theme, builds the cached tile source and hands the
     * finished layers to onResult instead of returning them.
     */
    private suspend fun prepareMapResources(
        mapStyleManager: MapStyleLoader,
        tileSourceInfo: TileSourceInfo?,
        debugManager: DebugManager?,
        onResult: ((List<TileLayer>) -> Unit)?
    ) {
        // A debug TILE_URL wins unless blank; otherwise the tile source URL is used.
        val tileUrl = debugManager?.get(DebugKey.TILE_URL).orEmpty().ifBlank {
            var tempUrl = tileSourceInfo?.url.orEmpty()
            // Use the main map host instead of the numbered ones
            if (BuildConfig.get().isDebugMode) {
                // Up to two digits after "maps" are dropped, so "maps01.tiles.example" becomes
                // "maps.tiles.example"; this only happens in debug builds.
                tempUrl = Regex("maps[0-9]{0,2}.tiles.example").replace(
                    tempUrl,
                    "maps.tiles.example"
                )
            }
            tempUrl
        }

        // Any URL containing ".mvt" takes the vector path below; everything else is treated as
        // raster.
        val isMvtStyle = tileUrl.contains(".mvt")
        // The timestamp (or -1 without tile info) is part of the cache file name, so a new
        // timestamp opens a fresh database instead of reusing old tiles.
        val isReplaceCache = tileSourceInfo?.timestamp ?: -1

        val isNightMode = ThemeHandler.instance.isNightMode()

        // Negative debug values fall through, so the order is debug value, then tile info, then 2.
        val tileMinZoom = debugManager?.get(DebugKey.MIN_ZOOM)?.takeIf { it >= 0 }
            ?: tileSourceInfo?.minZoom ?: 2
        // This limits which zoom levels are fetched, separately from the MAX_ZOOM view limit; with
        // defaults, tiles stop at 17 while the view can zoom to 21.
        val tileMaxZoom =
            debugManager?.get(DebugKey.TILE_MAX_ZOOM)?.takeIf { it >= 0 } ?: tileSourceInfo?.tileMaxZoom
            ?: 17

        val onlineTileSource = HTTPTileDataSource(
            /* minZoom     = */ tileMinZoom,
            /* maxZoom     = */ tileMaxZoom,
            /* baseURL     = */ tileUrl
        )
        onlineTileSource.setMaxAgeHeaderCheck(true)

        val languageHandler = LanguageHandler.instance
        val appLocale = languageHandler.override
        // The app's override locale wins over the system language.
        val langCode = appLocale?.languageCode ?: languageHandler.systemLocale.language

        // One cache file per timestamp, tile type and theme; for timestamp 0, vector tiles and day
        // mode the file is "tiles-0-1-0.mbtiles".
        val persistentCacheSource = PersistentCacheTileDataSource(
            /* dataSource  = */ onlineTileSource,
            /* databasePath= */ context.cacheDir.absolutePath + "/tiles-" + isReplaceCache + "-" + (if (isMvtStyle) "1" else "0") + "-" + (if (!isNightMode) "0" else "1") + ".mbtiles"
        )

        // 1 GB tile cache
        persistentCacheSource.setCapacity(1024 * 1024 * 1024)

        if (isMvtStyle) {
            // A blank debug style name becomes null, so the tile source styleName is used.
            val theme = debugManager?.get(DebugKey.STYLE_NAME)?.ifBlank { null }
                ?: tileSourceInfo?.styleName.orEmpty()

            // Each emitted style builds a new pair of layers and calls onResult for it.
            mapStyleManager.loadStyle(theme).collect { mapStyle ->
                coroutineScope {
                    val zipPackage = ZippedAssetPackage(mapStyle.binaryData)

                    // Build the base layer and the POI layer in parallel
                    val styleCompilationJob = async {
                        // Day and night get separate decoders; a hit reuses the decoder compiled
                        // from whichever package first filled that key and ignores the current
                        // zipPackage.
                        val cacheKey = if (isNightMode) "priravik_night" else "priravik_day"
                        val decoder = decoderCache[cacheKey]
                            ?: MBVectorTileDecoder(CompiledStyleSet(zipPackage, cacheKey)).also {
                                decoderCache[cacheKey] = it
                            }

                        // Set language parameter on potentially cached decoder
                        decoder.setStyleParameter("lang", langCode)

                        VectorTileLayer(persistentCacheSource, decoder).apply {
                            setPreloading(true)
                            setLabelRenderOrder(VectorTileRenderOrder.VECTOR_TILE_RENDER_ORDER_LAST)
                        }
                    }

                    val poiDecodingJob = async {
                        // A single POI decoder serves both themes; the theme is chosen per call
                        // through the "theme" parameter, night "0" and day "1".
                        val cacheKey = "poi"
                        val poiDecoder = decoderCache[cacheKey]
                            ?: MBVectorTileDecoder(CompiledStyleSet(zipPackage, cacheKey)).also {
                                decoderCache[cacheKey] = it
                            }

                        // Set parameters on potentially cached decoder
                        poiDecoder.setStyleParameter("theme", isNightMode.let { if (it) "0" else "1" })
                        poiDecoder.setStyleParameter("lang", langCode)

                        VectorTileLayer(persistentCacheSource, poiDecoder).apply {
                            setPreloading(true)
                            setLabelRenderOrder(VectorTileRenderOrder.VECTOR_TILE_RENDER_ORDER_LAST)
                        }
                    }

                    // The base layer comes first and the POI layer second, and loadTiles inserts
                    // them in that order.
                    val allLayers = listOfNotNull(styleCompilationJob.await(), poiDecodingJob.await())

                    onResult?.invoke(allLayers)
                }
            }
        } else {
            // Raster tiles need no style or decoder, so only one layer is produced.
            val rasterLayer = RasterTileLayer(persistentCacheSource).apply {
                setPreloading(true)
            }
            onResult?.invoke(listOf(rasterLayer))
        }
    }

    /**
     * Fixes tilt, rotation and projection and sets the zoom range and tile draw size; it does
     * nothing when mapView is null.
     */
    private fun applyViewOptions(
        mapView: MapView?,
        minZoom: Int,
        maxZoom: Int,
        tileSize: Int,
        tileUrl: String
    ) {
        val isMvtStyle = tileUrl.contains(".mvt")

        if (mapView != null) mapView.options?.apply {
            setMainLightDirection(MapVec(0.0, 0.0, 1.0))
            setZoomGestures(true)
            setTileThreadPoolSize(2)
            setTileDrawSize(tileSize)
            // A range of 90 to 90 allows no tilt.
            tiltRange = MapRange(90.0F, 90.0F)
            zoomRange = MapRange(
                /* min = */ minZoom.toFloat(),
                /* max = */ if (isMvtStyle && LegacyEmulatorDetector.isEmulator(mapView.context)) {
                    maxZoom.toFloat().coerceAtMost(14.9F)
                } else {
                    maxZoom.toFloat()
                }
            )
            isRotatable = false
            renderProjectionMode = RenderProjectionMode.RENDER_PROJECTION_MODE_PLANAR
            setZoomGestures(true)
        }
    }

    /**
     * Resolves the view limits separately from prepareMapResources and delegates to
     * applyViewOptions.
     */
    private fun applyMapConfig(
        mapView: MapView?,
        tileSourceInfo: TileSourceInfo?,
        debugManager: DebugManager?
    ) {
        val tileUrl = debugManager?.get(DebugKey.TILE_URL).orEmpty().ifEmpty {
            var tempUrl = tileSourceInfo?.url.orEmpty()
            // Use the main map host instead of the numbered ones
            if (BuildConfig.get().isDebugMode) {
                tempUrl = Regex("maps[0-9]{0,2}.tiles.example").replace(
                    tempUrl,
                    "maps.tiles.example"
                )
            }
            tempUrl
        }

        val tileMinZoom = debugManager?.get(DebugKey.MIN_ZOOM)?.takeIf { it >= 0 } ?: tileSourceInfo?.minZoom ?: 2
        // This uses MAX_ZOOM and the tile info maxZoom, not the tile fetch limit, so the view may
        // zoom past the deepest fetched tiles.
        val tileMaxZoom = debugManager?.get(DebugKey.MAX_ZOOM)?.takeIf { it >= 0 } ?: tileSourceInfo?.maxZoom ?: 21
        // The size comes only from the debug value or 256; the tile info tileSize is not read
        // here.
        val tileSize =
            debugManager?.get(DebugKey.TILE_SIZE)?.takeIf { it >= 0 } ?:  256

        applyViewOptions(
            mapView = mapView,
            minZoom = tileMinZoom,
            maxZoom = tileMaxZoom,
            tileSize = tileSize,
            tileUrl = tileUrl
        )
    }
}
