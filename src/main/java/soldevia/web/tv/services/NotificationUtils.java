/*
 * Turns one FCM data intent into a system notification, all within the constructor. The "message"
 * extra is parsed into ReceiveMessage for the title and body. The "notification" extra goes
 * through a custom Gson deserializer that picks the nested payload named by its "type" field.
 * Nothing is shown unless the session checks pass and the object has a resolved type. Otherwise
 * the notification gets a MainActivity launch intent in a PendingIntent with a fresh request code,
 * sound, vibration and lights, and accept and reject buttons for friend requests.
 * NotificationListener shows it after Picasso loads its image, or at once in airplane mode.
 * NotificationActionService handles the buttons.
 */
package soldevia.web.tv.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.enums.NotificationType;
import soldevia.web.tv.listeners.NotificationListener;
import soldevia.web.tv.listeners.NotificationImageTarget;
import soldevia.web.tv.model.NotificationObject;
import soldevia.web.tv.model.NotificationViewData;
import soldevia.web.tv.model.ReceiveMessage;
import soldevia.web.tv.utils.Util;

public class NotificationUtils {

    static NotificationType[] notificationTypes = NotificationType.values();

    /**
     * Names of the NotificationType constants, in the same order as notificationTypes.
     */
    static String[] typeNames;

    static {
        LinkedList<String> list = new LinkedList<>();
        for (NotificationType s : NotificationType.values()) {
            list.add(s.name());
        }
        typeNames = list.toArray(new String[list.size()]);
    }

    public static HashMap<String, String> notificationCache = new HashMap<>();
    private final NotificationObject notificationObject;
    private final Intent intent;
    private final Context context;
    private final Bundle extras;
    private final ReceiveMessage receiveMessage;

    public NotificationUtils(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        // The intent must carry extras, since the message and notification extras are read from
        // them without a null check.
        extras = intent.getExtras();

        Type receiveMessageType = new TypeToken<ReceiveMessage>() {
        }.getType();
        // An absent or empty message extra becomes "", which Gson parses to null, so the title and
        // body fall back to "WEB.TV" and "new notifications.". Malformed JSON here throws out of
        // the constructor.
        receiveMessage = new GsonBuilder().create().fromJson((this.extras.get("message") != null && !TextUtils.isEmpty(this.extras.getString("message")) ? (this.extras.getString("message")) : ""), receiveMessageType);
        JsonDeserializer deserializer = new JsonDeserializer() {

            // Example: {"type":"X","X":{...}} parses the inner object into a NotificationObject
            // and sets its type from "X". If "type" is missing or there is no key "X", a blank
            // NotificationObject with a null type comes back.
            private NotificationObject deserializeNotification(JsonElement json) throws JsonParseException {
                NotificationObject result = new NotificationObject();
                JsonParser e = new JsonParser();
                boolean notPrimitive = false;

                Log.d("FirebaseService", "deserialize: " + String.valueOf(!(json instanceof JsonPrimitive)));
                try {
                    // When json is a JsonPrimitive, the result stays a blank NotificationObject with no type.
                    notPrimitive = !(json instanceof JsonPrimitive);
                    if (notPrimitive) {
                        // The notification data is stored under the key named by the "type" field.
                        JsonObject jsonObject = json.getAsJsonObject();
                        Log.d("FirebaseService", "deserialize: selected type:" + jsonObject.get("type"));
                        Log.d("FirebaseService", "deserialize: json: " + jsonObject.get("type"));
                        if (jsonObject.get("type") != null && jsonObject.get(jsonObject.get("type").getAsString()) != null) {
                            result = new Gson().fromJson(jsonObject.get(jsonObject.get("type").getAsString()), NotificationObject.class);
                            // A type string that matches no NotificationType constant leaves the
                            // type null, which stops the notification in the check below.
                            result.setType(new Gson().fromJson(jsonObject.get("type").getAsString(), NotificationType.class));
                        }
                    } else {
                        Log.d("FirebaseService", "deserialize: json.isJsonPrimitive" + json.getAsString());
                    }
                } catch (JsonParseException e1) {
                    // On JsonParseException the result is returned as built so far. Its type may be null, which
                    // blocks the notification below.
                    Log.e("FirebaseService", "deserialize: ", e1);
                }
                return result;
            }

            @Override
            public final Object deserialize(JsonElement json, Type type, JsonDeserializationContext jsc) throws JsonParseException {
                // The requested type and the context are ignored; only the JSON tree matters.
                return deserializeNotification(json);
            }
        };
        GsonBuilder notificationObjectGsonBuilder = new GsonBuilder();
        notificationObjectGsonBuilder.registerTypeAdapter(NotificationObject.class, deserializer);
        // Same empty-string fallback as for the message: with no notification extra the object is
        // null and no notification is built.
        notificationObject = notificationObjectGsonBuilder.create().fromJson((this.extras.get("notification") != null && !TextUtils.isEmpty(this.extras.getString("notification")) ? (this.extras.getString("notification")) : ""), NotificationObject.class);

        Log.d("NotificationUtilsB", "NotificationUtils: Application.getSessionManager().isLoggedIn():" + Application.getSessionManager().isLoggedIn());
        Log.d("NotificationUtilsB", "NotificationUtils: Application.getSessionManager().getUserDetails()!=null:" + (Application.getSessionManager().getUserDetails() != null));
        Log.d("NotificationUtilsB", "NotificationUtils: Application.getSessionManager().getUserDetails().getUserId():" + (Application.getSessionManager().getUserDetails() != null ? Application.getSessionManager().getUserDetails().getUserId() : null));
        Log.d("NotificationUtilsB", "NotificationUtils: Application.getSessionManager().isNotificationEnabled():" + Application.getSessionManager().isNotificationEnabled());

        // Notify only a logged-in user who has notifications enabled.
        if (Application.getSessionManager().isLoggedIn() && Application.getSessionManager().getUserDetails() != null && Application.getSessionManager().getUserDetails().getUserId() != null
                && Application.getSessionManager().isNotificationEnabled()
                && notificationObject != null && notificationObject.getType() != null
        ) {
            // The listener holds this instance, the context and the object. It later supplies the
            // image source and shows the finished notification.
            NotificationListener listener = new NotificationListener(this, context, notificationObject);
            NotificationViewData viewData = new NotificationViewData();
            // Title and body fall back separately, so a message with a title but no body shows
            // that title with "new notifications.".
            viewData.setTitle(receiveMessage != null && receiveMessage.getTitle() != null && !TextUtils.isEmpty(receiveMessage.getTitle()) ? receiveMessage.getTitle() : "WEB.TV");
            viewData.setBody(receiveMessage != null && receiveMessage.getBody() != null && !TextUtils.isEmpty(receiveMessage.getBody()) ? receiveMessage.getBody() : "new notifications.");
            Log.d("FirebaseService", "createNotification: " + notificationObject.getType().getValue());
            Log.d("FirebaseService", "createNotification: notificationObject!=null = " + (listener.notificationObject != null));

            Intent launchIntent = new Intent(listener.context, MainActivity.class);
            launchIntent.putExtra("action", listener.notificationObject.getType().toString());
            // The object is written with a plain Gson, so the extra holds its flat fields, not the
            // type-keyed layout the custom deserializer reads.
            launchIntent.putExtra("notificationObject", new Gson().toJson(listener.notificationObject));
            launchIntent.setAction("android.intent.action.MAIN");
            launchIntent.addCategory("android.intent.category.LAUNCHER");
            launchIntent.addFlags(16);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(listener.context);
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(launchIntent);
            // Each notification gets its own request code so its PendingIntent keeps its own
            // extras. Extras do not count in PendingIntent matching.
            PendingIntent contentIntent = PendingIntent.getActivity(listener.context.getApplicationContext(), NotificationID.counter.incrementAndGet(), launchIntent, 134217728);
            Uri soundUri = RingtoneManager.getDefaultUri(2);
            NotificationManager notificationManager = (NotificationManager) listener.context.getSystemService("notification");

            // Built on the application context, with content title and text taken from viewData
            // after the fallbacks above.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(listener.context.getApplicationContext()).setContentTitle(viewData.getTitle()).setContentText(viewData.getBody());
            notificationBuilder.setColor(364543);
            notificationBuilder = notificationBuilder.setSound(soundUri);
            notificationBuilder.setVibrate(new long[]{1000L, 1000L});
            notificationBuilder.setLights(-65536, 1000, 1000);
            notificationBuilder.setContentIntent(contentIntent);
            // A friend request with a numeric user id gets accept and reject buttons. NotificationActionService answers
            // it and cancels this notification, which is posted under the requesting user's id.
            String userId = listener.notificationObject.getUserInfo() != null ? listener.notificationObject.getUserInfo().getUserId() : null;
            // The digits check keeps Integer.parseInt from seeing non-numeric ids. A digit string
            // beyond the int range, such as 3000000000, still matches and makes it throw
            // NumberFormatException.
            if (listener.notificationObject.getType() == NotificationType.requestFriendship && userId != null && userId.matches("\\d+")) {
                Intent accept = new Intent(listener.context, NotificationActionService.class).setAction("FRIEND_ACCEPT").putExtra("userId", userId);
                // Accept and reject share the userId request code and extras but differ in action.
                // Because the action counts in PendingIntent matching, FLAG_UPDATE_CURRENT keeps
                // them as two separate PendingIntents.
                Intent reject = new Intent(accept).setAction("FRIEND_REJECT");
                notificationBuilder.addAction(0, "Kabul et", PendingIntent.getService(listener.context, Integer.parseInt(userId), accept, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                notificationBuilder.addAction(0, "Reddet", PendingIntent.getService(listener.context, Integer.parseInt(userId), reject, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            // API level 21 and up gets the dedicated notification icon; older versions use the
            // launcher icon.
            notificationBuilder = notificationBuilder.setSmallIcon(Build.VERSION.SDK_INT >= 21 ? R.mipmap.webtv_android_notification_icon
                    : R.mipmap.ic_launcher);

            // Load the image first when online, otherwise show the notification directly.
            if (!Util.isAirplaneModeOn(listener.context)) {
                // NotificationImageTarget gets the builder and manager to show the notification
                // once the image request reports back.
                Picasso.with(listener.context).load(listener.getNotificationImage()).into(new NotificationImageTarget(listener, notificationBuilder, notificationManager));
            } else {
                // Shown straight away with no image.
                listener.showNotification(notificationBuilder, notificationManager);
            }
        }
    }

    public static class NotificationID {
        /**
         * Starts at 0 and is only incremented, so the first notification uses request code 1, the
         * second 2, and so on for the life of the process.
         */
        private final static AtomicInteger counter = new AtomicInteger(0);
    }

    /**
     * IntentService target of the accept and reject buttons. It reads the userId extra, calls the
     * matching API method and cancels the notification posted under that id.
     */
    public static class NotificationActionService extends IntentService {

        private Context context;

        public NotificationActionService() {
            super(NotificationActionService.class.getSimpleName());
            context = this.getBaseContext();
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            String action = intent.getAction();
            // Assumes extras are present; the button intents built above always carry userId.
            for (String key : intent.getExtras().keySet()) {
                Log.d("NotificationAction", key + ":" + intent.getExtras().getString(key));
            }
            // REPLY_MESSAGE and FRIENDSHIP_LIST are accepted but do nothing, and any other action
            // matches no case.
            switch (action) {
                case "FRIEND_ACCEPT":
                    if (!TextUtils.isEmpty(intent.getExtras().getString("userId"))) {
                        String userId = String.valueOf(intent.getExtras().getString("userId"));
                        // Accept cancels the notification first and then posts the API call to the
                        // main thread's Handler, so the call runs on a thread with a Looper rather
                        // than on this service's worker thread.
                        NotificationManagerCompat.from(this).cancel(Integer.parseInt(userId));
                        new Handler(Looper.getMainLooper())
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        API.friendshipAccept(userId);
                                    }
                                });
                    }
                    break;
                case "FRIEND_REJECT":
                    if (!TextUtils.isEmpty(intent.getExtras().getString("userId"))) {
                        String userId = String.valueOf(intent.getExtras().getString("userId"));
                        // Reject, unlike accept, calls the API on this worker thread and cancels
                        // afterwards. The parseInt here yields the same id the notification was
                        // posted under.
                        API.friendshipReject(userId);
                        NotificationManagerCompat.from(this).cancel(Integer.parseInt(userId));
                    }
                    break;
                case "REPLY_MESSAGE":
                    break;
                case "FRIENDSHIP_LIST":
                    break;
            }
        }
    }
}
