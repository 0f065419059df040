package soldevia.web.tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import soldevia.web.tv.activity.VideoRecorder;
import soldevia.web.tv.activity.VideoRecorderHoldAndSave;
import soldevia.web.tv.activity.VideoUploadActivity;
import soldevia.web.tv.services.VideoUploaderService;
import soldevia.web.tv.utils.CameraPreview;

/**
 * Recording a video (the toolbar's record and hold-to-record buttons), the upload form and the
 * chunked upload, for demo, who is signed in and owns the channel haberhatti.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {

    private MainActivity main;

    /**
     * The app's start, for demo (signed in on an earlier run) or a guest, who allows the camera,
     * the microphone and the storage when asked.
     */
    private void start(boolean signedIn) throws Exception {
        if (signedIn) {
            AppStart.storedSession();
        }
        main = AppStart.started();
        AppStart.waitFor(() -> !signedIn || Application.getInstance().channels != null);
        Camcorder.install();
    }

    /** The record button's screen: one tap starts, the next stops; the clip goes to the form. */
    private Intent recordClip() throws Exception {
        start(true);
        main.findViewById(R.id.ibtnRecordVideo).performClick();
        VideoRecorder recorder = Robolectric.buildActivity(VideoRecorder.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ToggleButton record = recorder.findViewById(R.id.tbtnVideoRecord);
        record.performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        record.performClick();
        assertTrue(recorder.isFinishing());
        return shadowOf(recorder).getNextStartedActivity();
    }

    @Test
    public void recordButtonHandsTheCameraClipToTheUploadForm() throws Exception {
        Intent form = recordClip();

        assertEquals(VideoUploadActivity.class.getName(), form.getComponent().getClassName());
        assertArrayEquals(Camcorder.clip(), Files.readAllBytes(new File(form.getData().getPath()).toPath()));
    }

    @Test
    public void recordButtonsAskAGuestToSignIn() throws Exception {
        start(false);
        main.findViewById(R.id.ibtnRecordVideo).performClick();
        main.findViewById(R.id.ibtnPushToRec).performClick();

        assertEquals("Devam edebilmek için giriş yapmalısınız", ScreenSteps.dialogMessage());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Holds the button for the given seconds: the screen's timer (which reposts itself at once,
     * so the looper runs one task at a time here) sees the time, then the finger lifts.
     */
    private static void hold(View button, ProgressBar progress, int seconds, int totalSeconds) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        for (int i = 0; i < 100 && progress.getProgress() < Math.min(100, totalSeconds * 1000 / 70); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The hold-to-record screen from the toolbar, once its camera preview shows. */
    private VideoRecorderHoldAndSave holdScreen() throws Exception {
        start(true);
        main.findViewById(R.id.ibtnPushToRec).performClick();
        VideoRecorderHoldAndSave screen = Robolectric.buildActivity(VideoRecorderHoldAndSave.class, shadowOf(main).getNextStartedActivity()).setup().get();
        FrameLayout preview = screen.findViewById(R.id.camera_previewVideoCaptureDOWN);
        AppStart.waitFor(() -> preview.getChildAt(0) instanceof CameraPreview);
        return screen;
    }

    /** Where the screen writes the joined clip. */
    private static File joinedClip() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), VideoRecorderHoldAndSave.class.getPackage().getName() + "/webtvMergeVideo.mp4");
    }

    @Test
    public void holdingRecordsChunksThatAreJoinedForTheUploadForm() throws Exception {
        VideoRecorderHoldAndSave screen = holdScreen();
        View button = screen.findViewById(R.id.videoRecordingButtonDOWN);
        ProgressBar progress = screen.findViewById(R.id.progressBar1);
        // An earlier session's longer joined clip is still where this one is joined.
        File earlier = joinedClip();
        earlier.getParentFile().mkdirs();
        Files.write(earlier.toPath(), new byte[3 * Camcorder.clip().length]);
        // A touch too short to record anything, a second without a touch, then two holds.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        int afterTouch = progress.getProgress();
        hold(button, progress, 3, 3);
        // At 7 seconds in all the last chunk ends by itself and the chunks are joined.
        hold(button, progress, 4, 7);
        AppStart.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent form = shadowOf(screen).getNextStartedActivity();
        File joined = new File(form.getData().getPath());
        File chunk = File.createTempFile("chunk", ".mp4");
        Files.write(chunk.toPath(), Camcorder.clip());

        // The too-short touch leaves the bar empty.
        assertEquals(0, afterTouch);
        // Lifted after the cap, the finger records nothing more: the joining screen keeps its
        // controls hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.cancelButtonVideoCaptureDOWN).getVisibility());
        assertEquals(VideoUploadActivity.class.getName(), form.getComponent().getClassName());
        assertArrayEquals(new String[] {"webtvMergeVideo.mp4"}, joined.getParentFile().list());
        Movie movie = MovieCreator.build(joined.getPath());
        assertEquals(1, movie.getTracks().size());
        assertEquals(2 * MovieCreator.build(chunk.getPath()).getTracks().get(0).getSamples().size(), movie.getTracks().get(0).getSamples().size());
        // Nothing of the earlier file is left after this one's two chunks.
        assertTrue(joined.length() <= 2 * chunk.length());
    }

    @Test
    public void holdingSaysSoWhenTheClipCannotBeJoined() throws Exception {
        VideoRecorderHoldAndSave screen = holdScreen();
        // A folder stands where the joined clip is written.
        joinedClip().mkdirs();
        hold(screen.findViewById(R.id.videoRecordingButtonDOWN), screen.findViewById(R.id.progressBar1), 7, 7);
        AppStart.waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Video kaydedilemedi", ShadowToast.getTextOfLatestToast());
    }

    /** The form as the record button opens it, with a name and a description typed. */
    private VideoUploadActivity uploadForm(String name) throws Exception {
        VideoUploadActivity form = Robolectric.buildActivity(VideoUploadActivity.class, recordClip()).setup().get();
        ((EditText) form.findViewById(R.id.etVideoName)).setText(name);
        ((EditText) form.findViewById(R.id.etVideoDescription)).setText("Akşam üstü sahilde.");
        return form;
    }

    /** The uploader's start among the services the app started (the ads SDK starts its own). */
    private static Intent startedUpload() {
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(VideoUploaderService.class.getName())) return started;
        }
        return null;
    }

    @Test
    public void uploadFormSendsTheChosenDetailsToTheUploader() throws Exception {
        VideoUploadActivity form = uploadForm("Sahil yürüyüşü");
        Spinner categories = form.findViewById(R.id.spVideoCategories);
        Spinner channels = form.findViewById(R.id.spChannels);
        categories.setSelection(2);
        ((Spinner) form.findViewById(R.id.spPermissions)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.ibtnUploadVideo).performClick();
        Intent upload = startedUpload();

        // The server's categories and the user's own channel.
        assertEquals(5, categories.getCount());
        assertEquals("Müzik", categories.getSelectedItem());
        assertEquals(1, channels.getCount());
        assertEquals("haberhatti", ((TextView) channels.getSelectedView().findViewById(R.id.tvChannelName)).getText().toString());
        assertEquals("Sahil yürüyüşü", upload.getStringExtra("videoName"));
        assertEquals("3", upload.getStringExtra("selectedVideoCategoryId"));
        assertEquals("friends", upload.getStringExtra("selectedPrivacyValue"));
        assertEquals("1", upload.getStringExtra("selectedChannelId"));
        assertArrayEquals(Camcorder.clip(), Files.readAllBytes(new File(upload.getStringExtra("videoUrl")).toPath()));
        assertEquals("Video yükleniyor, bittiğinde bildirim alacaksınız.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadFormTakesAVideoShorterThanAChunk() throws Exception {
        Intent clip = recordClip();
        Path file = new File(clip.getData().getPath()).toPath();
        Files.write(file, Arrays.copyOf(Files.readAllBytes(file), 100000));
        VideoUploadActivity form = Robolectric.buildActivity(VideoUploadActivity.class, clip).setup().get();

        assertFalse(form.isFinishing());
    }

    @Test
    public void uploadFormRefusesAMissingName() throws Exception {
        VideoUploadActivity form = uploadForm("");
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.ibtnUploadVideo).performClick();

        assertNull(startedUpload());
        assertEquals("Lütfen tüm alanları doldurun.", ShadowToast.getTextOfLatestToast());
    }

    /** The first row's title in the first video list on screen. */
    private static String firstTitle(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.mainRecyclerView);
        View row = list == null ? null : list.getLayoutManager().findViewByPosition(0);
        return row == null || row.findViewById(R.id.tvVideoTitle) == null ? null : ((TextView) row.findViewById(R.id.tvVideoTitle)).getText().toString();
    }

    /** The form sends "Sahil yürüyüşü"; the system creates the uploader it started. */
    private ServiceController<VideoUploaderService> uploadSent() throws Exception {
        VideoUploadActivity form = uploadForm("Sahil yürüyüşü");
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.ibtnUploadVideo).performClick();
        return Robolectric.buildService(VideoUploaderService.class).create();
    }

    @Test
    public void uploaderSendsTheFileInChunksAndTheVideoShowsInTheChannelAndTheFeed() throws Exception {
        // The system runs the service the form started, one main looper task at a time so that
        // each notification is seen, and ends it once it stops itself.
        ServiceController<VideoUploaderService> service = uploadSent();
        int restart = service.get().onStartCommand(startedUpload(), 0, 1);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Integer> progress = new ArrayList<>();
        Notification shown = null;
        for (int i = 0; i < 500 && shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() == null; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
                if (shadowOf(notifications).getNotification(1) != shown) {
                    shown = shadowOf(notifications).getNotification(1);
                    progress.add(shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX) > 0 ? shown.extras.getInt(Notification.EXTRA_PROGRESS) : -1);
                }
            }
        }
        service.destroy();

        // 2.4 MB: two chunks of 1 MiB and the rest; then the bar goes.
        assertEquals(Arrays.asList(0, 50, 100, 100, -1), progress);
        assertEquals("Videonuz webtv ye yüklendi.", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("video başarıyla yüklendi", ShadowToast.getTextOfLatestToast());
        // Killed by the system, it is not started again without its video.
        assertEquals(Service.START_NOT_STICKY, restart);
        // The channel's page, opened from the channel's row in the feed, lists it first.
        RecyclerView feed = main.findViewById(R.id.mainRecyclerView);
        feed.getLayoutManager().findViewByPosition(0).findViewById(R.id.llGoToChannelDetail).performClick();
        AppStart.waitFor(() -> "Sahil yürüyüşü".equals(firstTitle(main)));
        assertEquals("Sahil yürüyüşü", firstTitle(main));
        // Opened again, the app's feed starts with it.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.waitFor(() -> "Sahil yürüyüşü".equals(firstTitle(again)));
        assertEquals("Sahil yürüyüşü", firstTitle(again));
    }

    @Test
    public void uploaderTakesASecondVideoSentWhileTheFirstGoesUp() throws Exception {
        ServiceController<VideoUploaderService> service = uploadSent();
        service.get().onStartCommand(startedUpload(), 0, 1);
        service.get().onStartCommand(new Intent(startedUpload()).putExtra("videoName", "Gün batımı"), 0, 2);
        AppStart.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null);
        service.destroy();
        String feed = ServerClient.read("feed").toString();

        assertTrue(feed.contains("Sahil yürüyüşü"));
        assertTrue(feed.contains("Gün batımı"));
        assertEquals("video başarıyla yüklendi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploaderSaysSoWhenTheNetworkFails() throws Exception {
        ServiceController<VideoUploaderService> service = uploadSent();
        // The upload server can't be reached: nothing answers on its port.
        ReflectionHelpers.setField(service.get(), "uploadUrl", "https://localhost:1/upload/video/?extension=MP4&mobile=1");
        service.get().onStartCommand(startedUpload(), 0, 1);
        AppStart.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null);
        service.destroy();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        assertEquals("Videonuz yüklenemedi.", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("video yüklenemedi", ShadowToast.getTextOfLatestToast());
    }
}
