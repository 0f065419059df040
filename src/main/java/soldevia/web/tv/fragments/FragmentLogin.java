/*
 * Builds the sign-in screen unless a login flag is already set. When any of the three static flags
 * is true, onCreateView posts EventLogin with the application's stored user info and returns no
 * view. Otherwise it inflates a form that offers name-and-password login through
 * API.loginWithWebTv, Twitter login through TwitterLoginButton and Facebook login through
 * LoginManager. Results from the Twitter and Facebook screens come back through onActivityResult,
 * which routes them by request code. onCreate initializes the Facebook SDK before any of this
 * runs.
 */
package soldevia.web.tv.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.TwitterException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventLogin;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.FacebookLogin;
import soldevia.web.tv.utils.MainMenuClickListener;
import soldevia.web.tv.utils.TwitterCallback;
import soldevia.web.tv.utils.UrlProvider;
import soldevia.web.tv.utils.Util;

public class FragmentLogin extends Fragment {

    private LayoutInflater layoutInflater = null;
    private ViewGroup container = null;
    private Button loginButton = null;
    private LoginButton facebookLoginButton;
    /**
     * Replaced by a new manager on each Facebook button click; onActivityResult hands every result
     * that is not for Twitter to it.
     */
    CallbackManager callbackManager;
    private TwitterLoginButton twitterLoginButton = null;
    private TextView forgotPasswordView = null, signUpView = null;
    private final TwitterAuthClient twitterCallback = null;

    private View rootView = null;
    private int twitterRequestCode = 100;
    /**
     * Static, so the flags are shared by every instance and outlive the fragment; onCreateView
     * checks them each time its view is created.
     */
    public static boolean emailLoggedIn = false, facebookLoggedIn = false, twitterLoggedIn = false;
    EditText userNameField, passwordField;
    private static final List<String> permissions = Arrays.asList("email", "user_location");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(
                android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        this.layoutInflater = inflater;
        this.container = container;

        new StringBuilder().append("UserLogged:").append(String.valueOf(FragmentLogin.emailLoggedIn)).append(":").append(String.valueOf(FragmentLogin.facebookLoggedIn)).append(":").append(String.valueOf(FragmentLogin.twitterLoggedIn));
        if (emailLoggedIn || facebookLoggedIn || twitterLoggedIn) {
            new StringBuilder().append("onCreateView: EventLogin:").append(emailLoggedIn || facebookLoggedIn || twitterLoggedIn);
            // The condition already holds in this branch, so the event always carries true.
            EventBus.getDefault().post(new EventLogin(emailLoggedIn || facebookLoggedIn || twitterLoggedIn, Application.getInstance().userInfo));
        } else {

            this.rootView = inflater.inflate(R.layout.fragment_login, container, false);
            loginButton = rootView.findViewById(R.id.btnLogin);
            userNameField = rootView.findViewById(R.id.etEmailOrUserName);
            passwordField = rootView.findViewById(R.id.etPassword);
            forgotPasswordView = rootView.findViewById(R.id.tvForgotPassword);
            // OR-ing in the underline flag keeps the paint flags the view already had.
            forgotPasswordView.setPaintFlags(forgotPasswordView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            signUpView = rootView.findViewById(R.id.tvSignUp);
            signUpView.setPaintFlags(signUpView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            twitterLoginButton = this.rootView.findViewById(R.id.btnLoginWithTwitter);
            twitterLoginButton.setCallback(new TwitterCallback());

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> userInfo = new HashMap<>();
                    if (userNameField.getText() != null)
                        userInfo.put("userName", userNameField.getText().toString());
                    if (passwordField.getText() != null)
                        userInfo.put("password", passwordField.getText().toString());
                    // TextUtils.isEmpty is true only for null or zero length, so whitespace-only
                    // input passes and is sent; with either field empty, a dialog is shown and no
                    // request is made.
                    if (TextUtils.isEmpty(userNameField.getText()) || TextUtils.isEmpty(passwordField.getText())) {
                        Util.showDialog(getActivity(), "Uyarı!", "Tüm alanları doldurun.", "Tamam");
                    } else {
                        // The third argument is passed as an empty string; nothing is returned to
                        // this listener.
                        API.loginWithWebTv(userInfo.get("userName"), userInfo.get("password"), "");
                    }
                }
            });

            // Both links open their target through MainMenuClickListener with the host cast to
            // MainActivity, so any other host fails here with a ClassCastException; the
            // forgot-password link opens FragmentMain.
            forgotPasswordView.setOnClickListener(new MainMenuClickListener((MainActivity) getActivity(), new FragmentMain()));
            signUpView.setOnClickListener(new MainMenuClickListener((MainActivity) getActivity(), new FragmentRegister()));

            // Any existing Facebook session is ended each time the form is built, so the user has
            // to sign in again.
            LoginManager.getInstance().logOut();
            facebookLoginButton = (LoginButton) rootView.findViewById(R.id.btnSignWithFacebook);
            // Ties the button to this fragment so the Facebook login screen reports back to this
            // fragment's onActivityResult.
            facebookLoginButton.setFragment(this);
            facebookLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click creates a new callback manager, asks only for the email read
                    // permission, and registers on that manager a FacebookLogin callback built
                    // from UrlProvider.getServiceUrl(1006).
                    callbackManager = new CallbackManagerImpl();
                    LoginManager.getInstance().logInWithReadPermissions(FragmentLogin.this, Arrays.asList("email"));
                    LoginManager.getInstance().registerCallback(callbackManager, new FacebookLogin(UrlProvider.getServiceUrl(1006)));
                }

            });
            // The key listener receives keys only while the view has focus, so the root is made
            // focusable and is given focus.
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back pops the fragment manager's back stack and returns true, so the key
                        // is consumed here.
                        getFragmentManager().popBackStack();
                        return true;
                    }
                    return false;
                }
            });
        }
        // Null when a login flag was set, because no layout is inflated in that branch.
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            new StringBuilder().append("onActivityResult: resultCode:").append(resultCode).append(",requestCode:").append(requestCode).append(",\r\nintent:").append(Util.intent2String(data));
            // Results that carry no Intent are ignored.
            if (data != null) {
                // Request code 140 goes to the Twitter button, and a TwitterException it throws is
                // swallowed.
                if (requestCode == 140)

                {
                    try {
                        twitterLoginButton.onActivityResult(requestCode, resultCode, data);
                        return;
                    } catch (TwitterException twitterException) {
                    }
                } else {
                    // Every other code goes to the Facebook callback manager; if that call throws,
                    // the outer catch logs it.
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                    return;
                }
            }
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Application.getInstance().trackScreen("FragmentLogin");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the Facebook SDK before onCreateView uses LoginManager or the LoginButton.
        FacebookSdk.sdkInitialize(getContext());
    }

}
