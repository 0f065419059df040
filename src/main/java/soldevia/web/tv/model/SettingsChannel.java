/*
 * Channel settings that Gson reads from JSON: category, full name, language, mode, privacy and
 * chat. Two fields share the ChannelLanguage type but come from different keys, "languageId" and
 * "channelLanguage", so each holds its own parsed value. Only the language name has a setter;
 * every other field keeps what was parsed.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class SettingsChannel {
    @SerializedName("categoryId")
    private String categoryId;
    @SerializedName("categoryName")
    private String categoryName;
    @SerializedName("channelFullName")
    private String channelFullName;
    @SerializedName("languageId")
    private ChannelLanguage channelLanguageId;
    @SerializedName("channelLanguage")
    private ChannelLanguage channelLanguageName;
    @SerializedName("channelMode")
    private ChannelMode channelMode;
    @SerializedName("channelPrivacy")
    private ChannelPrivacy channelPrivacy;
    /**
     * Chat arrives as a raw string rather than an enum, so callers interpret its value themselves.
     */
    @SerializedName("chat")
    private String chat;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getChannelFullName() {
        return channelFullName;
    }

    public ChannelLanguage getChannelLanguageId() {
        return channelLanguageId;
    }

    public ChannelLanguage getChannelLanguageName() {
        return channelLanguageName;
    }

    public ChannelMode getChannelMode() {
        return channelMode;
    }

    public ChannelPrivacy getChannelPrivacy() {
        return channelPrivacy;
    }

    public String getChat() {
        return chat;
    }

    public void setChannelLanguageName(ChannelLanguage channelLanguageName) {
        this.channelLanguageName = channelLanguageName;
    }
}
