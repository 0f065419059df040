package soldevia.web.tv;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import soldevia.web.tv.server.BackendServer;

/**
 * Steps the video screen's tests share: signing in with the login form, opening a video from the
 * home feed, and asking the server what it holds.
 */
final class VideoScreen {

    private VideoScreen() {
    }

    /** The app's start, signed in through the drawer's login form, back on the home feed. */
    static MainActivity signedIn(String userName, String password) throws Exception {
        MainActivity activity = AppStart.start();
        AppStart.waitFor(() -> AppStart.feedLoaded(activity));
        activity.findViewById(R.id.lyUserLogin).performClick();
        AppStart.waitFor(() -> activity.findViewById(R.id.btnLogin) != null);
        ((EditText) activity.findViewById(R.id.etEmailOrUserName)).setText(userName);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        AppStart.waitFor(() -> Application.getInstance().loggedIn && AppStart.feedLoaded(activity));
        return activity;
    }

    /**
     * Taps the title of the feed's row that shows the video and waits for the video screen's
     * details. Every address plays for a minute.
     */
    static View open(MainActivity activity, String title) throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        tap(activity, title);
        AppStart.waitFor(() -> screen(activity) != null && text(screen(activity), R.id.tvChannelName).length() > 0);
        return screen(activity);
    }

    /** Taps the title of the feed's row that shows the video. */
    static void tap(MainActivity activity, String title) throws InterruptedException {
        RecyclerView feed = activity.findViewById(R.id.mainRecyclerView);
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            int position = i;
            feed.scrollToPosition(position);
            AppStart.waitFor(() -> feed.getLayoutManager().findViewByPosition(position) != null);
            TextView rowTitle = feed.getLayoutManager().findViewByPosition(position).findViewById(R.id.tvVideoTitle);
            if (rowTitle != null && title.contentEquals(rowTitle.getText())) {
                rowTitle.performClick();
                return;
            }
        }
        throw new AssertionError("No feed row shows " + title);
    }

    static View screen(MainActivity activity) {
        Fragment player = activity.getSupportFragmentManager().findFragmentByTag("FragmentAdPlayer");
        return player != null && player.isResumed() ? player.getView() : null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The server's answer to a request of a new visitor (no session), as the app would send it. */
    static JsonObject server(String endpoint, String... namesAndValues) {
        try {
            StringBuilder form = new StringBuilder("apikey=" + BackendServer.API_KEY);
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                form.append('&').append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(BackendServer.API_URL + endpoint).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
