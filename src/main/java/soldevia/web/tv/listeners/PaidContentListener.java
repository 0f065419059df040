/*
 * Sends a signed-in user to an external payment page: buyContent joins the push token, device id,
 * price details and user id into a query string, appends it to the mobile payment address and
 * opens it with an ACTION_VIEW intent. Signed-out users get the login prompt instead.
 */
package soldevia.web.tv.listeners;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.model.PriceInfo;
import soldevia.web.tv.utils.UrlProvider;
import soldevia.web.tv.utils.Util;

public class PaidContentListener implements PaidContentInterface {

    public PaidContentListener() {
    }

    @Override
    public void buyContent(PriceInfo priceInfo) {
        try {
            // Only the loggedIn flag is checked, yet userInfo is read below, so it must be set
            // whenever the flag is true.
            if (Application.getInstance().loggedIn) {
                String params = "token=" + FirebaseInstanceId.getInstance().getToken() +
                        "&deviceId=" + Util.getUDID(MainActivity.getAppContext()) +
                        "&type=" + priceInfo.getType().getValue() +
                        "&typeId=" + priceInfo.getTypeId() +
                        "&paymentType=" + priceInfo.getPaymentType().getValue() +
                        "&paymentTypeNumber=" + priceInfo.getPaymentTypeNumber() +
                        "&userId=" + Application.getInstance().userInfo.getUserId();
                String url = UrlProvider.mobilePayment + "?" + params;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                MainActivity.getInstance().startActivity(intent);
            } else {
                MainActivity.showLoginRequired();
            }
        } catch (Exception e) {
            // Failures, such as no app handling the intent, are only logged and the user sees
            // nothing.
            Log.e("WEB.TV", "Exception:" + e.getLocalizedMessage(), e);
        }
    }

}
