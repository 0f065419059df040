package soldevia.web.tv.services;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import soldevia.web.tv.events.EventSetPlaylistVideoRanks;
import soldevia.web.tv.model.result.ResultSetPlaylistVideoRanks;
import soldevia.web.tv.utils.ResponseHandler;

/**
 * Handles the playlist rank reply and posts EventSetPlaylistVideoRanks, carrying the whole result,
 * on the default EventBus.
 */
final class API$70 extends ResponseHandler {
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {
		// A null or empty reply is skipped and nothing is posted.
		if (responseObject != null && !TextUtils.isEmpty(responseObject.toString())) {
			String logTag = APIRestClient.logTag;
			new StringBuilder("setPlaylistVideoRanks : ").append(responseObject.toString());
			Type type = new TypeToken<ResultSetPlaylistVideoRanks>() {}.getType();
			ResultSetPlaylistVideoRanks result = (ResultSetPlaylistVideoRanks) new GsonBuilder().create().fromJson(responseObject.toString(), type);
			// Posts only when parsing gave a result that reports success; a failure sends no
			// event.
			if (result != null && result.isSuccess()) {
				EventBus.getDefault().post(new EventSetPlaylistVideoRanks(result));
			}
		}
	}

    protected API$70() {
        super(null);
    }
}
