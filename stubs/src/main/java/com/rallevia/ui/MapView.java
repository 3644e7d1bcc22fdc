/*
 * Stand-in for the com.rallevia map SDK (a native map renderer, not served by Maven): plain Java
 * state with the members the app and the in-tree JNI binding classes use; nothing is drawn.
 */
package com.rallevia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.rallevia.components.Layers;
import com.rallevia.components.Options;
import com.rallevia.core.MapBounds;
import com.rallevia.core.MapPos;
import com.rallevia.core.MapVec;
import com.rallevia.core.ScreenBounds;
import com.rallevia.core.ScreenPos;

/**
 * The map view. The camera (focus position in the base projection, zoom, rotation, tilt) is plain
 * state: setters move it at once and tell the listener (onMapMoved, then onMapIdle and onMapStable
 * posted). A drag pans the map and a short tap is reported as a single click at the map position
 * under the finger. Screen and map positions convert with a Web Mercator scale of 256 px tiles.
 */
public class MapView extends View {
    private static final double WORLD = 40075016.68557849;
    private static final float TAP_SLOP = 16f;
    private static final long TAP_TIMEOUT = 300L;

    private final Options options = new Options();
    private final Layers layers = new Layers();
    private MapEventListener listener;
    private MapPos focusPos = new MapPos(0, 0);
    private float zoom = 0;
    private float rotation = 0;
    private float tilt = 90;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private long downTime;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        com.rallevia.utils.AssetUtils.setAssetManager(context.getAssets());
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        com.rallevia.utils.AssetUtils.setAssetManager(context.getAssets());
    }

    public static boolean registerLicense(String licenseKey, Context context) {
        return true;
    }

    public Options getOptions() {
        return options;
    }

    public Layers getLayers() {
        return layers;
    }

    public MapEventListener getMapEventListener() {
        return listener;
    }

    public void setMapEventListener(MapEventListener listener) {
        this.listener = listener;
    }

    public MapPos getFocusPos() {
        return focusPos;
    }

    public void setFocusPos(MapPos pos, float durationSeconds) {
        if (pos == null) return;
        focusPos = pos;
        notifyMoved();
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom, float durationSeconds) {
        this.zoom = clampZoom(zoom);
        notifyMoved();
    }

    public void setZoom(float zoom, MapPos targetPos, float durationSeconds) {
        if (targetPos != null) focusPos = targetPos;
        setZoom(zoom, durationSeconds);
    }

    public void zoom(float delta, float durationSeconds) {
        setZoom(zoom + delta, durationSeconds);
    }

    public void zoom(float delta, MapPos targetPos, float durationSeconds) {
        setZoom(zoom + delta, targetPos, durationSeconds);
    }

    public float getMapRotation() {
        return rotation;
    }

    public void setMapRotation(float rotation, float durationSeconds) {
        this.rotation = rotation;
        notifyMoved();
    }

    public void setMapRotation(float rotation, MapPos targetPos, float durationSeconds) {
        if (targetPos != null) focusPos = targetPos;
        setMapRotation(rotation, durationSeconds);
    }

    public void rotate(float delta, float durationSeconds) {
        setMapRotation(rotation + delta, durationSeconds);
    }

    public float getTilt() {
        return tilt;
    }

    public void setTilt(float tilt, float durationSeconds) {
        this.tilt = tilt;
        notifyMoved();
    }

    public void pan(MapVec delta, float durationSeconds) {
        setFocusPos(new MapPos(focusPos.getX() + delta.getX(), focusPos.getY() + delta.getY()), durationSeconds);
    }

    /** Centres the map on the bounds and zooms so they fit into the screen bounds. */
    public void moveToFitBounds(MapBounds mapBounds, ScreenBounds screenBounds, boolean integerZoom, float durationSeconds) {
        moveToFitBounds(mapBounds, screenBounds, integerZoom, false, false, durationSeconds);
    }

    public void moveToFitBounds(MapBounds mapBounds, ScreenBounds screenBounds, boolean integerZoom,
                                boolean resetRotation, boolean resetTilt, float durationSeconds) {
        if (mapBounds == null) return;
        if (resetRotation) rotation = 0;
        if (resetTilt) tilt = 90;
        double dx = Math.max(mapBounds.getDelta().getX(), 1e-6);
        double dy = Math.max(mapBounds.getDelta().getY(), 1e-6);
        float width = screenBounds != null ? Math.max(1f, screenBounds.getWidth()) : Math.max(1, getWidth());
        float height = screenBounds != null ? Math.max(1f, screenBounds.getHeight()) : Math.max(1, getHeight());
        double zx = Math.log(width * WORLD / (256 * dx)) / Math.log(2);
        double zy = Math.log(height * WORLD / (256 * dy)) / Math.log(2);
        float z = (float) Math.min(zx, zy);
        if (integerZoom) z = (float) Math.floor(z);
        focusPos = mapBounds.getCenter();
        zoom = clampZoom(z);
        notifyMoved();
    }

    public MapPos screenToMap(ScreenPos screenPos) {
        double scale = scale();
        double x = focusPos.getX() + (screenPos.getX() - getWidth() / 2.0) * scale;
        double y = focusPos.getY() - (screenPos.getY() - getHeight() / 2.0) * scale;
        return new MapPos(x, y);
    }

    public ScreenPos mapToScreen(MapPos mapPos) {
        double scale = scale();
        float x = (float) (getWidth() / 2.0 + (mapPos.getX() - focusPos.getX()) / scale);
        float y = (float) (getHeight() / 2.0 - (mapPos.getY() - focusPos.getY()) / scale);
        return new ScreenPos(x, y);
    }

    public void cancelAllTasks() {
    }

    public void clearPreloadingCaches() {
    }

    public void clearAllCaches() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null || !options.isUserInput()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                downTime = event.getEventTime();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();
                if (!dragging && Math.hypot(x - downX, y - downY) > TAP_SLOP) {
                    dragging = true;
                }
                if (dragging) {
                    double scale = scale();
                    focusPos = new MapPos(focusPos.getX() - (x - lastX) * scale, focusPos.getY() + (y - lastY) * scale);
                    if (listener != null) listener.onMapInteraction(new MapInteractionInfo(true, false));
                    notifyMoved();
                }
                lastX = x;
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!dragging && event.getEventTime() - downTime < TAP_TIMEOUT && listener != null) {
                    MapPos pos = screenToMap(new ScreenPos(event.getX(), event.getY()));
                    listener.onMapClicked(new MapClickInfo(ClickType.CLICK_TYPE_SINGLE, pos));
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private double scale() {
        return WORLD / (256.0 * Math.pow(2, zoom));
    }

    private float clampZoom(float z) {
        return Math.max(options.getZoomRange().getMin(), Math.min(options.getZoomRange().getMax(), z));
    }

    private void notifyMoved() {
        final MapEventListener l = listener;
        if (l == null) return;
        l.onMapMoved();
        post(() -> {
            l.onMapIdle();
            l.onMapStable();
        });
    }
}
