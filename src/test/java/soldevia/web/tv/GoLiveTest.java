package soldevia.web.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import soldevia.web.tv.activity.LiveBroadcastActivity;
import soldevia.web.tv.broadcast.Broadcaster;

/**
 * Going live (J17): demo picks the live type and his channel "haberhatti"; LiveBroadcastActivity
 * records the camera and the microphone to the stream the server names, runs the chat and its
 * moderation, and stopping closes the stream. The camera and the surface are devices whose part
 * the test plays through Robolectric's shadows; the microphone is ShadowMicrophone.
 */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {
    private ChatClient viewer;
    private ActivityController<LiveBroadcastActivity> screen;
    private LiveBroadcastActivity live;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void tearDown() {
        if (viewer != null) viewer.close();
        // The stop button ends the broadcast and its timer, which would keep the main looper busy.
        if (live != null && !live.isFinishing() && !live.isDestroyed()) overlay(live).findViewById(R.id.rlStopBroadcast).performClick();
    }

    /** The broadcast screen's overlay window: the camera preview, then the controls. */
    private static ViewGroup overlay(LiveBroadcastActivity live) {
        ShadowWindowManagerImpl windows = Shadow.extract(live.getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            if (window instanceof ViewGroup && ((ViewGroup) window).getChildAt(0) instanceof Broadcaster) return (ViewGroup) window;
        }
        return null;
    }

    private static Camera camera(LiveBroadcastActivity live) {
        return ReflectionHelpers.getField(overlay(live).getChildAt(0), "wCamera");
    }

    /**
     * AppStart.waitFor for the broadcast screen: its timer posts itself again at once, so the main
     * looper never goes idle while it runs; each round runs the tasks queued so far instead.
     */
    private static void waitLive(BooleanSupplier done) throws InterruptedException {
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            for (int task = 0; task < 100; task++) {
                main.runOneTask();
            }
            Thread.sleep(20);
        }
    }

    /** From the toolbar to a started broadcast, with the camera's preview running and the chat joined. */
    private LiveBroadcastActivity goLive(String title) throws Exception {
        MainActivity activity = AppStart.signedIn("demo", "demo1234");
        activity.findViewById(R.id.ibtnBroadcast).performClick();
        ScreenSteps.choose(ScreenSteps.typeItems(activity), 1);
        AppStart.waitFor(() -> channelRows(activity) != null && channelRows(activity).getChildCount() > 0);
        channelRows(activity).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        screen = Robolectric.buildActivity(LiveBroadcastActivity.class, next).setup();
        live = screen.get();
        // The window system makes the preview's surface.
        Broadcaster preview = (Broadcaster) overlay(live).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        AppStart.waitFor(() -> camera(live) != null && shadowOf(camera(live)).isPreviewing());
        ((EditText) overlay(live).findViewById(R.id.liveBroadcastTitleEdit)).setText(title);
        overlay(live).findViewById(R.id.liveBrodcastStartButton).performClick();
        // Mehmet watches and chats; he hears the broadcaster join the chat.
        viewer = ChatClient.signIn("mehmet", "mehmet1234").joinChat("1", "haberhatti");
        waitLive(() -> viewer.heard("1|Deniz Yılmaz"));
        return live;
    }

    private static RecyclerView channelRows(MainActivity activity) {
        View dialog = ScreenSteps.dialog(activity, "fragmentSelectChannelDialog");
        return dialog == null ? null : (RecyclerView) dialog.findViewById(R.id.rvChannelList);
    }

    /** The stream file the server named for the channel's broadcast. */
    private File stream() throws Exception {
        String watchUrl = viewer.post("getInteractiveBroadcasts").getAsJsonArray("interactiveBroadcasts").get(0).getAsJsonObject().get("watchUrl").getAsString();
        return new File(new URI(watchUrl));
    }

    /** NV21 preview frames of the camera's preview size, a little brighter each. */
    private static void feedPreviewFrames(Camera camera, int count) throws InterruptedException {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < count; i++) {
            Arrays.fill(frame, 0, size.width * size.height, (byte) (16 + 4 * i));
            Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
            shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(40);
        }
    }

    @Test
    public void broadcastRecordsTheCameraAndMicrophoneAndShowsTheChat() throws Exception {
        goLive("Akşam haberleri");
        File stream = stream();
        feedPreviewFrames(camera(live), 25);
        viewer.say("Merhaba");
        RecyclerView chat = overlay(live).findViewById(R.id.rvChatMessageList);
        waitLive(() -> ScreenSteps.shows(chat, "Mehmet Demir", "Merhaba"));
        // Shown now; the chat drops a message again after five seconds.
        boolean chatShown = ScreenSteps.shows(chat, "Mehmet Demir", "Merhaba");
        overlay(live).findViewById(R.id.rlStopBroadcast).performClick();
        // The finishing screen is paused, stopped and destroyed; the room hears the broadcaster leave.
        screen.pause().stop().destroy();
        waitLive(() -> viewer.heard("2|Deniz Yılmaz"));

        assertTrue(chatShown);
        assertTrue(live.isFinishing());
        assertTrue(viewer.heard("2|Deniz Yılmaz"));
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(stream);
        grabber.start();
        int pictures = 0;
        int sounds = 0;
        for (Frame frame = grabber.grab(); frame != null; frame = grabber.grab()) {
            pictures += frame.image != null ? 1 : 0;
            sounds += frame.samples != null ? 1 : 0;
        }
        assertEquals("Akşam haberleri", viewer.post("getInteractiveBroadcasts").getAsJsonArray("interactiveBroadcasts").get(0).getAsJsonObject().get("broadcastTitle").getAsString());
        assertTrue("pictures: " + pictures, pictures >= 20);
        assertTrue("sounds: " + sounds, sounds > 0);
        assertEquals(480, grabber.getImageWidth());
        assertEquals(854, grabber.getImageHeight());
        assertEquals(2, grabber.getAudioChannels());
        grabber.stop();
    }

    @Test
    public void chatUserListMutesUnlocksAndBans() throws Exception {
        goLive("");
        overlay(live).findViewById(R.id.ibtnShowChatUserList).performClick();
        waitLive(() -> userRow(live) != null);
        RecyclerView users = (RecyclerView) userRow(live).getParent();
        RecyclerView.Adapter<?> first = users.getAdapter();
        userRow(live).findViewById(R.id.ibtnUserMute).performClick();
        // The list comes again with the new power, so the same button now unlocks.
        waitLive(() -> "500".equals(viewer.powerOf("Mehmet Demir")) && users.getAdapter() != first && userRow(live) != null);
        viewer.say("Beni duyan var mı?");
        // The count comes back after the server has dealt with the message sent before it.
        viewer.watch("1");
        waitLive(() -> viewer.onlineUsers != null);
        userRow(live).findViewById(R.id.ibtnUserMute).performClick();
        waitLive(() -> "1000".equals(viewer.powerOf("Mehmet Demir")));
        viewer.say("Şimdi?");
        waitLive(() -> viewer.heard("Şimdi?"));
        boolean mutedHeard = viewer.heard("Beni duyan var mı?");
        userRow(live).findViewById(R.id.ibtnUserModerator).performClick();
        waitLive(() -> viewer.disconnected);

        assertFalse(mutedHeard);
        assertTrue(viewer.heard("Şimdi?"));
        assertTrue(viewer.heard("3|Mehmet Demir"));
        assertTrue(viewer.disconnected);
        assertFalse(viewer.post("chatUserCreate", "channelId", "1").get("success").getAsBoolean());
        // Destroyed without the stop button (the app swiped away), the screen takes its overlay along.
        screen.pause().stop().destroy();
        assertNull(overlay(live));
    }

    /** Mehmet's row in the chat-user list. */
    private static View userRow(LiveBroadcastActivity live) {
        Fragment dialog = live.getSupportFragmentManager().findFragmentByTag("fragmentChatUserListDialog");
        RecyclerView users = dialog == null || dialog.getView() == null ? null : (RecyclerView) dialog.getView().findViewById(R.id.rvChatUserList);
        for (int i = 0; users != null && i < users.getChildCount(); i++) {
            if ("Mehmet Demir".contentEquals(((TextView) users.getChildAt(i).findViewById(R.id.tvUserName)).getText())) return users.getChildAt(i);
        }
        return null;
    }
}
