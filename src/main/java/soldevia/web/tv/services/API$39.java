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
 * Handles the video report reply by parsing it as plain ResultBase, so only the inherited fields
 * are mapped.
 */
final class API$39 extends ResponseHandler {
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
		// Null or empty replies are skipped entirely.
		if (responseObject != null && !TextUtils.isEmpty(responseObject.toString())) {
			String logTag = APIRestClient.logTag;
			new StringBuilder("videoReport: ").append(UrlProvider.getServiceUrl(1025)).append(",").append(responseObject.toString());
			Type type = new TypeToken<ResultBase>() {}.getType();
			ResultBase result = (ResultBase) new GsonBuilder().create().fromJson(responseObject.toString(), type);
			// Guards against a null parse result before it is touched.
			if (result != null) {
				result.isSuccess();
			}
		}
	}

    protected API$39() {
        super(null);
    }
}
