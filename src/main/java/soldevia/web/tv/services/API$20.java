package soldevia.web.tv.services;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import soldevia.web.tv.events.EventBroadcastList;
import soldevia.web.tv.model.result.ResultBroadcastList;
import soldevia.web.tv.utils.ResponseHandler;
import soldevia.web.tv.utils.UrlProvider;

/**
 * Handles the broadcast list reply and posts EventBroadcastList with its items on the default
 * EventBus.
 */
final class API$20 extends ResponseHandler {
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
		// A null or empty reply is ignored, and nothing is parsed or posted.
		if (responseObject != null && !TextUtils.isEmpty(responseObject.toString())) {
			String logTag = APIRestClient.logTag;
			new StringBuilder("broadcastList: ").append(UrlProvider.getServiceUrl(1010)).append(",").append(responseObject.toString());
			Type type = new TypeToken<ResultBroadcastList>() {}.getType();
			ResultBroadcastList result = (ResultBroadcastList) new GsonBuilder().create().fromJson(responseObject.toString(), type);
			// The event goes out only when parsing gave a result and it reports success; otherwise
			// subscribers hear nothing.
			if (result != null && result.isSuccess()) {
				EventBus.getDefault().post(new EventBroadcastList(result.getItems()));
			}
		}
	}

    protected API$20() {
        super(null);
    }
}
