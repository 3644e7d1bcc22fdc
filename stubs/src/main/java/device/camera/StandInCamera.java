// Stand-in for the phone's camera (a device): CameraX's configuration (what camera-camera2's provider gives on a
// phone) with a back and a front camera whose sensor is a plain grey frame. The app's own CameraX code runs as on a
// phone: its preview and capture use cases bind to a camera chosen by its selector, and a still capture request writes
// a JPEG frame of the capture's size to the capture's image reader, then completes the request's callbacks.
package device.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import androidx.camera.core.CameraIdentifier;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.ExposureState;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImageReaderProxyProvider;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.camera.core.concurrent.CameraCoordinator;
import androidx.camera.core.impl.AbstractCameraPresenceSource;
import androidx.camera.core.impl.AttachedSurfaceInfo;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;
import androidx.camera.core.impl.CameraFactory;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.EncoderProfilesProvider;
import androidx.camera.core.impl.ImageCaptureConfig;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.StreamSpec;
import androidx.camera.core.impl.StreamUseCase;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.Timebase;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.google.common.util.concurrent.ListenableFuture;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/** The CameraX configuration of the stand-in camera, named in the app's manifest as CameraX's default provider. */
public final class StandInCamera implements CameraXConfig.Provider {

    /** The sizes the sensor gives, largest first, for every format. */
    static final List<Size> SIZES = Arrays.asList(new Size(1280, 960), new Size(640, 480));
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The capture image readers that are open, each with the surface the capture requests name. */
    static final List<Reader> READERS = Collections.synchronizedList(new ArrayList<>());

    @Override
    public CameraXConfig getCameraXConfig() {
        return new CameraXConfig.Builder()
                .setCameraFactoryProvider((context, threadConfig, limiter, timeout, config, calculator) -> new Factory())
                .setDeviceSurfaceManagerProvider((context, manager, ids) -> new SurfaceManager())
                .setUseCaseConfigFactoryProvider(context -> new UseCaseDefaults())
                .build();
    }

    static final class Factory implements CameraFactory {
        private final Map<String, Cam> cameras = new LinkedHashMap<>();
        private final Coordinator coordinator = new Coordinator();

        Factory() {
            // Only two fixed cameras exist, "0" facing back and "1" facing front, whereas the
            // Camera2 provider lists whatever cameras the system's camera service reports.
            cameras.put("0", new Cam("0", CameraSelector.LENS_FACING_BACK));
            cameras.put("1", new Cam("1", CameraSelector.LENS_FACING_FRONT));
        }

        @Override public CameraInternal getCamera(String id) { return cameras.get(id); }
        @Override public Set<String> getAvailableCameraIds() { return new HashSet<>(cameras.keySet()); }
        @Override public CameraCoordinator getCameraCoordinator() { return coordinator; }
        /**
         * Gives null where camera-camera2's factory returns its camera manager.
         */
        @Override public Object getCameraManager() { return null; }
        @Override public void onCameraIdsUpdated(List<String> ids) { }

        @Override
        public Observable<List<CameraIdentifier>> getCameraPresenceSource() {
            List<String> ids = new ArrayList<>(cameras.keySet());
            return new AbstractCameraPresenceSource(ids) {
                @Override protected void startMonitoring() { }
                @Override protected void stopMonitoring() { }
                @Override public ListenableFuture<List<CameraIdentifier>> fetchData() {
                    List<CameraIdentifier> list = new ArrayList<>();
                    for (String id : ids) list.add(CameraIdentifier.create(id));
                    return Futures.immediateFuture(list);
                }
            };
        }
    }

    /** One camera at a time: no concurrent mode. */
    static final class Coordinator implements CameraCoordinator {
        private int mode = CAMERA_OPERATING_MODE_UNSPECIFIED;
        private List<CameraInfo> active = new ArrayList<>();

        @Override public List<List<CameraSelector>> getConcurrentCameraSelectors() { return new ArrayList<>(); }
        @Override public List<CameraInfo> getActiveConcurrentCameraInfos() { return active; }
        @Override public void setActiveConcurrentCameraInfos(List<CameraInfo> infos) { active = new ArrayList<>(infos); }
        @Override public String getPairedConcurrentCameraId(String id) { return null; }
        @Override public int getCameraOperatingMode() { return mode; }
        @Override public void setCameraOperatingMode(int mode) { this.mode = mode; }
        @Override public void addListener(ConcurrentCameraModeListener listener) { }
        @Override public void removeListener(ConcurrentCameraModeListener listener) { }
        @Override public void shutdown() { }
        @Override public void onCamerasUpdated(List<String> ids) { }
    }

    /** Every use case gets a stream of the largest size it accepts. */
    static final class SurfaceManager implements CameraDeviceSurfaceManager {
        @Override
        public SurfaceConfig transformSurfaceConfig(int mode, String id, int format, Size size, StreamUseCase useCase) {
            // Every surface is classed as PREVIEW size whatever size is asked for, where a real
            // surface manager classes it by comparing the size with the device's limits.
            return SurfaceConfig.create(SurfaceConfig.getConfigType(format), SurfaceConfig.ConfigSize.PREVIEW);
        }

        @Override
        public SurfaceStreamSpecQueryResult getSuggestedStreamSpecs(int mode, String id, List<AttachedSurfaceInfo> attached,
                Map<UseCaseConfig<?>, List<Size>> sizes, boolean stabilization, boolean video, boolean featureCombo, boolean maxRate) {
            Map<UseCaseConfig<?>, StreamSpec> specs = new HashMap<>();
            for (Map.Entry<UseCaseConfig<?>, List<Size>> e : sizes.entrySet())
                specs.put(e.getKey(), StreamSpec.builder(e.getValue().isEmpty() ? SIZES.get(0) : e.getValue().get(0)).build());
            return new SurfaceStreamSpecQueryResult(specs, new HashMap<>(), 30);
        }

        @Override public void onCamerasUpdated(List<String> ids) { }
    }

    /** The defaults a camera implementation gives each use case; the capture's frames go to this camera's readers. */
    static final class UseCaseDefaults implements UseCaseConfigFactory {
        @Override
        public Config getConfig(CaptureType type, int mode) {
            MutableOptionsBundle options = MutableOptionsBundle.create();
            options.insertOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, (size, config, builder) -> { });
            options.insertOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, (config, builder) -> { });
            if (type == CaptureType.IMAGE_CAPTURE)
                options.insertOption(ImageCaptureConfig.OPTION_IMAGE_READER_PROXY_PROVIDER,
                        (ImageReaderProxyProvider) (width, height, format, maxImages, usage) -> new Reader(width, height, format, maxImages));
            return OptionsBundle.from(options);
        }
    }

    static final class Cam implements CameraInternal {
        final String id;
        final int facing;
        final LiveDataObservable<State> state = new LiveDataObservable<>();
        final Info info;
        final Control control = new Control();
        final Set<UseCase> attached = new HashSet<>();

        Cam(String id, int facing) {
            this.id = id;
            this.facing = facing;
            this.info = new Info(this);
            state.postValue(State.CLOSED);
        }

        @Override public void open() { state.postValue(State.OPEN); info.cameraState.postValue(CameraState.create(CameraState.Type.OPEN)); }
        @Override public void close() { state.postValue(State.CLOSED); info.cameraState.postValue(CameraState.create(CameraState.Type.CLOSED)); }
        @Override public ListenableFuture<Void> release() { state.postValue(State.RELEASED); return Futures.immediateFuture(null); }
        @Override public Observable<State> getCameraState() { return state; }
        @Override public CameraControlInternal getCameraControlInternal() { return control; }
        @Override public CameraInfoInternal getCameraInfoInternal() { return info; }

        /** The session starts once the camera is opened with the use cases' surfaces, on the main thread as on a phone. */
        @Override
        public void attachUseCases(Collection<UseCase> useCases) {
            List<UseCase> added = new ArrayList<>(useCases);
            attached.addAll(added);
            open();
            MAIN.post(() -> {
                for (UseCase useCase : added) {
                    if (!attached.contains(useCase)) continue;
                    useCase.onSessionStart();
                    useCase.onCameraControlReady();
                }
            });
        }

        @Override
        public void detachUseCases(Collection<UseCase> useCases) {
            List<UseCase> removed = new ArrayList<>(useCases);
            attached.removeAll(removed);
            MAIN.post(() -> { for (UseCase useCase : removed) useCase.onSessionStop(); });
            if (attached.isEmpty()) close();
        }

        @Override public void onUseCaseActive(UseCase useCase) { }
        @Override public void onUseCaseInactive(UseCase useCase) { }
        @Override public void onUseCaseUpdated(UseCase useCase) { }
        @Override public void onUseCaseReset(UseCase useCase) { }
    }

    static final class Info implements CameraInfoInternal {
        private final Cam cam;
        final MutableLiveData<CameraState> cameraState = new MutableLiveData<>(CameraState.create(CameraState.Type.CLOSED));

        Info(Cam cam) { this.cam = cam; }

        @Override public String getCameraId() { return cam.id; }
        @Override public int getLensFacing() { return cam.facing; }
        /**
         * Null here, whereas the Camera2 implementation returns the device's
         * CameraCharacteristics.
         */
        @Override public Object getCameraCharacteristics() { return null; }
        @Override public Object getPhysicalCameraCharacteristics(String id) { return null; }
        @Override public void addSessionCaptureCallback(Executor executor, CameraCaptureCallback callback) { }
        @Override public void removeSessionCaptureCallback(CameraCaptureCallback callback) { }
        @Override public Quirks getCameraQuirks() { return new Quirks(new ArrayList<>()); }
        @Override public EncoderProfilesProvider getEncoderProfilesProvider() { return EncoderProfilesProvider.EMPTY; }
        @Override public Timebase getTimebase() { return Timebase.UPTIME; }
        @Override public Set<Integer> getSupportedOutputFormats() { return new HashSet<>(Arrays.asList(ImageFormat.JPEG, ImageFormat.PRIVATE, ImageFormat.YUV_420_888)); }
        @Override public List<Size> getSupportedResolutions(int format) { return SIZES; }
        @Override public List<Size> getSupportedHighResolutions(int format) { return new ArrayList<>(); }
        @Override public Set<DynamicRange> getSupportedDynamicRanges() { return Collections.singleton(DynamicRange.SDR); }
        @Override public boolean isHighSpeedSupported() { return false; }
        @Override public Set<Range<Integer>> getSupportedHighSpeedFrameRateRanges() { return new HashSet<>(); }
        @Override public Set<Range<Integer>> getSupportedHighSpeedFrameRateRangesFor(Size size) { return new HashSet<>(); }
        @Override public List<Size> getSupportedHighSpeedResolutions() { return new ArrayList<>(); }
        @Override public List<Size> getSupportedHighSpeedResolutionsFor(Range<Integer> range) { return new ArrayList<>(); }
        @Override public Rect getSensorRect() { return new Rect(0, 0, SIZES.get(0).getWidth(), SIZES.get(0).getHeight()); }
        @Override public boolean isPreviewStabilizationSupported() { return false; }
        @Override public boolean isVideoStabilizationSupported() { return false; }
        /**
         * Always 0 in this stub, whatever the display rotation; on a phone the value comes from
         * the sensor's mounted orientation.
         */
        @Override public int getSensorRotationDegrees() { return 0; }
        @Override public int getSensorRotationDegrees(int rotation) { return 0; }
        @Override public boolean hasFlashUnit() { return false; }
        @Override public LiveData<Integer> getTorchState() { return new MutableLiveData<>(0); }
        @Override public LiveData<ZoomState> getZoomState() { return new MutableLiveData<>(); }
        /**
         * Null here, whereas CameraX's Camera2 camera info always returns an ExposureState object.
         */
        @Override public ExposureState getExposureState() { return null; }
        @Override public LiveData<CameraState> getCameraState() { return cameraState; }
        @Override public String getImplementationType() { return IMPLEMENTATION_TYPE_FAKE; }
    }

    /** The camera's controls; a still capture takes a frame at once. */
    static final class Control implements CameraControlInternal {
        private int flashMode;
        private boolean zslDisabled;

        @Override public int getFlashMode() { return flashMode; }
        @Override public void setFlashMode(int mode) { flashMode = mode; }
        @Override public void addZslConfig(SessionConfig.Builder builder) { }
        @Override public void clearZslConfig() { }
        @Override public void setZslDisabledByUserCaseConfig(boolean disabled) { zslDisabled = disabled; }
        @Override public boolean isZslDisabledByByUserCaseConfig() { return zslDisabled; }
        @Override public SessionConfig getSessionConfig() { return SessionConfig.defaultEmptySessionConfig(); }
        @Override public void addInteropConfig(Config config) { }
        @Override public void clearInteropConfig() { }
        @Override public Config getInteropConfig() { return OptionsBundle.emptyBundle(); }
        /**
         * Succeeds at once even though hasFlashUnit reports false; CameraX fails this future on a
         * camera without a flash unit.
         */
        @Override public ListenableFuture<Void> enableTorch(boolean torch) { return Futures.immediateFuture(null); }
        /**
         * Completes at once with an empty result, where a real camera waits for focus and metering
         * to converge.
         */
        @Override public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) { return Futures.immediateFuture(FocusMeteringResult.emptyInstance()); }
        @Override public ListenableFuture<Void> cancelFocusAndMetering() { return Futures.immediateFuture(null); }
        @Override public ListenableFuture<Void> setZoomRatio(float ratio) { return Futures.immediateFuture(null); }
        @Override public ListenableFuture<Void> setLinearZoom(float zoom) { return Futures.immediateFuture(null); }
        @Override public ListenableFuture<Integer> setExposureCompensationIndex(int index) { return Futures.immediateFuture(index); }

        /**
         * Runs synchronously on the caller's thread and ignores the capture mode and flash type,
         * so the future is already done when it is returned.
         */
        @Override
        public ListenableFuture<List<Void>> submitStillCaptureRequests(List<CaptureConfig> configs, int mode, int flashType) {
            List<Void> done = new ArrayList<>();
            for (CaptureConfig config : configs) {
                for (CameraCaptureCallback callback : config.getCameraCaptureCallbacks()) callback.onCaptureStarted(config.getId());
                for (DeferrableSurface surface : config.getSurfaces()) {
                    ListenableFuture<Surface> future = surface.getSurface();
                    Surface target;
                    try { target = future.isDone() ? future.get() : null; } catch (Exception e) { target = null; }
                    // Only readers whose surface is the one named in the request get a frame; a
                    // surface whose future has not completed yet resolves to null and matches no
                    // reader.
                    synchronized (READERS) { for (Reader reader : READERS) if (reader.surface == target) reader.expose(); }
                }
                CameraCaptureResult result = CameraCaptureResult.EmptyCameraCaptureResult.create();
                for (CameraCaptureCallback callback : config.getCameraCaptureCallbacks()) callback.onCaptureCompleted(config.getId(), result);
                done.add(null);
            }
            return Futures.immediateFuture(done);
        }
    }

    /** A capture's image reader: each exposure queues one JPEG frame of the reader's size. */
    static final class Reader implements ImageReaderProxy {
        final Surface surface = new Surface();
        private final int width, height, format, maxImages;
        private final ArrayDeque<ImageProxy> images = new ArrayDeque<>();
        private OnImageAvailableListener listener;
        private Executor executor;

        Reader(int width, int height, int format, int maxImages) {
            this.width = width;
            this.height = height;
            this.format = format;
            this.maxImages = maxImages;
            READERS.add(this);
        }

        void expose() {
            // The frame is always a uniform grey image at the reader's own size, not an image from
            // a sensor.
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
            OnImageAvailableListener l;
            Executor e;
            synchronized (this) {
                images.add(new Jpeg(width, height, jpeg.toByteArray()));
                l = listener;
                e = executor;
            }
            // The executor is only used when a listener is set, because
            // setOnImageAvailableListener sets both fields together.
            if (l != null) e.execute(() -> l.onImageAvailable(this));
        }

        @Override public synchronized ImageProxy acquireLatestImage() {
            ImageProxy last = null;
            while (!images.isEmpty()) { if (last != null) last.close(); last = images.poll(); }
            return last;
        }
        @Override public synchronized ImageProxy acquireNextImage() { return images.poll(); }
        @Override public void close() { READERS.remove(this); }
        @Override public int getHeight() { return height; }
        @Override public int getWidth() { return width; }
        @Override public int getImageFormat() { return format; }
        @Override public int getMaxImages() { return maxImages; }
        @Override public Surface getSurface() { return surface; }
        @Override public synchronized void setOnImageAvailableListener(OnImageAvailableListener l, Executor e) { listener = l; executor = e; }
        @Override public synchronized void clearOnImageAvailableListener() { listener = null; executor = null; }
    }

    /** A JPEG frame: one plane holding the compressed bytes. */
    static final class Jpeg implements ImageProxy {
        private final int width, height;
        private final ByteBuffer data;
        private Rect crop;
        private final ImageInfo info = ImmutableImageInfo.create(TagBundle.emptyBundle(), System.nanoTime(), 0, new Matrix(), 0);

        Jpeg(int width, int height, byte[] bytes) {
            this.width = width;
            this.height = height;
            this.data = ByteBuffer.wrap(bytes);
            this.crop = new Rect(0, 0, width, height);
        }

        /**
         * Does nothing, whereas closing an image from a real ImageReader frees its buffer for a
         * later frame.
         */
        @Override public void close() { }
        @Override public Rect getCropRect() { return crop; }
        @Override public void setCropRect(Rect rect) { crop = rect == null ? new Rect(0, 0, width, height) : rect; }
        @Override public int getFormat() { return ImageFormat.JPEG; }
        @Override public int getHeight() { return height; }
        @Override public int getWidth() { return width; }
        @Override public ImageProxy.PlaneProxy[] getPlanes() {
            return new ImageProxy.PlaneProxy[] { new ImageProxy.PlaneProxy() {
                // Row and pixel stride are 0 here, which matches the single compressed JPEG plane
                // of a real image.
                @Override public int getRowStride() { return 0; }
                @Override public int getPixelStride() { return 0; }
                @Override public ByteBuffer getBuffer() { return data; }
            } };
        }
        @Override public ImageInfo getImageInfo() { return info; }
        /**
         * Gives null where an image proxy that wraps a real frame returns its android.media.Image.
         */
        @Override public Image getImage() { return null; }
    }
}
