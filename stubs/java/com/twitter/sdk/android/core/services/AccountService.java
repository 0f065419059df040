// Stand-in for Twitter Kit's AccountService (not served by any registry). verifyCredentials asks
// no server: it answers, on the main looper, with the session's own account (its id and name; no
// images).
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountService {

    private final TwitterSession session;

    public AccountService(TwitterSession session) {
        this.session = session;
    }

    /**
     * Both flags are ignored and nothing is fetched: unlike Twitter Kit, which asks Twitter, the
     * user is built from the session, with an empty image URL and no banner.
     */
    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus) {
        return new SessionUserCall(new User(session.getUserId(), session.getUserName(), "", null));
    }

    private static class SessionUserCall implements Call<User> {

        private final User user;
        private boolean executed;
        private boolean canceled;

        SessionUserCall(User user) {
            this.user = user;
        }

        /**
         * Unlike Retrofit, calling this a second time does not throw.
         */
        @Override
        public Response<User> execute() throws IOException {
            executed = true;
            return Response.success(user);
        }

        @Override
        public void enqueue(final Callback<User> callback) {
            executed = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(SessionUserCall.this, Response.success(user));
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<User> clone() {
            return new SessionUserCall(user);
        }

        @Override
        public Request request() {
            return new Request.Builder().url("https://api.twitter.com/1.1/account/verify_credentials.json").build();
        }
    }
}
