package soldevia.web.tv;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Random;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The phone's back camera for the recorder screens: Robolectric's camera and camcorder profile,
 * and a MediaRecorder that writes one small MP4 clip (made here with FFmpeg) to its output file
 * each time it stops.
 */
public final class Camcorder {
    private static byte[] clip;

    private Camcorder() {
    }

    /** One back camera with a high quality profile, as a device reports them. */
    public static void install() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                10, CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                4000000, 25, 320, 240, MediaRecorder.AudioEncoder.AAC, 96000, 1, 44100));
    }

    /** One second of noise at 320x240, 25 frames: 2.4 MB, which the uploader sends in three chunks. */
    public static synchronized byte[] clip() throws Exception {
        if (clip == null) {
            File file = File.createTempFile("clip", ".mp4");
            try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(file, 320, 240)) {
                recorder.setFormat("mp4");
                recorder.setVideoCodec(avcodec.AV_CODEC_ID_MPEG4);
                recorder.setFrameRate(25);
                recorder.setVideoQuality(1);
                recorder.start();
                Frame frame = new Frame(320, 240, Frame.DEPTH_UBYTE, 3);
                byte[] pixels = new byte[320 * 240 * 3];
                Random noise = new Random(14);
                for (int i = 0; i < 25; i++) {
                    noise.nextBytes(pixels);
                    ((ByteBuffer) frame.image[0]).clear();
                    ((ByteBuffer) frame.image[0]).put(pixels);
                    recorder.record(frame);
                }
                recorder.stop();
            }
            clip = Files.readAllBytes(file.toPath());
            file.delete();
        }
        return clip;
    }

    /**
     * MediaRecorder as on a device: stopped before its first frames (a tenth of a second) it has
     * no data and throws.
     */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        private long startedAt;

        @Override
        @Implementation
        protected void start() {
            super.start();
            startedAt = SystemClock.uptimeMillis();
        }

        @Override
        @Implementation
        protected void stop() {
            if (SystemClock.uptimeMillis() - startedAt < 100) {
                throw new RuntimeException("stop failed.");
            }
            super.stop();
            try {
                Files.write(new File(getOutputPath()).toPath(), clip());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
