/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.components;

import com.rallevia.core.MapRange;
import com.rallevia.core.MapVec;
import com.rallevia.core.ScreenPos;
import com.rallevia.graphics.Bitmap;
import com.rallevia.graphics.Color;
import com.rallevia.projections.Projection;

/** The map view's settings, kept as plain values. */
public class Options {
    private MapRange zoomRange = new MapRange(0, 24);
    private MapRange tiltRange = new MapRange(30, 90);
    private boolean rotatable = true;
    private boolean zoomGestures;
    private boolean seamlessPanning = true;
    private boolean restrictedPanning;
    private boolean kineticPan = true;
    private boolean kineticRotation = true;
    private boolean kineticZoom = true;
    private boolean userInput = true;
    private boolean tiltGestureReversed;
    private boolean layersLabelsProcessedInReverseOrder = true;
    private float dpi = 160;
    private int tileDrawSize = 256;
    private int fieldOfViewY = 70;
    private float watermarkScale = 1;
    private ScreenPos focusPointOffset = new ScreenPos(0, 0);
    private Projection baseProjection = new Projection();
    private Color clearColor = new Color(0xFFFFFFFF);
    private Color skyColor = new Color(0xFFFFFFFF);
    private Color ambientLightColor = new Color(0xFFFFFFFF);
    private Color mainLightColor = new Color(0xFFFFFFFF);
    private MapVec mainLightDirection = new MapVec(0, 0, -1);
    private Bitmap backgroundBitmap;
    private Bitmap watermarkBitmap;
    private RenderProjectionMode renderProjectionMode = RenderProjectionMode.RENDER_PROJECTION_MODE_PLANAR;
    private PanningMode panningMode = PanningMode.PANNING_MODE_FREE;

    public MapRange getZoomRange() { return zoomRange; }
    public void setZoomRange(MapRange range) { zoomRange = range; }
    public MapRange getTiltRange() { return tiltRange; }
    public void setTiltRange(MapRange range) { tiltRange = range; }
    public boolean isRotatable() { return rotatable; }
    public void setRotatable(boolean value) { rotatable = value; }
    public boolean isZoomGestures() { return zoomGestures; }
    public void setZoomGestures(boolean value) { zoomGestures = value; }
    public boolean isSeamlessPanning() { return seamlessPanning; }
    public void setSeamlessPanning(boolean value) { seamlessPanning = value; }
    public boolean isRestrictedPanning() { return restrictedPanning; }
    public void setRestrictedPanning(boolean value) { restrictedPanning = value; }
    public boolean isKineticPan() { return kineticPan; }
    public void setKineticPan(boolean value) { kineticPan = value; }
    public boolean isKineticRotation() { return kineticRotation; }
    public void setKineticRotation(boolean value) { kineticRotation = value; }
    public boolean isKineticZoom() { return kineticZoom; }
    public void setKineticZoom(boolean value) { kineticZoom = value; }
    public boolean isUserInput() { return userInput; }
    public void setUserInput(boolean value) { userInput = value; }
    public boolean isTiltGestureReversed() { return tiltGestureReversed; }
    public void setTiltGestureReversed(boolean value) { tiltGestureReversed = value; }
    public boolean isLayersLabelsProcessedInReverseOrder() { return layersLabelsProcessedInReverseOrder; }
    public void setLayersLabelsProcessedInReverseOrder(boolean value) { layersLabelsProcessedInReverseOrder = value; }
    public float getDPI() { return dpi; }
    public void setDPI(float value) { dpi = value; }
    public int getTileDrawSize() { return tileDrawSize; }
    public void setTileDrawSize(int value) { tileDrawSize = value; }
    public int getFieldOfViewY() { return fieldOfViewY; }
    public void setFieldOfViewY(int value) { fieldOfViewY = value; }
    public float getWatermarkScale() { return watermarkScale; }
    public void setWatermarkScale(float value) { watermarkScale = value; }
    /**
     * Watermark alignment and padding are dropped here, with no field or getter to read them back,
     * where the native SDK would place its watermark by them.
     */
    public void setWatermarkAlignmentX(float value) { }
    public void setWatermarkAlignmentY(float value) { }
    public void setWatermarkPadding(ScreenPos value) { }
    public Bitmap getWatermarkBitmap() { return watermarkBitmap; }
    public void setWatermarkBitmap(Bitmap value) { watermarkBitmap = value; }
    public ScreenPos getFocusPointOffset() { return focusPointOffset; }
    public void setFocusPointOffset(ScreenPos value) { focusPointOffset = value; }
    public Projection getBaseProjection() { return baseProjection; }
    public void setBaseProjection(Projection value) { baseProjection = value; }
    public Color getClearColor() { return clearColor; }
    public void setClearColor(Color value) { clearColor = value; }
    public Color getSkyColor() { return skyColor; }
    public void setSkyColor(Color value) { skyColor = value; }
    public Color getAmbientLightColor() { return ambientLightColor; }
    public void setAmbientLightColor(Color value) { ambientLightColor = value; }
    public Color getMainLightColor() { return mainLightColor; }
    public void setMainLightColor(Color value) { mainLightColor = value; }
    public MapVec getMainLightDirection() { return mainLightDirection; }
    public void setMainLightDirection(MapVec value) { mainLightDirection = value; }
    public Bitmap getBackgroundBitmap() { return backgroundBitmap; }
    public void setBackgroundBitmap(Bitmap value) { backgroundBitmap = value; }
    public RenderProjectionMode getRenderProjectionMode() { return renderProjectionMode; }
    public void setRenderProjectionMode(RenderProjectionMode value) { renderProjectionMode = value; }
    public PanningMode getPanningMode() { return panningMode; }
    public void setPanningMode(PanningMode value) { panningMode = value; }
    /**
     * Thread pool sizes, click durations and draw distance are likewise ignored, where the SDK's
     * native renderer would act on them.
     */
    public void setEnvelopeThreadPoolSize(int size) { }
    public void setTileThreadPoolSize(int size) { }
    public void setDoubleClickMaxDuration(float seconds) { }
    public void setLongClickDuration(float seconds) { }
    public void setDrawDistance(float distance) { }
}
