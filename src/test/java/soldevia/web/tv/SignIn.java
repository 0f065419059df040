package soldevia.web.tv;

import android.widget.EditText;

/** Signs in through the drawer's login row and FragmentLogin's form, as a user does. */
final class SignIn {

    private SignIn() {
    }

    static void as(MainActivity activity, String userName, String password) throws InterruptedException {
        activity.findViewById(R.id.lyUserLogin).performClick();
        AppStart.waitFor(() -> activity.findViewById(R.id.btnLogin) != null);
        ((EditText) activity.findViewById(R.id.etEmailOrUserName)).setText(userName);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        AppStart.waitFor(() -> Application.getSessionManager().isLoggedIn() && activity.findViewById(R.id.btnLogin) == null);
    }
}
