/*
 * Opens Util's logout dialog on click; the view's context must be an Activity.
 */
package soldevia.web.tv.utils;

import android.app.Activity;
import android.view.View;

public class LogoutApp implements View.OnClickListener {

    @Override
    public void onClick(View view) {

        Util.createLogoutDialog((Activity) view.getContext());
    }
}
