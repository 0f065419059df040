// Stand-in for Crashlytics' Answers ContentViewEvent (not served by any registry).
package com.crashlytics.android.answers;

public class ContentViewEvent {

    private String contentName;
    private String contentType;

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public ContentViewEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }
}
