/*
 * Shows a conference-room login screen with an account form, a guest form, and Twitter and
 * Facebook sign-in. When a static login flag is already set, it skips the form and posts
 * EventLogin instead. Clicks call API methods directly, and the answers come back as EventBus
 * events, which this fragment handles only while started. The guest path runs checkGuestLoggedIn,
 * then either guestLogin, or guestLogout followed by guestLogin. A who-am-I event stores the
 * visitor and requests a guest access key, which is then passed on with roomName and the visitor
 * id. Activity results are routed to the Twitter button or to the Facebook callback manager.
 */
package soldevia.web.tv.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.TwitterException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.events.ConferenceEventGuestAccessKey;
import soldevia.web.tv.events.ConferenceEventShowForGuest;
import soldevia.web.tv.events.ConferenceEventWhoAmI;
import soldevia.web.tv.events.EventGuestIsLogged;
import soldevia.web.tv.events.EventGuestLogout;
import soldevia.web.tv.events.EventLogin;
import soldevia.web.tv.model.ConferenceVisitor;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.FacebookLogin;
import soldevia.web.tv.utils.TwitterCallback;
import soldevia.web.tv.utils.UrlProvider;
import soldevia.web.tv.utils.Util;

public class FragmentConferenceLogin extends Fragment {

    /**
     * These flags are static, so every instance of this fragment shares them for the life of the
     * process. onCreateView checks all three, and if any one is true it does not build the login
     * form.
     */
    public static boolean isWebTvLoggedIn = false;
    public static boolean isFacebookLoggedIn = false;
    public static boolean isTwitterLoggedIn = false;
    private static final List<String> facebookPermissions = Arrays.asList("email", "user_location");
    /**
     * Must be set before onCreateView runs, because it is copied into the Twitter callback there.
     * It is also sent with the account, Facebook and guest-key requests. It defaults to an empty
     * string.
     */
    public String roomName = "";
    private View rootView = null;
    private LayoutInflater layoutInflater;
    private ViewGroup container;
    private Button webTvLoginButton = null;
    private Button guestLoginButton = null;
    LinearLayout webTvLoginLayout;
    LinearLayout guestLoginLayout;
    LinearLayout operationButtonsLayout;
    LinearLayout generalButtonsLayout;
    EditText userNameInput;
    EditText passwordInput;
    EditText guestNameInput;
    private Button okButton;
    private Button backButton;
    private TwitterLoginButton twitterLoginButton;
    private LoginButton facebookLoginButton;
    CallbackManager callbackManager;
    /**
     * Filled by onWhoAmI. onGuestAccessKey needs its non-empty id before it will post the guest
     * show event.
     */
    private ConferenceVisitor conferenceVisitor;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            new StringBuilder("onActivityResult: resultCode:").append(resultCode).append(",requestCode:").append(requestCode)
                    .append(",\r\nintent:").append(Util.intent2String(data));
            if (data != null) {
                // Results with request code 140 go to the Twitter button, and every other code
                // goes to the Facebook callback manager. That manager is created only once the
                // Facebook button has been clicked. Results with null data are ignored.
                if (requestCode == 140) {

                    try {
                        twitterLoginButton.onActivityResult(requestCode, resultCode, data);
                    } catch (TwitterException exception) {

                    }
                } else {
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception ex) {
            // Any exception from forwarding the result is logged here and not thrown on.
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the Facebook SDK before onCreateView uses LoginManager and the Facebook
        // LoginButton.
        FacebookSdk.sdkInitialize(getContext());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        layoutInflater = inflater;
        this.container = container;
        new StringBuilder("UserLogged:").append(String.valueOf(isWebTvLoggedIn)).append(":").append(String.valueOf(isFacebookLoggedIn)).append(":")
                .append(String.valueOf(isTwitterLoggedIn));

        // The form is built only when no login flag is set. Otherwise rootView stays null, so no
        // view is returned, and the else branch announces the existing login through EventLogin.
        if (!(isWebTvLoggedIn || isFacebookLoggedIn || isTwitterLoggedIn)) {
            rootView = layoutInflater.inflate(R.layout.fragment_conference_login, this.container, false);
            webTvLoginButton = (Button) rootView.findViewById(R.id.btnLoginWithWebTV);
            guestLoginButton = (Button) rootView.findViewById(R.id.btnGuestLogin);
            okButton = (Button) rootView.findViewById(R.id.btnOk);
            backButton = (Button) rootView.findViewById(R.id.btnBack);
            webTvLoginLayout = (LinearLayout) rootView.findViewById(R.id.llLoginWebTv);
            guestLoginLayout = (LinearLayout) rootView.findViewById(R.id.llLoginGuest);
            operationButtonsLayout = (LinearLayout) rootView.findViewById(R.id.llOperationButtons);
            generalButtonsLayout = (LinearLayout) rootView.findViewById(R.id.llGeneralButtons);
            userNameInput = (EditText) rootView.findViewById(R.id.etUserName);
            passwordInput = (EditText) rootView.findViewById(R.id.etPassword);
            guestNameInput = (EditText) rootView.findViewById(R.id.etGuestName);
            twitterLoginButton = (TwitterLoginButton) rootView.findViewById(R.id.btnLoginWithTwitter);
            // The callback gets the value of roomName at this moment, so later changes to roomName
            // do not reach it.
            TwitterCallback twitterCallback = new TwitterCallback();
            twitterCallback.setRoomName(roomName);
            twitterLoginButton.setCallback(twitterCallback);
            webTvLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each form button hides the choice row and shows one form plus the OK/Back
                    // row. The OK handler decides what to do from which form is visible.
                    generalButtonsLayout.setVisibility(View.GONE);
                    webTvLoginLayout.setVisibility(View.VISIBLE);
                    operationButtonsLayout.setVisibility(View.VISIBLE);
                }
            });

            guestLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    generalButtonsLayout.setVisibility(View.GONE);
                    guestLoginLayout.setVisibility(View.VISIBLE);
                    operationButtonsLayout.setVisibility(View.VISIBLE);
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StringBuilder("llLoginWebTV visibility is ").append(webTvLoginLayout.getVisibility() == View.VISIBLE);
                    // The account form is used when its layout is visible. Any other state,
                    // including the guest form, runs the guest path.
                    if (webTvLoginLayout.getVisibility() == View.VISIBLE) {
                        HashMap<String, String> inputValues = new HashMap<>();

                        if (userNameInput.getText() != null) {
                            inputValues.put("userName", userNameInput.getText().toString());
                        }

                        if (passwordInput.getText() != null) {
                            inputValues.put("password", passwordInput.getText().toString());
                        }

                        // Username and password must both be non-empty. Otherwise a warning dialog
                        // is shown and no request is sent.
                        if (!TextUtils.isEmpty(userNameInput.getText()) && !TextUtils.isEmpty(passwordInput.getText())) {
                            API.conferenceLogin(inputValues.get("userName"), inputValues.get("password"), roomName);
                        } else {
                            Util.showDialog(getActivity(), "Uyarı!", "Tüm alanları doldurun.", "Tamam");
                        }
                    } else {
                        // An empty guest name does nothing. A non-empty one starts a chain:
                        // checkGuestLoggedIn answers with EventGuestIsLogged, which
                        // onGuestLoginStatus handles.
                        if (!TextUtils.isEmpty(guestNameInput.getText().toString())) {
                            API.checkGuestLoggedIn();
                        }
                    }
                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns to the initial choice row by hiding both forms and the OK/Back row.
                    webTvLoginLayout.setVisibility(View.GONE);
                    guestLoginLayout.setVisibility(View.GONE);
                    operationButtonsLayout.setVisibility(View.GONE);
                    generalButtonsLayout.setVisibility(View.VISIBLE);
                }
            });

            // Any earlier Facebook session is logged out each time the form is built, so the
            // button always starts a fresh login.
            LoginManager.getInstance().logOut();
            facebookLoginButton = (LoginButton) rootView.findViewById(R.id.btnSignWithFacebook);

            facebookLoginButton.setFragment(this);

            facebookLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click makes a new callback manager and registers a FacebookLogin
                    // callback on it, with the service URL and roomName. onActivityResult forwards
                    // all results whose code is not 140 to this manager.
                    callbackManager = new CallbackManagerImpl();

                    LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("email"));
                    LoginManager.getInstance().registerCallback(callbackManager, new FacebookLogin(UrlProvider.getServiceUrl(1006), roomName));

                }
            });
        } else {
            new StringBuilder("onCreateView: EventLogin:").append(isWebTvLoggedIn || isFacebookLoggedIn || isTwitterLoggedIn);
            // Sends the Application's user info together with the combined login flag, which is
            // always true in this branch.
            EventBus.getDefault().post(new EventLogin(isWebTvLoggedIn || isFacebookLoggedIn || isTwitterLoggedIn, Application.getInstance().userInfo));
        }

        return rootView;
    }

    /**
     * Forwards the key, roomName and visitor id as ConferenceEventShowForGuest, but only when
     * onWhoAmI has already stored a visitor with a non-empty id. Otherwise the key is dropped.
     */
    @Subscribe
    public void onGuestAccessKey(ConferenceEventGuestAccessKey conferenceEventGuestAccessKey) {

        if (conferenceEventGuestAccessKey != null) {
            new StringBuilder("ConferenceEventGuestConferenceKey :").append(conferenceEventGuestAccessKey.guestAccessKey);
            if (conferenceVisitor != null && !TextUtils.isEmpty(conferenceVisitor.getId())) {
                EventBus.getDefault().post(new ConferenceEventShowForGuest(conferenceEventGuestAccessKey.guestAccessKey, roomName, conferenceVisitor.getId()));
            }
        }
    }

    /**
     * If no guest session exists, logs in with the name currently typed. If one exists, logs it
     * out first, and onGuestLogout logs in again once the logout succeeds. Either way the name is
     * read from the field when the event arrives.
     */
    @Subscribe
    public void onGuestLoginStatus(EventGuestIsLogged eventGuestIsLogged) {

        if (eventGuestIsLogged != null) {
            new StringBuilder("EventGuestIsLogged :").append(eventGuestIsLogged.loggedIn);
            if (!eventGuestIsLogged.loggedIn) {
                API.guestLogin(guestNameInput.getText().toString());
            } else {
                API.guestLogout();
            }
        }
    }

    @Subscribe
    public void onGuestLogout(EventGuestLogout eventGuestLogout) {
        if (eventGuestLogout != null) {
            new StringBuilder("EventGuestLogout :").append(eventGuestLogout.success);
            // A failed logout ends the chain, so no guest login is attempted.
            if (eventGuestLogout.success) {
                API.guestLogin(guestNameInput.getText().toString());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Makes the activity window background transparent while this screen is shown, then
        // records the screen view.
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Application.getInstance().trackScreen("FragmentConferenceLogin");
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The isRegistered check avoids registering twice, which EventBus rejects with an
            // exception. The @Subscribe handlers receive events only between onStart and onStop.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Stores the visitor, then requests the guest access key for roomName. The key arrives later
     * in onGuestAccessKey, which depends on this stored visitor.
     */
    @Subscribe
    public void onWhoAmI(ConferenceEventWhoAmI conferenceEventWhoAmI) {
        if (conferenceEventWhoAmI != null) {
            conferenceVisitor = conferenceEventWhoAmI.visitor;
            new StringBuilder("ConferenceEventWhoAmI :").append(roomName);
            API.requestGuestAccessKey(roomName);
        }
    }
}
