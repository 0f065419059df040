/*
 * Runs the sign-up screen: a form for full name, email, password and confirmation with a terms
 * checkbox, plus Facebook and Twitter login buttons. The sign-up button validates the form and
 * gathers every problem into one dialog. If the form passes, it sends the form data straight to
 * API.registerWithWebTv or, without the phone-state permission, inside an EventCheckPermission.
 * Social logins come back through onActivityResult, which forwards results to the Twitter button
 * and the Facebook callback manager. A successful EventLogin received while started saves the
 * session and adds FragmentMain to the hosting MainActivity.
 */
package soldevia.web.tv.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.TwitterException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Arrays;
import java.util.HashMap;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventCheckPermission;
import soldevia.web.tv.events.EventLogin;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.FacebookLogin;
import soldevia.web.tv.utils.TwitterCallback;
import soldevia.web.tv.utils.UrlProvider;
import soldevia.web.tv.utils.Util;

public class FragmentRegister extends Fragment {
    private Button signUpButton;
    private TextView forgotPasswordView;
    private LayoutInflater inflater;
    private ViewGroup container;
    private TextView signUpView;
    EditText fullNameEdit,emailEdit, passwordEdit, passwordConfirmEdit;
    private boolean initialized = false;
    private View rootView = null;
    /**
     * These three flags start false; while all are false, onCreateView builds the form, otherwise
     * it posts an EventLogin instead.
     */
    private boolean hasSession = false;
    private boolean hasFacebookSession = false;
    private boolean hasTwitterSession = false;
    /**
     * Created twice in onCreateView. The second instance is the one the Facebook click handler and
     * onActivityResult use, since both read the field when they run.
     */
    CallbackManager facebookCallbackManager;
    LoginButton facebookButton;
    private TwitterLoginButton twitterButton;
    private CheckBox termsCheckBox,  newsCheckBox;
    /**
     * These mirror the checkboxes on each click; the sign-up check reads termsCheckBox directly
     * rather than termsAccepted.
     */
    boolean termsAccepted;
    boolean newsSubscribed;
    /**
     * Rebuilt from empty on each sign-up click, one line per problem; a non-empty value makes the
     * dialog appear.
     */
    String errorMessage;
    AlertDialog.Builder errorDialogBuilder;

    /**
     * Only results with non-null data are passed on. Request code 140 also goes to the Twitter
     * button, and any TwitterException thrown there is ignored. Every non-null result then goes
     * to the Facebook callback manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // An exception from either SDK is logged under "WEB.TV" instead of leaving
        // onActivityResult.
        try
        {
            // Pass the activity result back to the Twitter and Facebook SDKs
            new StringBuilder("onActivityResult: resultCode:").append(resultCode).append(",requestCode:").append(requestCode)
                    .append(",\r\nintent:").append(Util.intent2String(data));
            if(data!=null ) {
                if (requestCode == 140) {
                    try {
                        twitterButton.onActivityResult(requestCode, resultCode, data);
                    } catch (TwitterException ex) {

                    }
                }

                facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }catch (Exception ex)
        {
            Log.e("WEB.TV",ex.getLocalizedMessage(),ex);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is set up before onCreateView inflates its LoginButton; onCreateView
        // repeats it with the application context.
        FacebookSdk.sdkInitialize(getContext());


    }


    @Override
    public View onCreateView(LayoutInflater inflater,final ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.inflater = inflater;
        this.container = container;
        FacebookSdk.sdkInitialize(Application.getAppContext());

        // Set up the login form.
        facebookCallbackManager=new CallbackManagerImpl();
        // With any flag set, nothing is inflated and rootView is returned as it stands, null
        // unless an earlier onCreateView built it.
        if (!hasSession && !hasFacebookSession && !hasTwitterSession) {

            rootView = inflater.inflate(R.layout.fragment_register, container, false);

            signUpButton = (Button) rootView.findViewById(R.id.btnSignUp);
            fullNameEdit = (EditText) rootView.findViewById(R.id.etFullname);
            emailEdit = (EditText) rootView.findViewById(R.id.etEmailOrUserName);
            passwordEdit = (EditText) rootView.findViewById(R.id.etPassword);
            passwordConfirmEdit = (EditText) rootView.findViewById(R.id.etPasswordConfirm);
            forgotPasswordView = (TextView) rootView.findViewById(R.id.tvForgotPassword);
            termsCheckBox=(CheckBox)rootView.findViewById(R.id.cbUseTerm);
            newsCheckBox=(CheckBox)rootView.findViewById(R.id.cbSubscribeNews);
            signUpView = (TextView) rootView.findViewById(R.id.tvSignUp);
            facebookButton=(LoginButton)rootView.findViewById(R.id.btnSignWithFacebook);
            twitterButton = (TwitterLoginButton) rootView.findViewById(R.id.btnSignWithTwitter);
            // TwitterCallback gets the Twitter login outcome once onActivityResult passes the
            // result to this button.
            twitterButton.setCallback(new TwitterCallback());


            // Signs out any current Facebook user so the button starts a new login.
            LoginManager.getInstance().logOut();

            facebookButton.setFragment(this);
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks only for the "email" read permission; the result of the login screen
                    // returns through onActivityResult.
                    LoginManager.getInstance().logInWithReadPermissions(FragmentRegister.this, Arrays.asList("email"));
                    final FacebookLogin facebookCallback=new FacebookLogin(UrlProvider.getServiceUrl(1002));
                    // Each click registers the callback again on the manager the field holds at
                    // that moment.
                    facebookButton.registerCallback(facebookCallbackManager,facebookCallback);
                }
            });

            facebookCallbackManager = new CallbackManagerImpl();

            termsCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    termsAccepted=(boolean)((CheckBox)v).isChecked();
                }
            });

            newsCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsSubscribed=(boolean)((CheckBox)v).isChecked();
                }
            });
            signUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: an empty full name with the terms box unticked gives two lines, the
                    // full-name message and then the checkbox's own label, and no request is sent.
                    errorMessage="";
                    if(TextUtils.isEmpty(fullNameEdit.getText().toString()))
                        errorMessage+=getString(R.string.str_full_name_empty)+"\n";
                    if(TextUtils.isEmpty(emailEdit.getText().toString()))
                        errorMessage+=getString(R.string.str_email_empty)+"\n";

                    if(TextUtils.isEmpty(passwordEdit.getText().toString()))
                        errorMessage+=getString(R.string.str_password_empty)+"\n";
                    // An empty confirmation adds the same message as an empty password, so two
                    // empty fields show it twice.
                    if(TextUtils.isEmpty(passwordConfirmEdit.getText().toString()))
                        errorMessage+=getString(R.string.str_password_empty)+"\n";
                    if(!termsCheckBox.isChecked())
                        errorMessage+=termsCheckBox.getText()+"\n";


                    // Passwords are compared only once the terms box is ticked and
                    // Util.isNullorEmpty passes for all four fields.
                    if (termsCheckBox.isChecked() && !Util.isNullorEmpty(emailEdit) && !Util.isNullorEmpty(fullNameEdit) && !Util.isNullorEmpty(passwordEdit) && !Util.isNullorEmpty(passwordConfirmEdit)) {
                        if (passwordEdit.getText().toString().equals(passwordConfirmEdit.getText().toString())) {
                            HashMap<String,String> params =new HashMap<>();
                            params.put("email", emailEdit.getText().toString());
                            // The full-name field is sent under the key userName.
                            params.put("userName", fullNameEdit.getText().toString());
                            params.put("password", passwordEdit.getText().toString());

                            // READ_PHONE_STATE picks the route; without it the params travel in an
                            // EventCheckPermission to whichever subscriber handles that event.
                            boolean phoneState = android.support.v4.content.ContextCompat.checkSelfPermission(Application.getInstance().getApplicationContext(),
                                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                            if(phoneState)
                                API.registerWithWebTv(params);
                            else
                                EventBus.getDefault().post(new EventCheckPermission(6, params));
                        } else {
                            // A mismatch adds one line, so the dialog below shows it.
                            errorMessage+=getString(R.string.str_passwords_not_equals)+"\n";
                        }
                    }

                    // When the form passes, errorMessage stays empty and no dialog appears.
                    if (errorMessage.length() > 0) {
                        errorDialogBuilder = new AlertDialog.Builder(getActivity());
                        errorDialogBuilder.setMessage(errorMessage);
                        errorDialogBuilder.setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK only closes the dialog; the form keeps what was typed.
                                dialog.cancel();
                            }
                        });
                        errorDialogBuilder.create().show();
                    }
                }
            });


        } else {
            // The success flag is true here, because this branch is reached only with one of the
            // three flags set.
            EventBus.getDefault().post(new EventLogin((hasSession || hasFacebookSession || hasTwitterSession), Application.getInstance().userInfo));
        }



        return rootView;
    }

    @Subscribe
    public void onLoginEvent(EventLogin event) {
        new StringBuilder("FragmentRegister:").append(event.success);
        if (event.success) {
            // Saves the user under the "userSession" key, then adds FragmentMain; the cast needs
            // the host activity to be MainActivity. A failed login changes nothing here.
            Application.getInstance().getSessionManager().createLoginSession("userSession", event.user);
            ((MainActivity) getActivity()).addFragmentIfAbsent(new FragmentMain());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen as "FragmentRegister" each time it comes to the front.
        Application.getInstance().trackScreen("FragmentRegister");
    }
    @Override
    public void onStart() {
        super.onStart();
        try {
            // The guard avoids registering twice, which EventBus would reject; any failure is only
            // logged.
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }catch (Exception ex){
            Log.e("WEB.TV",ex.getLocalizedMessage(),ex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // After this, onLoginEvent receives nothing until the next onStart.
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);
        }
    }


}
