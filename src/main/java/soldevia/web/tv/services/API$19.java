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
 * Handles the JSON reply for broadcasts by category and posts EventBroadcastList on the default
 * EventBus.
 */
final class API$19 extends ResponseHandler {
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
		// A null or empty reply is skipped before parsing, so no event follows it.
		if (responseObject != null && !TextUtils.isEmpty(responseObject.toString())) {
			String logTag = APIRestClient.logTag;
			new StringBuilder("broadcastListByCategory: ").append(UrlProvider.getServiceUrl(1012)).append(",").append(responseObject.toString());
			Type type = new TypeToken<ResultBroadcastList>() {}.getType();
			ResultBroadcastList result = (ResultBroadcastList) new GsonBuilder().create().fromJson(responseObject.toString(), type);
			// Only a parsed, successful result is posted. A failure produces no event, so
			// listeners get nothing for it.
			if (result != null && result.isSuccess()) {
				EventBus.getDefault().post(new EventBroadcastList(result.getItems()));
			}
		}
	}

    protected API$19() {
        super(null);
    }
}
