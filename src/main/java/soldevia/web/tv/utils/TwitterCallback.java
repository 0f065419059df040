/*
 * Carries a Twitter sign-in result on to this app's login. success hands the session to
 * twitterLogin, which asks Twitter for the account's profile. When the profile arrives, it builds
 * a map of name, image URLs, Twitter id, token, secret and a derived email. If READ_PHONE_STATE is
 * already granted, the map goes to API.loginWithTwitter together with the room name; otherwise it
 * is posted on EventBus in an EventCheckPermission. Both failure callbacks do nothing.
 */
package soldevia.web.tv.utils;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import retrofit2.Call;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.events.EventCheckPermission;
import soldevia.web.tv.services.API;

public class TwitterCallback extends Callback<TwitterSession> {

    /**
     * This is read only inside the asynchronous profile callback. setRoomName must therefore run
     * before that callback fires, and the value is taken when the callback runs, not when the
     * login starts.
     */
    private String roomName = "";

    public TwitterCallback() {
    }

    public void setRoomName(String room) {
        roomName = room;
    }

    @Override
    public void success(Result<TwitterSession> result) {

        twitterLogin(result);
    }

    /**
     * A sign-in failure is dropped: API is not called and no event is posted.
     */
    @Override
    public void failure(TwitterException exception) {
    }

    public void twitterLogin(Result<TwitterSession> result) {
        // final lets the inner callback read the session's user id and auth token later.
        final TwitterSession session = result.data;

        // This only builds the request; it runs when enqueue is called below.
        Call<com.twitter.sdk.android.core.models.User> user =
                Twitter.getInstance().core.getApiClient(session).getAccountService().verifyCredentials(true, true);

        new StringBuilder().append("getUserName-->").append(session.getUserName()).append("getUserId-->").append(session.getUserId()).toString();

        user.enqueue(new com.twitter.sdk.android.core.Callback<com.twitter.sdk.android.core.models.User>() {
            @Override
            public void success(Result<com.twitter.sdk.android.core.models.User> result) {
                com.twitter.sdk.android.core.models.User userResult = result.data;

                new StringBuilder().append("success:user  ").append(userResult.name).append(",").append(userResult.id).toString();

                String photoUrlNormalSize = userResult.profileImageUrl;
                // Removes every "_normal" from the image URL, e.g. ".../photo_normal.jpg" becomes
                // ".../photo.jpg". A null profileImageUrl throws here.
                String photoUrlBiggerSize = photoUrlNormalSize.replace("_normal", "");

                // The cast requires the session's token to be a TwitterAuthToken; its token and
                // secret go into the map below.
                TwitterAuthToken authToken = (TwitterAuthToken) session.getAuthToken();
                String token = authToken.token;
                String secret = authToken.secret;

                HashMap<String, String> map = new HashMap<>();
                map.put("fullName", userResult.name);
                map.put("profileImage", photoUrlBiggerSize);
                map.put("profileBanner", userResult.profileBannerUrl);

                new StringBuilder().append("success:user profileBannerUrl").append(userResult.profileBannerUrl).toString();

                if (!TextUtils.isEmpty(String.valueOf(session.getUserId()))) {
                    map.put("twitterId", String.valueOf(session.getUserId()));
                    new StringBuilder().append("twitterId: ").append(String.valueOf(session.getUserId())).toString();
                }

                if (!TextUtils.isEmpty(String.valueOf(token))) {
                    map.put("twitterToken", String.valueOf(token));
                    new StringBuilder().append("twitterToken: ").append(String.valueOf(token)).toString();
                }

                if (!TextUtils.isEmpty(String.valueOf(secret))) {
                    map.put("twitterTokenSecret", String.valueOf(secret));
                    new StringBuilder().append("twitterTokenSecret: ").append(String.valueOf(secret)).toString();
                }

                //Check permission
                boolean needPermission = ContextCompat.checkSelfPermission(Application.getInstance().getApplicationContext(),
                        android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

                String email = "appTwitterUser" + String.valueOf(session.getUserId() + "@mail.example");
                map.put("email", email);

                new StringBuilder().append("TwitterCallBack roomName : ").append(roomName).toString();

                // needPermission is true when READ_PHONE_STATE is already granted; the name reads
                // the other way. In that case the room is roomName, or "" if roomName is null or
                // empty. Otherwise the map travels in EventCheckPermission with code 5, and
                // whichever EventBus subscriber takes that event handles it.
                if (needPermission)
                    API.loginWithTwitter(map, !TextUtils.isEmpty(roomName) ? roomName : "");
                else
                    EventBus.getDefault().post(new EventCheckPermission(5, map));
            }

            // A failed profile lookup is also ignored, so nothing is sent and no event fires.
            @Override
            public void failure(TwitterException exception) {
            }
        });
    }
}
