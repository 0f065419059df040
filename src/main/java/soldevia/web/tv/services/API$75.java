package soldevia.web.tv.services;

import android.text.TextUtils;

import cz.msebera.android.httpclient.Header;

import soldevia.web.tv.utils.ResponseHandler;

/**
 * This overload receives the raw String reply rather than JSON, and nothing is parsed.
 */
final class API$75 extends ResponseHandler {
	@Override
	public final void onSuccess(int statusCode, Header[] headers, String response) {
		// Null or empty text is skipped.
		if (response != null && !TextUtils.isEmpty(response.toString())) {
            String logTag = APIRestClient.logTag;
            new StringBuilder("EndWatch : ").append(response.toString());
        }
	}

    protected API$75() {
        super(null);
    }
}
