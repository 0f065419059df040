/*
 * Facebook login callback that turns a successful login into a backend login. onSuccess makes the
 * returned token the SDK's current token, logs it and the granted and denied permissions, then, if
 * the token string is non-empty, sends an asynchronous Graph me request. Its callback builds a
 * string map of name, id, e-mail, user name, token and picture URL and hands it with the room name
 * to API.loginWithFacebook. Cancellation does nothing and errors are only logged.
 */
package soldevia.web.tv.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import soldevia.web.tv.services.API;

public class FacebookLogin implements FacebookCallback<LoginResult> {

    private String URL_SERVICE = null;
    private AccessToken accessToken = null;
    private String strAccessToken;

    public FacebookLogin(String URL_SERVICE) {
        this.URL_SERVICE = URL_SERVICE;
    }

    /**
     * Stays empty when the one-argument constructor is used; forwarded unchanged to
     * API.loginWithFacebook.
     */
    private String roomName = "";

    public FacebookLogin(String URL_SERVICE, String roomName) {
        this.URL_SERVICE = URL_SERVICE;
        this.roomName = roomName;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException exception) {
        Log.e("FacebookLogin", "onError: ".concat(String.valueOf(exception.getLocalizedMessage())), exception);
    }

    @Override
    public void onSuccess(final LoginResult loginResult) {

        // Makes later AccessToken.getCurrentAccessToken calls, such as the log below, return this
        // login's token.
        AccessToken.setCurrentAccessToken(loginResult.getAccessToken());

        Log.e("FacebookLogin","");

        "accessToken ".concat(String.valueOf(loginResult.getAccessToken()));
        Log.e("FacebookLogin","Token\t<hidden>");
        Log.e("FacebookLogin","Token2\t" + AccessToken.getCurrentAccessToken());


        Log.e("FacebookLogin","PermisionGranted\t" + loginResult.getRecentlyGrantedPermissions());
        Log.e("FacebookLogin","PermisionDenied\t" + loginResult.getRecentlyDeniedPermissions());

        Log.e("FacebookLogin","");

        accessToken = loginResult.getAccessToken();
        strAccessToken = accessToken.getToken();

        // With an empty token no profile request is made, so no backend login happens.
        if (!TextUtils.isEmpty(loginResult.getAccessToken().getToken())) {
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                            Log.e("FacebookLogin","");
                            Log.e("FacebookLogin",response.toString());
                            Log.e("FacebookLogin","");
                            // A null object means the request returned no profile data; the
                            // response was logged above and the login stops here.
                            if (jsonObject == null) {
                                return;
                            }
                            try {
                                String data = jsonObject.toString();
                                String token = UUID.randomUUID().toString();

                                HashMap<String, String> map = new HashMap();
                                // getString throws JSONException when name or id is absent, which
                                // the catch below turns into a log line and no login; optString
                                // gives an empty string instead.
                                map.put("fullName", jsonObject.getString("name"));
                                map.put("fbId", jsonObject.getString("id"));
                                map.put("email", jsonObject.optString("email"));
                                map.put("accessToken", loginResult.getAccessToken().getToken());

                                // Accounts without an e-mail get a generated address
                                if (jsonObject.optString("email") != null && !TextUtils.isEmpty(jsonObject.optString("email"))) {
                                    map.put("email", jsonObject.getString("email"));
                                    map.put("userName", "fb_" + jsonObject.getString("id"));
                                } else {
                                    map.put("email", "fb_" + jsonObject.getString("id") + "@streamapp.example");
                                    map.put("userName", "fb_" + jsonObject.getString("id"));
                                }

                                // getJSONObject throws rather than returning null when picture or
                                // data is missing, so such a response also ends in the catch;
                                // profileImage is set only for a non-empty URL.
                                if (jsonObject.getJSONObject("picture") != null) {

                                    JSONObject profileObject = jsonObject.getJSONObject("picture").getJSONObject("data");
                                    if (profileObject != null &&  profileObject.getString("url")!=null && !TextUtils.isEmpty(profileObject.getString("url")))
                                        map.put("profileImage", profileObject.getString("url"));

                                }

                                "onCompleted: ".concat(String.valueOf(map));
                                API.loginWithFacebook(map, roomName);

                            } catch (JSONException jSONException) {
                                Log.e("STREAMAPP", "onCompleted: ".concat(String.valueOf(jSONException.getLocalizedMessage())), jSONException);
                            }
                        }
                    }
            );

            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email,picture.type(large),cover.type(large)");

            request.setParameters(parameters);
            // The request runs in the background, so onSuccess returns before the profile arrives
            // and the backend login happens later in onCompleted.
            request.executeAsync();
        }
    }
}
