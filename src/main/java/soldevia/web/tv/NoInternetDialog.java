/*
 * Runnable that, unless the activity is finishing, shows a non-cancelable no-connection dialog and
 * stores it in the activity's progressDialog. Try again dismisses it and, when Util.checkInternet
 * still fails and no dialog is showing, posts a new instance to the UI thread; the close button
 * ends the process with System.exit(0).
 */
package soldevia.web.tv;

import android.app.AlertDialog;
import android.content.DialogInterface;

import soldevia.web.tv.utils.Util;

class NoInternetDialog implements Runnable {

    final MainActivity activity;

    NoInternetDialog(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.str_warning);
            builder.setCancelable(false);
            builder.setMessage(R.string.str_check_internet_connection);
            builder.setPositiveButton(R.string.str_try_again, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The stored dialog is dismissed first, so the showing check below is false
                    // whenever the retry still finds no connection.
                    activity.progressDialog.dismiss();
                    if (Util.checkInternet()) {
                        activity.progressDialog.dismiss();
                    } else if (!activity.progressDialog.isShowing()) {
                        activity.runOnUiThread(new NoInternetDialog(activity));
                    }
                }
            });
            builder.setNegativeButton("Uygulamayı Kapat",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int id) {

                            System.exit(0);
                        }
                    });
            activity.progressDialog = builder.show();
        }
    }

}
