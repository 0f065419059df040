package soldevia.web.tv.services;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONObject;

import soldevia.web.tv.model.result.ResultSubscribeChannel;
import soldevia.web.tv.utils.ResponseHandler;
import soldevia.web.tv.utils.UrlProvider;

/**
 * Handles the channel subscribe reply. It parses into ResultSubscribeChannel but posts no event
 * and returns nothing.
 */
final class API$29 extends ResponseHandler {
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
		// Null or empty replies are dropped before any parsing.
		if (responseObject != null && !TextUtils.isEmpty(responseObject.toString())) {
			String logTag = APIRestClient.logTag;
			new StringBuilder("channelSubscribe: ").append(UrlProvider.getServiceUrl(1013)).append(",").append(responseObject.toString());
			Type type = new TypeToken<ResultSubscribeChannel>() {}.getType();
			ResultSubscribeChannel result = (ResultSubscribeChannel) new GsonBuilder().create().fromJson(responseObject.toString(), type);
			// Guards against Gson returning null before the result is touched.
			if (result != null) {
				result.isSuccess();
			}
		}
	}

    protected API$29() {
        super(null);
    }
}
