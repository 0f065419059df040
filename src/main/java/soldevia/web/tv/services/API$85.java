package soldevia.web.tv.services;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONObject;

import soldevia.web.tv.model.result.ResultBase;
import soldevia.web.tv.utils.ResponseHandler;
import soldevia.web.tv.utils.UrlProvider;

/**
 * Handles the version check reply by parsing it as ResultBase. It posts no event and returns
 * nothing.
 */
final class API$85 extends ResponseHandler {
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
		// Null or empty replies are ignored before parsing.
		if (responseObject != null && !TextUtils.isEmpty(responseObject.toString())) {
			String logTag = APIRestClient.logTag;
			new StringBuilder("checkAppVersion: ").append(UrlProvider.getServiceUrl(1090)).append(",").append(responseObject.toString());
			Type type = new TypeToken<ResultBase>() {}.getType();
			ResultBase result = (ResultBase) new GsonBuilder().create().fromJson(responseObject.toString(), type);
			// Reads getVideoId only after confirming that parsing gave a non-null result.
			if (result != null) {
				new StringBuilder("videoId : ").append(result.getVideoId());
			}
		}
	}

    protected API$85() {
        super(null);
    }
}
