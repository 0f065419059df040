/*
 * Shows a camera preview on this surface and, while broadcasting, streams preview frames and
 * microphone audio through FFmpegFrameRecorder to the URI held in the options map.
 * setBroadcastQuality fills that map from a quality level chosen at construction, and initRecorder
 * copies it onto a fresh recorder at each broadcast start. Each preview frame is copied into the
 * shared yuvImage, rotated or mirrored by an FFmpeg filter picked from screen rotation and camera,
 * timestamped and recorded. AudioThread meanwhile feeds PCM samples to the same recorder. A camera
 * must be prepared before startBroadcast, because the filter reads its preview size, and the URI
 * option must be set, or no recorder is built.
 */
package soldevia.web.tv.broadcast;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import soldevia.web.tv.Application;
import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameFilter;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameFilter;
import soldevia.web.tv.utils.Util;

public class Broadcaster extends SurfaceView implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public static final int BACK_CAMERA = 0;
    public static final int FRONT_CAMERA = 1;
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String FRAMERATE = "framerate";
    public static final String CONTAINER = "container";
    public static final String PIXELFORMAT = "pixelformat";
    public static final String AUDIO_CODEC = "audio_codec";
    public static final String AUDIO_BITRATE = "audio_bitrate";
    public static final String AUDIO_QUALITY = "audio_quality";
    public static final String SAMPLERATE = "samplerate";
    public static final String CHANNELS = "channels";
    public static final String VIDEO_CODEC = "video_codec";
    public static final String VIDEO_BITRATE = "video_bitrate";
    public static final String VIDEO_QUALITY = "video_quality";
    public static final String GOPSIZE = "gopsize";
    public static final String URI = "uri";
    public static final String PRESET = "preset";
    public static final String TUNE = "tune";
    public static final String PROFILE = "profile";
    public static final String LEVEL = "level";
    public static final String PROFILE_TYPE_MAIN = "main";
    public static final String PROFILE_TYPE_BASELINE = "baseline";
    public static final String QUALITY_LOW = "low";
    public static final String QUALITY_MEDIUM = "medium";
    public static final String QUALITY_HIGH = "high";
    private static final String LOG_TAG = "Broadcaster ===>";
    /**
     * Id of the open camera, BACK_CAMERA or FRONT_CAMERA. prepareCamera sets it and releaseCamera
     * resets it to -1. It is static, so all instances share it.
     */
    public static int cameraId;
    /**
     * Torch state as set by openFlash and closeFlash; static and shared across instances.
     */
    public static boolean isFlash = false;
    public boolean videoRecording = false;
    private Camera wCamera;
    private SurfaceHolder wHolder;
    /**
     * Encoder settings by key. setOption writes them; initRecorder, prepareCamera and AudioThread
     * read them and cast each value to the type its key expects, such as Integer for FRAMERATE and
     * Double for VIDEO_QUALITY.
     */
    private HashMap<String, Object> options;
    /**
     * Set by startBroadcast after the recorder starts and cleared by stopBroadcast. It is volatile
     * because the camera callback and the worker threads read it.
     */
    private volatile boolean recording;
    /**
     * Microseconds between startTime and the latest filtered frame.
     */
    private volatile long videoTimeStamp;
    /**
     * Wall-clock milliseconds at broadcast start, the zero point for videoTimeStamp.
     */
    private long startTime;
    private FFmpegFrameRecorder recorder;
    private FFmpegFrameFilter filter;
    /**
     * Reusable NV21 frame, sized to the preview by prepareCamera and overwritten by each preview
     * callback; static, so every instance shares it.
     */
    private static Frame yuvImage;
    private Thread audioThread;
    private Thread videoThread;
    private volatile boolean audioRecording;
    private int videoBitrate = 0;
    private int audioBitrate = 0;
    private int width = 0;
    private int height = 0;
    private String profile = "";
    private String selectedQuality = "";

    /**
     * Registers the surface callbacks, then maps the stored stream quality "0", "1" or "2" to low,
     * medium or high and fills the options from it. Any other stored value leaves selectedQuality
     * empty, and setOrientationBasedQuality sets nothing for it.
     */
    public Broadcaster(Context context) {
        super(context);
        wHolder = getHolder();
        wHolder.addCallback(this);
        wHolder.setKeepScreenOn(true);
        wHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        options = new HashMap<>();

        switch (Application.getSessionManager().getLiveStreamQualityData()) {
            case "0":
                selectedQuality = QUALITY_LOW;
                break;
            case "1":
                selectedQuality = QUALITY_MEDIUM;
                break;
            case "2":
                selectedQuality = QUALITY_HIGH;
                break;
        }

        setOrientationBasedQuality(selectedQuality);
        // The video thread starts here, once per instance; its loop runs only while videoRecording
        // is true.
        videoThread = new Thread(new VideoThread());
        videoThread.start();
    }

    /**
     * Returns the last fps in the list that is at least desiredFrameRate, or 20 when none is. For
     * [15, 24, 30] and 25 it returns 30. For [30, 25] and 25 it returns 25, because later matches
     * overwrite earlier ones.
     */
    private int getOptimalFrameRate(List<Integer> fpsList, int desiredFrameRate) {
        int frame = 20;
        for (Integer fps : fpsList) {
            if (fps < desiredFrameRate) {
                continue;
            }
            frame = fps;
        }
        return frame;
    }

    /**
     * Builds a pass-through filter sized to the camera's current preview; updateFilters later sets
     * the real chain and starts it. If this fails while filter is null, frames are recorded
     * unfiltered.
     */
    private void initFilter() {
        try {
            Camera.Parameters parameter = wCamera.getParameters();
            Camera.Size size = parameter.getPreviewSize();

            filter = new FFmpegFrameFilter("null", size.width, size.height);
            // NV21, the camera preview format
            filter.setPixelFormat(avutil.AV_PIX_FMT_NV21);
            // Matches the filter's rate to the preview rate that prepareCamera chose.
            filter.setFrameRate(wCamera.getParameters().getPreviewFrameRate());

        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    private void initRecorder() {
        try {
            // Read first because setOrientationBasedQuality resets FRAMERATE to 25. Writing it
            // back keeps the preview rate that prepareCamera picked, so the encoder rate matches
            // the camera.
            Object cameraFps = options.get(FRAMERATE);
            // Re-applied so WIDTH and HEIGHT follow the orientation at broadcast start, not at
            // construction.
            setOrientationBasedQuality(selectedQuality);
            if (cameraFps != null) setOption(FRAMERATE, cameraFps);
            // The URI option must already be set. If it is missing, this line throws, the catch
            // logs it, and no new recorder or audio thread is made.
            recorder = new FFmpegFrameRecorder(options.get(URI).toString(), (Integer) options.get(WIDTH), (Integer) options.get(HEIGHT), (Integer) options.get(CHANNELS));
            // Interleaving lets the muxer order audio and video packets from the two threads by
            // timestamp.
            recorder.setInterleaved(true);

            // Each option key goes to its matching setter, and the cast must match the stored
            // type; VIDEO_QUALITY, for example, holds 23d, a Double.
            for (Map.Entry<String, Object> entry : options.entrySet()) {
                switch (entry.getKey()) {
                    case CONTAINER:
                        recorder.setFormat(entry.getValue().toString());
                        break;
                    case VIDEO_CODEC:
                        recorder.setVideoCodec((Integer) entry.getValue());
                        break;
                    case VIDEO_BITRATE:
                        recorder.setVideoBitrate((Integer) entry.getValue());
                        break;
                    case VIDEO_QUALITY:
                        recorder.setVideoQuality((Double) entry.getValue());
                        break;
                    case PROFILE:
                        recorder.setVideoOption(PROFILE, entry.getValue().toString());
                        break;
                    case LEVEL:
                        recorder.setVideoOption(LEVEL, entry.getValue().toString());
                        break;
                    case PRESET:
                        recorder.setVideoOption(PRESET, entry.getValue().toString());
                        break;
                    case TUNE:
                        recorder.setVideoOption(TUNE, entry.getValue().toString());
                        break;
                    case FRAMERATE:
                        recorder.setFrameRate((Integer) entry.getValue());
                        break;
                    case AUDIO_CODEC:
                        recorder.setAudioCodec((Integer) entry.getValue());
                        break;
                    case AUDIO_BITRATE:
                        recorder.setAudioBitrate((Integer) entry.getValue());
                        break;
                    case AUDIO_QUALITY:
                        recorder.setAudioQuality((Double) entry.getValue());
                        break;
                    case SAMPLERATE:
                        recorder.setSampleRate((Integer) entry.getValue());
                        break;
                    case CHANNELS:
                        recorder.setAudioChannels((Integer) entry.getValue());
                        break;
                    case PIXELFORMAT:
                        recorder.setPixelFormat((Integer) entry.getValue());
                        break;
                    case GOPSIZE:
                        recorder.setGopSize((Integer) entry.getValue());
                        break;
                    default:
                        // Keys with no case above, such as URI, WIDTH and HEIGHT, end up here and
                        // are passed on as video options by name.
                        recorder.setVideoOption(entry.getKey(), entry.getValue().toString());
                        break;
                }
            }

            // Created but not started; startBroadcast starts it after recorder.start.
            audioThread = new Thread(new AudioThread());

        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Rotates the on-screen preview to match the display; updateFilters turns the recorded frames
     * separately.
     */
    private void updateCameraDisplayOrientation() {
        try {
            if (wCamera != null) {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                int rotation = wm.getDefaultDisplay().getRotation();
                int degrees = 0;
                switch (rotation) {
                    case Surface.ROTATION_0:
                        degrees = 0;
                        break;
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                }

                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                int result;
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // Front camera: add the display rotation, then invert, since its preview is
                    // mirrored. For example, sensor 270 at rotation 0 gives 270, then 90.
                    result = (info.orientation + degrees) % 360;
                    result = (360 - result) % 360;
                } else {
                    // Back camera: subtract, adding 360 to keep the result non-negative. For
                    // example, sensor 90 at rotation 270 gives (90-270+360)%360 = 180.
                    result = (info.orientation - degrees + 360) % 360;
                }

                wCamera.setDisplayOrientation(result);
            }
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Picks an FFmpeg filter chain from the screen orientation and cameraId, then restarts the
     * filter so the new chain takes effect. Any other orientation, or a cameraId other than 0 or
     * 1, keeps the pass-through "null".
     */
    private void updateFilters() {
        try {
            if (filter != null) {
                String filters = "null";


                switch (Util.getRotation(Application.getInstance().getApplicationContext())) {
                    case "portrait":
                        // Portrait: rotate 90 degrees clockwise; the front camera's clock_flip
                        // also flips the frame vertically.
                        if (cameraId == BACK_CAMERA)
                            filters = "transpose=clock";
                        else if (cameraId == FRONT_CAMERA)
                            filters = "transpose=clock_flip";
                        break;
                    case "landscape":
                        // Landscape needs no turn for the back camera; the front camera's frame is
                        // mirrored horizontally.
                        if (cameraId == BACK_CAMERA)
                            filters = "null";
                        else if (cameraId == FRONT_CAMERA)
                            filters = "hflip";
                        break;
                    case "reverseLandscape":
                        // Two clockwise transposes make a 180-degree turn, with hflip added for
                        // the front camera.
                        if (cameraId == BACK_CAMERA)
                            filters = "transpose=clock,transpose=clock";
                        else if (cameraId == FRONT_CAMERA)
                            filters = "transpose=clock,transpose=clock,hflip";
                        break;
                }

                filter.setFilters(filters);
                try {
                    filter.restart();
                } catch (FrameFilter.Exception e) {
                    Log.e(LOG_TAG, "filter restart error: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Turns the torch off and clears isFlash; does nothing when no camera is open.
     */
    public void closeFlash() {
        try {
            if (wCamera != null) {
                Camera.Parameters parameters = wCamera.getParameters();

                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                wCamera.setParameters(parameters);

                isFlash = false;
            }
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Among sizes whose width/height ratio is within 0.1 of w/h, returns the one whose height is
     * closest to h; if none qualify, returns the closest height among all sizes. Null or empty
     * sizes give null. For w 1920 and h 1080 (ratio 1.78), both 1280x720 and 1920x1080 qualify,
     * and 1920x1080 wins with a height difference of 0.
     */
    public Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        Camera.Size res = null;
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) w / h;

        if (sizes == null) return null;

        double minDiff = Double.MAX_VALUE;

        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - h) < minDiff) {
                res = size;
                minDiff = Math.abs(size.height - h);
            }
        }

        if (res == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - h) < minDiff) {
                    res = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }

        return res;
    }

    /**
     * Releases any open camera, then opens and configures the new one on the thread pool, so
     * Camera.open does not block the caller. This returns before the camera is ready.
     */
    public void initCamera(int id) {
        try {
            releaseCamera();
            new PrepareCameraTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are encoded only while broadcasting and only after prepareCamera has allocated
        // yuvImage.
        if (yuvImage != null && recording) {
            try {
                ((ByteBuffer) yuvImage.image[0].position(0)).put(data);
                if (filter != null) {
                    filter.push(yuvImage);
                    // One pushed frame can yield zero or more output frames, so this pulls until
                    // null.
                    for (; ; ) {
                        Frame frame = filter.pull();
                        if (frame != null) {
                            // Elapsed time in microseconds; 40 ms after start gives 40000. The
                            // recorder's timestamp is only moved forward, never back.
                            videoTimeStamp = 1000 * (System.currentTimeMillis() - startTime);
                            if (videoTimeStamp > recorder.getTimestamp()) {
                                recorder.setTimestamp(videoTimeStamp);
                            }

                            recorder.record(frame);
                        } else break;
                    }
                } else recorder.record(yuvImage);
            } catch (Exception e) {
                // A frame that fails to encode is dropped.
            }
        }
        // Hands the buffer back to the camera in every case; with setPreviewCallbackWithBuffer,
        // the camera drops frames when no queued buffer is free.
        camera.addCallbackBuffer(data);
    }

    /**
     * Switches to torch mode and sets isFlash; does nothing when no camera is open.
     */
    public void openFlash() {
        try {
            if (wCamera != null) {
                Camera.Parameters parameters = wCamera.getParameters();

                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                wCamera.setParameters(parameters);

                isFlash = true;
            }
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Opens camera id, configures preview size, rate, focus and callback buffers, then starts the
     * preview. It runs off the UI thread through PrepareCameraTask and is synchronized with
     * releaseCamera and broadcast start and stop. Any failure releases the camera again.
     */
    public synchronized void prepareCamera(int id) {
        try {
            wCamera = Camera.open(id);
            cameraId = id;

            Camera.Parameters parameters = wCamera.getParameters();

            // The view's height and width are passed as w and h, so a portrait view 1080 wide and
            // 1920 tall is matched against the ratio 1920/1080, about 1.78.
            Camera.Size size = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), getHeight(), getWidth());
            parameters.setPreviewSize(size.width, size.height);

            // FRAMERATE must already hold an Integer in options, as setBroadcastQuality stores 25.
            // The chosen rate is stored back so initRecorder encodes at the camera's rate.
            int fps = getOptimalFrameRate(parameters.getSupportedPreviewFrameRates(), (int) options.get(FRAMERATE));
            parameters.setPreviewFrameRate(fps);
            setOption(FRAMERATE, fps);

            // Uses continuous video focus only if the camera lists it; otherwise the default focus
            // mode stays.
            for (String mode : parameters.getSupportedFocusModes()) {
                if (mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(mode);
                    break;
                }
            }

            videoRecording = false;
            wCamera.setParameters(parameters);
            wCamera.setPreviewCallbackWithBuffer(this);
            // NV21 uses 12 bits per pixel, a full-size luma plane plus half that again for chroma;
            // 640x480, for example, needs 460800 bytes.
            int bufferSize = size.width * size.height * 3 / 2;
            // Three queued buffers let the camera fill one while onPreviewFrame still holds
            // another.
            for (int i = 0; i < 3; i++) {
                byte[] b = new byte[bufferSize];
                wCamera.addCallbackBuffer(b);
            }
            wCamera.setPreviewDisplay(wHolder);
            wCamera.startPreview();

            // Two channels of unsigned bytes leave room for the w*h*3/2 NV21 bytes copied in on
            // each frame.
            yuvImage = new Frame(size.width, size.height, Frame.DEPTH_UBYTE, 2);
            // Orientation and filters are set only after the camera is open, since both read
            // cameraId.
            updateCameraDisplayOrientation();
            updateFilters();
        } catch (Exception e) {
            releaseCamera();
            Log.e(LOG_TAG, "init camera error: " + e.getMessage());
        }
    }

    /**
     * Stops the preview and detaches the callback before release. cameraId becomes -1 even when no
     * camera was open.
     */
    public synchronized void releaseCamera() {
        try {
            if (wCamera != null) {
                videoRecording = true;
                wCamera.stopPreview();
                wCamera.setPreviewCallbackWithBuffer(null);
                wCamera.release();
                wCamera = null;
            }
            cameraId = -1;
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Stores a full FLV, H.264 and AAC option set. The bitrate arguments are multiplied by 1024,
     * so 400 becomes 409600.
     */
    public void setBroadcastQuality(int videoBitrate, int audioBitrate, int width, int height, String profile) {
        setOption(CONTAINER, "flv");
        // H.264
        setOption(VIDEO_CODEC, avcodec.AV_CODEC_ID_H264);
        setOption(VIDEO_BITRATE, videoBitrate * 1024);
        setOption(VIDEO_QUALITY, 23d);
        setOption(PROFILE, profile);
        setOption(LEVEL, "3.0");
        setOption(PRESET, "veryfast");
        setOption(TUNE, "zerolatency");
        setOption(WIDTH, width);
        setOption(HEIGHT, height);
        setOption(FRAMERATE, 25);
        // At 25 frames per second, a GOP of 40 places a keyframe every 1.6 seconds.
        setOption(GOPSIZE, 40);
        // YUV420P
        setOption(PIXELFORMAT, 0);
        // AAC
        setOption(AUDIO_CODEC, 86018);
        setOption(AUDIO_BITRATE, audioBitrate * 1024);
        setOption(AUDIO_QUALITY, 0d);
        // AudioThread opens its AudioRecord at this rate, so capture follows this value.
        setOption(SAMPLERATE, 44100);
        // CHANNELS also sets the recorder's channel count in its constructor and goes with each
        // sample block; AudioThread always captures stereo.
        setOption(CHANNELS, 2);
    }

    /**
     * Replaces the value of an existing key or adds a new one; either way each key keeps one
     * value.
     */
    public void setOption(String key, Object value) {
        try {
            if (options.containsKey(key)) {
                for (Map.Entry<String, Object> entry : options.entrySet()) {
                    if (entry.getKey().equals(key)) {
                        entry.setValue(value);
                    }
                }
            } else {
                options.put(key, value);
            }
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Sets the size, bitrates and profile for the given quality, with width and height swapped in
     * portrait so the frame is taller than wide. Low, for example, gives 360x640 in portrait and
     * 640x360 otherwise. An unknown quality string sets nothing.
     */
    public void setOrientationBasedQuality(String quality) {
        switch (quality) {
            case Broadcaster.QUALITY_LOW:
                if (Util.getRotation(Application.getInstance().getApplicationContext()).equals("portrait")) {
                    setBroadcastQuality(400, 96, 360, 640, Broadcaster.PROFILE_TYPE_BASELINE);
                } else {
                    setBroadcastQuality(400, 96, 640, 360, Broadcaster.PROFILE_TYPE_BASELINE);
                }
                break;
            case Broadcaster.QUALITY_MEDIUM:
                if (Util.getRotation(Application.getInstance().getApplicationContext()).equals("portrait")) {
                    setBroadcastQuality(500, 96, 480, 854, Broadcaster.PROFILE_TYPE_MAIN);
                } else {
                    setBroadcastQuality(500, 96, 854, 480, Broadcaster.PROFILE_TYPE_MAIN);
                }
                break;
            case Broadcaster.QUALITY_HIGH:
                if (Util.getRotation(Application.getInstance().getApplicationContext()).equals("portrait")) {
                    setBroadcastQuality(600, 128, 720, 1280, Broadcaster.PROFILE_TYPE_MAIN);
                } else {
                    setBroadcastQuality(600, 128, 1280, 720, Broadcaster.PROFILE_TYPE_MAIN);
                }
                break;
        }
    }

    /**
     * Order matters. The recorder needs the options, the filter reads the preview size from an
     * opened camera, and updateFilters needs the filter to exist; its restart starts the filter.
     */
    public synchronized void startBroadcast() {
        try {
            initRecorder();
            initFilter();
            updateFilters();
            recorder.start();

            // recording is set after recorder.start, so frames are not recorded before the
            // recorder starts; startTime then marks time zero for timestamps.
            recording = true;
            startTime = System.currentTimeMillis();

            // Set before the thread starts so the audio loop does not exit at once.
            audioRecording = true;
            audioThread.start();
        } catch (Exception e) {
            Log.e(LOG_TAG, "start broadcast error: " + e.getMessage());
        }
    }

    public synchronized void stopBroadcast() {
        // Clearing the flag ends the audio loop. The join then waits, so no samples go to the
        // recorder while it is being stopped.
        audioRecording = false;
        try {
            if (audioThread != null) {
                try {
                    audioThread.join();
                    audioThread = null;
                } catch (InterruptedException e) {
                    // Interrupted while waiting; shutdown continues.
                }
            }

            if (recorder != null) {
                try {
                    // stop has its own try so release still runs when stopping fails.
                    recorder.stop();
                } catch (Exception e) {
                    Log.e(LOG_TAG, "stop broadcast error: " + e.getMessage());
                }
                recorder.release();
                recorder = null;
            }

            // The filter is torn down last and set to null, so initFilter builds a fresh one on
            // the next start.
            if (filter != null) {
                filter.stop();
                filter.release();
                filter = null;
            }

            recording = false;
            startTime = 0;
        } catch (Exception e) {
            Log.e(LOG_TAG, "stop broadcast error: " + e.getMessage());
        }
    }

    /**
     * Re-aligns the preview after a size or rotation change.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            updateCameraDisplayOrientation();
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    /**
     * The back camera opens whenever the surface is created, asynchronously through initCamera.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            initCamera(BACK_CAMERA);
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    /**
     * The broadcast stops before the camera is released.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            stopBroadcast();
            releaseCamera();
        } catch (Exception e) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    /**
     * Runs the same filter-and-record path as onPreviewFrame on whatever yuvImage currently holds,
     * looping without pause while videoRecording is true.
     */
    class VideoThread implements Runnable {

        @Override
        public void run() {
            while (videoRecording) {
                if (yuvImage != null && recording) {
                    try {
                        if (filter != null) {
                            filter.push(yuvImage);
                            for (; ; ) {
                                Frame frame = filter.pull();
                                if (frame != null) {
                                    // Same microsecond timestamp rule as the preview callback.
                                    videoTimeStamp = 1000 * (System.currentTimeMillis() - startTime);
                                    if (videoTimeStamp > recorder.getTimestamp()) {
                                        recorder.setTimestamp(videoTimeStamp);
                                    }

                                    recorder.record(frame);
                                } else break;
                            }
                        } else recorder.record(yuvImage);
                    } catch (Exception e) {
                        // A frame that fails to encode is dropped.
                    }
                }
            }
        }
    }

    /**
     * Captures 16-bit stereo PCM from the microphone at SAMPLERATE and hands each block to the
     * recorder while recording is true, until stopBroadcast clears audioRecording.
     */
    class AudioThread implements Runnable {
        @Override
        public void run() {
            // Urgent audio priority lowers the chance that the capture buffer overruns.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            int bufferSize = AudioRecord.getMinBufferSize((int) options.get(SAMPLERATE), AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, (int) options.get(SAMPLERATE), AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // Without an initialized AudioRecord the thread ends, and the broadcast goes on
            // without audio.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e(LOG_TAG, "audio record error: not initialized");
                audioRecord.release();
                return;
            }
            // The minimum size is in bytes and each 16-bit sample takes two, so 3528 bytes, for
            // example, give 1764 shorts.
            ShortBuffer audioData = ShortBuffer.allocate(bufferSize / 2);
            audioRecord.startRecording();
            while (audioRecording) {
                if (recording) {
                    try {
                        // read returns the number of shorts read or a negative error code; only
                        // positive counts are recorded.
                        int bufferReadResult = audioRecord.read(audioData.array(), 0, audioData.capacity());
                        if (bufferReadResult > 0) {
                            // The limit marks how many shorts are valid, so a short read does not
                            // send stale samples.
                            audioData.limit(bufferReadResult);
                            recorder.recordSamples((Integer) options.get(SAMPLERATE), (Integer) options.get(CHANNELS), audioData);
                        }
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "audio record error: " + e.getMessage());
                    }
                }
            }
            // Stops and releases the microphone once the loop ends.
            audioRecord.stop();
            audioRecord.release();
        }
    }

    /**
     * Runs prepareCamera off the calling thread, with the camera id as its single parameter.
     */
    class PrepareCameraTask extends AsyncTask<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... params) {
            prepareCamera(params[0]);
            return null;
        }
    }
}
