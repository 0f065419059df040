package soldevia.web.tv;

import android.widget.EditText;
import android.widget.TextView;

/**
 * Signing in as a user does it: the drawer's login row, the login form, the login button; done
 * once the drawer shows the user's name.
 */
public final class SignIn {

    private SignIn() {
    }

    public static void openForm(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.lyUserLogin).performClick();
        AppStart.waitFor(() -> activity.findViewById(R.id.btnLogin) != null);
    }

    public static void submit(MainActivity activity, String userName, String password) {
        ((EditText) activity.findViewById(R.id.etEmailOrUserName)).setText(userName);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
    }

    /** The site's sign-in with a seed account, on the started app. */
    public static MainActivity as(MainActivity activity, String userName, String password, String fullName) throws Exception {
        openForm(activity);
        submit(activity, userName, password);
        TextView name = activity.findViewById(R.id.tvMenuUserName);
        AppStart.waitFor(() -> fullName.contentEquals(name.getText()));
        return activity;
    }

    public static MainActivity asDemo(MainActivity activity) throws Exception {
        return as(activity, "demo", "demo1234", "Deniz Yılmaz");
    }
}
