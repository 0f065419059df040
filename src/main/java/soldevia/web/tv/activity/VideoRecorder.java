/*
 * Records one video clip with the back camera while its preview sits behind the controls. onResume
 * opens the camera and adds the preview, and onPause stops any clip and gives the camera back, so
 * the camera is held only from onResume to onPause. The record toggle drives startRecording and
 * stopRecording. During a clip the camera is unlocked for the MediaRecorder, and
 * releaseMediaRecorder locks it again. A clip that stops without error goes to the upload screen
 * and this screen finishes; a clip that fails to stop is deleted.
 */
package soldevia.web.tv.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import java.io.File;

import soldevia.web.tv.R;
import soldevia.web.tv.utils.CameraPreview;

/**
 * The recorder screen: the record button starts one clip with the back camera and the second tap
 * stops it. The clip goes to VideoUploadActivity as its data Uri, as VideoRecorderHoldAndSave
 * hands on its merged clip.
 */
public class VideoRecorder extends Activity {

    /**
     * Back camera orientation for each display rotation (0, 90, 180, 270), for the preview and the
     * recording alike.
     */
    private static final int[] ORIENTATIONS = {90, 0, 270, 180};

    FrameLayout cameraPreviewFrame;
    CameraPreview cameraPreview;
    Camera camera;
    /**
     * Non-null only while a recording is prepared or running; stopRecording, onPause and
     * releaseMediaRecorder all read null as "not recording".
     */
    MediaRecorder mediaRecorder;
    /**
     * The clip being written; each startRecording sets it anew, and stopRecording or onPause
     * passes it on or deletes it.
     */
    File file;
    ToggleButton recordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_recorder);
        // Keeps the display on while this window is visible, so the screen timeout does not pause
        // the activity and cut a long clip.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cameraPreviewFrame = (FrameLayout) findViewById(R.id.flVideoRecorderPreview);
        recordButton = (ToggleButton) findViewById(R.id.tbtnVideoRecord);
        findViewById(R.id.ibtnVideoRecorderBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The code also unchecks this button after a failed start and in onPause; that lands in
        // stopRecording with no recorder, which returns at once.
        recordButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean recording) {
                if (recording) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none; the NullPointerException on the next line is then caught below like an open
            // failure.
            camera = Camera.open();
            // getRotation gives 0 to 3; for example a display at ROTATION_90 (1) reads
            // ORIENTATIONS[1], which is 0 degrees.
            camera.setDisplayOrientation(ORIENTATIONS[getWindowManager().getDefaultDisplay().getRotation()]);
            cameraPreview = new CameraPreview(this, camera);
            // Index 0 keeps the preview behind the buttons.
            cameraPreviewFrame.addView(cameraPreview, 0);
        } catch (RuntimeException e) {
            Log.e("WEB.TV", "VideoRecorder: no camera " + e.getLocalizedMessage(), e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The recorder holds the camera while recording, so it goes first.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                file.delete();
            }
        }
        // Released before unchecking: setChecked(false) calls stopRecording, which then finds no
        // recorder and neither starts the upload nor finishes.
        releaseMediaRecorder();
        recordButton.setChecked(false);
        // The preview is removed with the camera so the next onResume adds a fresh one bound to
        // the newly opened camera.
        if (camera != null) {
            camera.release();
            camera = null;
            cameraPreviewFrame.removeView(cameraPreview);
        }
    }

    void startRecording() {
        // Clips go in the public Movies directory, in a folder named after the package; mkdirs
        // just returns false when the folder already exists.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), getPackageName());
        dir.mkdirs();
        file = new File(dir, "webtv" + System.currentTimeMillis() + ".mp4");
        try {
            // MediaRecorder requires this order: camera, sources, profile, output, then prepare.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());
            // Uses the same rotation lookup as the preview, so the clip is tagged with the turn
            // the user saw on screen.
            mediaRecorder.setOrientationHint(ORIENTATIONS[getWindowManager().getDefaultDisplay().getRotation()]);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Log.e("WEB.TV", "VideoRecorder.startRecording " + e.getLocalizedMessage(), e);
            releaseMediaRecorder();
            recordButton.setChecked(false);
        }
    }

    /**
     * MediaRecorder.stop throws when nothing valid was recorded; that clip is deleted and the
     * screen stays for another try.
     */
    void stopRecording() {
        // Nothing to stop after a failed start or after onPause has already released the recorder.
        if (mediaRecorder == null)
            return;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            file.delete();
            return;
        } finally {
            // Runs on both paths, before the return in the catch and before the upload screen
            // starts, so the camera is locked again every time.
            releaseMediaRecorder();
        }
        Intent videoSaveIntent = new Intent(this, VideoUploadActivity.class);
        videoSaveIntent.setData(Uri.fromFile(file));
        startActivity(videoSaveIntent);
        finish();
    }

    /**
     * A second call finds mediaRecorder null and does nothing. reset then release frees the
     * recorder, and lock gives the camera back to this activity after the recorder had it.
     */
    void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
        }
    }
}
