package soldevia.web.tv.model;

/**
 * A conference room's chat entry: the same "updatechat" shape as a live stream's chat.
 */
public class ConferenceChatMessageItem extends ChatMessageItem {
}
