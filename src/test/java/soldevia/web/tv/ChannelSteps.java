package soldevia.web.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import soldevia.web.tv.server.BackendServer;

/** Steps the channel tests share: signing in from the drawer, finding views, asking the server. */
final class ChannelSteps {

    private ChannelSteps() {
    }

    /** The app's start, the guest room dialog closed and the drawer's login form sent. */
    static MainActivity signIn(String userName, String password) throws Exception {
        MainActivity activity = AppStart.start();
        AppStart.waitFor(() -> AppStart.feedLoaded(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.ibtnCloseDialog).performClick();
        }
        AppStart.signIn(activity, userName, password);
        AppStart.waitFor(() -> AppStart.feedLoaded(activity));
        return activity;
    }

    /**
     * Taps the channel of the first home feed row that shows channelName; the screen once the
     * channel's title shows.
     */
    static View openChannelFromFeed(MainActivity activity, String channelName, String title) throws InterruptedException {
        RecyclerView feed = activity.findViewById(R.id.mainRecyclerView);
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            int position = i;
            AppStart.waitFor(() -> feed.getLayoutManager().findViewByPosition(position) != null);
            View row = feed.getLayoutManager().findViewByPosition(position);
            TextView name = row.findViewById(R.id.tvChannelName);
            if (name != null && channelName.contentEquals(name.getText())) {
                row.findViewById(R.id.llGoToChannelDetail).performClick();
                break;
            }
        }
        View screen = activity.findViewById(R.id.main_fragment_container);
        waitForText(screen, title);
        return screen;
    }

    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : window.getContentView();
    }

    /** The row's menu, then the popup's item with the title. */
    static void choose(View row, String title) throws InterruptedException {
        row.findViewById(R.id.ivMenuButton).performClick();
        AppStart.waitFor(() -> popup() != null && shown(popup(), title) != null);
        View item = shown(popup(), title);
        while (!(item.getParent() instanceof ListView)) {
            item = (View) item.getParent();
        }
        ListView list = (ListView) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
    }

    /** The window of the dialog fragment shown under the tag, or null. */
    static View dialog(MainActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null : dialog.getDialog().getWindow().getDecorView();
    }

    /** The row (the ancestor with the id rowId) of the first view on screen that shows text. */
    static View rowOf(View root, String text, int rowId) {
        View view = shown(root, text);
        while (view != null && view.getId() != rowId) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** The first view on screen under root that shows text. */
    static TextView shown(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView waitForText(View root, String text) throws InterruptedException {
        AppStart.waitFor(() -> shown(root, text) != null);
        return shown(root, text);
    }

    /** True when one of the server's items has the value under the field. */
    static boolean holds(JsonArray items, String field, String value) {
        for (JsonElement item : items) {
            if (value.equals(item.getAsJsonObject().get(field).getAsString())) {
                return true;
            }
        }
        return false;
    }

    interface ServerCheck {
        boolean holds() throws Exception;
    }

    /** Runs the app until the server's answer shows what the app sent. */
    static boolean waitForServer(ServerCheck check) throws Exception {
        for (int i = 0; i < 100 && !check.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return check.holds();
    }

    /** One request to the backend replacement in the app's own session; its answer. */
    static JsonObject ask(String endpoint, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder("apikey=" + BackendServer.API_KEY);
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            form.append('&').append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(BackendServer.API_URL + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder cookies = new StringBuilder();
        for (cz.msebera.android.httpclient.cookie.Cookie cookie : Application.cookieStore.getCookies()) {
            cookies.append(cookie.getName()).append('=').append(cookie.getValue()).append("; ");
        }
        connection.setRequestProperty("Cookie", cookies.toString());
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
