/*
 * Static helpers the screens call, with no state of their own: alert and input dialogs, popup
 * menus that route item ids to listener methods, string lookup and formatting, network and device
 * queries, and an image decoder. The dialog helpers only show UI and send the work to API calls
 * from their button listeners, so they return as soon as the dialog is on screen. The network and
 * keyboard helpers reach system services through Application's context, so they need no context
 * from the caller.
 */
package soldevia.web.tv.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupMenu;

import java.util.Arrays;
import java.util.HashMap;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.enums.PlaylistType;
import soldevia.web.tv.fragments.FragmentEditPlaylistDialog;
import soldevia.web.tv.fragments.FragmentSelectPlaylist;
import soldevia.web.tv.listeners.HistoryActionInterface;
import soldevia.web.tv.listeners.RecyclerViewHeaderInterface;
import soldevia.web.tv.model.ChatSystemMessage;
import soldevia.web.tv.services.API;

/**
 * Static helpers shared by the screens: dialogs, popup menus, resource strings by name, network
 * and device state.
 */
public class Util {

    // Dialogs ************************************************************************************ //

    public static void showDialog(Activity activity, String title, String message, String buttonText) {
        // A null listener on the positive button makes it only dismiss the dialog, and the method
        // returns right after show() without waiting for the user.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null)
                .show();
    }

    /**
     * Asks for one value in input; the dialog's context is the input's. onOk runs on "Tamam",
     * "İptal" only closes the dialog.
     */
    public static void createAlertDialog(EditText input, String title, DialogInterface.OnClickListener onOk) {
        // The dialog takes the EditText's context, so it belongs to the activity the input was
        // built with and the caller passes no separate context.
        new AlertDialog.Builder(input.getContext())
                .setTitle(title)
                .setView(input)
                .setPositiveButton("Tamam", onOk)
                .setNegativeButton("İptal", null)
                .show();
    }

    /**
     * Asks for the new playlist's name and creates it; a videoId that is not empty is added to
     * the new playlist. The caller's dialog stays open to receive EventCreatePlaylist.
     */
    public static void createPlaylistDialog(Activity activity, final PlaylistType type, final String videoId, FragmentSelectPlaylist fragment) {
        // Each call builds a new EditText, because the dialog takes it as its content view.
        final EditText nameInput = new EditText(activity);
        nameInput.setHint("Playlist adı");
        createAlertDialog(nameInput, "Yeni Playlist", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty name sends nothing, but the dialog still closes below, so the user must
                // open it again to retry. A name of spaces alone is not empty and is sent as
                // typed.
                if (!TextUtils.isEmpty(nameInput.getText())) {
                    HashMap<String, String> params = new HashMap<>();
                    // Every request value is a plain string: the type goes as its getValue() form,
                    // and the title goes untrimmed.
                    params.put("type", type.getValue());
                    params.put("title", nameInput.getText().toString());
                    // Both null and "" leave videoId out of the request, so the playlist is
                    // created with no video.
                    if (!TextUtils.isEmpty(videoId))
                        params.put("videoId", videoId);
                    API.createPlaylist(params);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the edit dialog, which fills itself from the EventPlaylistForEdit the request brings.
     */
    public static void createEditPlaylistDialog(Activity activity, String playlistId) {
        // The dialog is shown first and the request goes out after it. The cast requires a
        // FragmentActivity; any other activity throws ClassCastException here.
        new FragmentEditPlaylistDialog().show(((FragmentActivity) activity).getSupportFragmentManager(), "fragmentEditPlaylistDialog");
        API.getPlaylistForEdit(playlistId);
    }

    /**
     * Only "Evet" calls API.logout. "Hayır" has a null listener and just closes the dialog.
     */
    public static void createLogoutDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Çıkış")
                .setMessage("Çıkış yapmak istediğinizden emin misiniz?")
                .setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        API.logout();
                    }
                })
                .setNegativeButton("Hayır", null)
                .show();
    }

    // Popup menus ******************************************************************************** //

    /**
     * history_popup_actions: one item per action of the history entry.
     */
    public static void createPopupListener(View anchor, int menuRes, final HistoryActionInterface listener) {
        showPopup(anchor, menuRes, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each listed id is consumed with true. Any other id returns false, so the popup
                // leaves that click to its default handling.
                switch (item.getItemId()) {
                    case R.id.action_history_add_to_playlist:
                        listener.actionAddToPlaylist();
                        return true;
                    case R.id.action_history_share:
                        listener.actionShare();
                        return true;
                    case R.id.action_history_go_to_detail:
                        listener.actionGoToDetail();
                        return true;
                    case R.id.action_history_remove:
                        listener.actionRemoveFromHistory();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * history_header_popup_actions: one item per removal range.
     */
    public static void createPopupListener(View anchor, int menuRes, final RecyclerViewHeaderInterface listener) {
        // Java picks between the two overloads by the listener's declared type, so menuRes must
        // hold this overload's ids. Items from another menu reach the default and return false.
        showPopup(anchor, menuRes, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_history_remove_last_hour:
                        listener.actionRemoveLastHourFromHistory();
                        return true;
                    case R.id.action_history_remove_last_week:
                        listener.actionRemoveLastWeekFromHistory();
                        return true;
                    case R.id.action_history_remove_last_month:
                        listener.actionRemoveLastMonthFromHistory();
                        return true;
                    case R.id.action_history_remove_all:
                        listener.actionRemoveAllFromHistory();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * The popup is built on the anchor's context and opens next to the anchor. The menu is
     * inflated into the popup's own menu before the listener is set and the popup shown.
     */
    private static void showPopup(View anchor, int menuRes, PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        popup.getMenuInflater().inflate(menuRes, popup.getMenu());
        popup.setOnMenuItemClickListener(listener);
        popup.show();
    }

    // Strings ************************************************************************************ //

    /**
     * The string resource of that name; the name itself when there is none.
     */
    public static String getResourceString(String name, Context context) {
        // getIdentifier returns 0 when the app package has no string of that name, so a name with
        // no resource comes back unchanged.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : name;
    }

    /**
     * A channelInfo chat message is "key" or "key|arg|arg…": key picks one of the system message
     * templates "1".."13", the args fill its %s. Without templates, or for an unknown key, the
     * message is returned as it came.
     */
    public static String getSystemMessage(String message, ChatSystemMessage systemMessage) {
        if (message == null || systemMessage == null)
            return message;
        // The pipe is escaped because split takes a regex. "5|x|3" gives {"5", "x", "3"}, and a
        // message with no pipe gives a single part.
        String[] parts = message.split("\\|");
        String template;
        // trim lets a key with spaces around it, such as " 7 ", still match. The args are not
        // trimmed.
        switch (parts[0].trim()) {
            case "1": template = systemMessage.getOne(); break;
            case "2": template = systemMessage.getTwo(); break;
            case "3": template = systemMessage.getThree(); break;
            case "4": template = systemMessage.getFour(); break;
            case "5": template = systemMessage.getFive(); break;
            case "6": template = systemMessage.getSix(); break;
            case "7": template = systemMessage.getSeven(); break;
            case "8": template = systemMessage.getEight(); break;
            case "9": template = systemMessage.getNine(); break;
            case "10": template = systemMessage.getTen(); break;
            case "11": template = systemMessage.getEleven(); break;
            case "12": template = systemMessage.getTwelve(); break;
            case "13": template = systemMessage.getThirhteen(); break;
            default: template = null; break;
        }
        // This also covers a known key whose getter on systemMessage returns null.
        if (template == null)
            return message;
        // copyOfRange drops the key, and the cast makes the remaining array the varargs list
        // itself. For template "%s joined" and message "5|x" the result is "x joined".
        // String.format ignores extra args, but too few throw MissingFormatArgumentException.
        return String.format(template, (Object[]) Arrays.copyOfRange(parts, 1, parts.length));
    }

    public static boolean isBlank(String text) {
        // Null counts as blank, and so does a string that trim() reduces to nothing, such as "
        // ".
        return text == null || text.trim().length() == 0;
    }

    /**
     * Unlike isBlank, spaces count as content here: only an empty text returns true.
     */
    public static boolean isNullorEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText());
    }

    /**
     * A comma-separated list such as the https.protocols property; null when blank, which leaves
     * the socket factory's defaults.
     */
    public static String[] split(String text) {
        if (isBlank(text))
            return null;
        // trim and the " *, *" pattern drop the spaces around each comma, so " TLSv1.2 , TLSv1.3 "
        // gives {"TLSv1.2", "TLSv1.3"}. Tabs are not stripped, and "a,,b" keeps an empty middle
        // piece.
        return text.trim().split(" *, *");
    }

    public static String intent2String(Intent intent) {
        if (intent == null)
            return "null";
        // Starts from Intent.toString, which does not print the extras' values, and then appends
        // each extra as " key=value".
        StringBuilder sb = new StringBuilder(intent.toString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Bundle.get returns an Object, which append prints through String.valueOf, so a
                // null value prints as "null".
                sb.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return sb.toString();
    }

    // Network ************************************************************************************ //

    public static boolean checkInternet() {
        // Uses the application context, so the check needs no activity from the caller.
        return new InternetConnectionDetector(Application.getInstance().getApplicationContext()).isConnectingToInternet();
    }

    public static boolean isWifiConnection() {
        ConnectivityManager manager = (ConnectivityManager) Application.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not on Wi-Fi, and so does a Wi-Fi
        // network that is still connecting.
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isAirplaneModeOn(Context context) {
        // 0 is the default when the setting is absent, and any non-zero value means airplane mode
        // is on.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * POSTs params (with the apikey every request carries) to url and returns the reply body, or
     * the error text HttpHelper makes of a failure.
     */
    public static String getDatafromURL(String url, HashMap<String, String> params) {
        // The params are copied, so adding the apikey leaves the caller's map unchanged, and null
        // params still send the apikey alone. The apikey is put last, so it replaces any apikey
        // the caller passed.
        HashMap<String, String> request = params != null ? new HashMap<>(params) : new HashMap<String, String>();
        request.put(StaticStatements.KEY_APIKEY, UrlProvider.apikey);
        return new HttpHelper().performPost(url, request);
    }

    // Device ************************************************************************************* //

    /**
     * "portrait", "landscape", "reversePortrait" or "reverseLandscape", from the display rotation.
     */
    public static String getRotation(Context context) {
        // The rotation counts from the display's natural orientation. ROTATION_0, and any value
        // not listed, falls to the default "portrait".
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return "landscape";
            case Surface.ROTATION_180:
                return "reversePortrait";
            case Surface.ROTATION_270:
                return "reverseLandscape";
            default:
                return "portrait";
        }
    }

    /**
     * Opens the soft keyboard when it is closed and closes it when it is open.
     */
    public static void setKeyboardStatus() {
        InputMethodManager manager = (InputMethodManager) Application.getInstance().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing service leaves the keyboard as it is. SHOW_FORCED flips the keyboard's state,
        // and the 0 sets no hide flags.
        if (manager != null)
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static String getUDID(Context context) {
        // Reads the ANDROID_ID secure setting through the given context's resolver and returns it
        // as stored.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The image at path, scaled down by powers of two until its longer side is at most 1024 px.
     */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds the first decode loads no pixels and only fills outWidth and
        // outHeight.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int scale = 1;
        // scale doubles until the longer side divided by it is at most 1024. A 3000x2000 image
        // goes 1, then 2 (1500), then 4 (750), so it decodes with inSampleSize 4. A decode error
        // sets the bounds to -1, so scale stays 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / scale > 1024) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The second pass decodes the pixels, subsampled by scale on each side.
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }
}
