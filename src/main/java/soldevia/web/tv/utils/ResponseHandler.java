package soldevia.web.tv.utils;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the API reply handlers. A JSON object reply reaches onSuccess(int, Header[], JSONObject);
 * a reply that is not JSON reaches onSuccess(int, Header[], String), because the RFC 5179
 * compatibility mode is off. Failures are only logged.
 */
public class ResponseHandler extends JsonHttpResponseHandler {

    /**
     * The tag is kept on the handler as it is; null is allowed.
     */
    public ResponseHandler(Object tag) {
        super(false);
        setTag(tag);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Log.e("WEB.TV", "onFailure " + statusCode + ": " + errorResponse, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        Log.e("WEB.TV", "onFailure " + statusCode + ": " + errorResponse, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.e("WEB.TV", "onFailure " + statusCode + ": " + responseString, throwable);
    }
}
