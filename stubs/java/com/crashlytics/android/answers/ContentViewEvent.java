// Stand-in for Crashlytics' Answers ContentViewEvent (not served by any registry).
package com.crashlytics.android.answers;

public class ContentViewEvent {

    public ContentViewEvent putContentName(String contentName) {
        return this;
    }

    public ContentViewEvent putContentType(String contentType) {
        return this;
    }
}
