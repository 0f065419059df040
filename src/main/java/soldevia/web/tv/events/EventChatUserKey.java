/*
 * Pairs a user key string with a ChatSystemMessage; both are public and set together by the single
 * constructor.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.ChatSystemMessage;

public class EventChatUserKey {
    public ChatSystemMessage systemMessage;
    public String userKey;

    public EventChatUserKey(String userKey, ChatSystemMessage chatSystemMessage) {
        this.userKey = userKey;
        this.systemMessage = chatSystemMessage;
    }
}
