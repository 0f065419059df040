package soldevia.web.tv.services;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONObject;

import soldevia.web.tv.model.result.ResultReportTypeList;
import soldevia.web.tv.utils.ResponseHandler;
import soldevia.web.tv.utils.UrlProvider;

/**
 * Handles the report type list reply. It parses into ResultReportTypeList but posts no event and
 * returns nothing.
 */
final class API$50 extends ResponseHandler {
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
		// A null or empty reply is ignored before parsing.
		if (responseObject != null && !TextUtils.isEmpty(responseObject.toString())) {
			String logTag = APIRestClient.logTag;
			new StringBuilder("reportTypeList: ").append(UrlProvider.getServiceUrl(1023)).append(",").append(responseObject.toString());
			Type type = new TypeToken<ResultReportTypeList>() {}.getType();
			ResultReportTypeList result = (ResultReportTypeList) new GsonBuilder().create().fromJson(responseObject.toString(), type);
			// Guards against Gson returning null before the result is touched.
			if (result != null) {
				result.isSuccess();
			}
		}
	}

    protected API$50() {
        super(null);
    }
}
