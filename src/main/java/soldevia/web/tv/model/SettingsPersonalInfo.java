/*
 * Read-only set of free-text profile answers, covering activities, interests and favourites across
 * several media. Gson fills them from JSON keys spelled the same as the field names. Each field is
 * a plain String, so a list arrives as whatever single text the server sends, and each is null
 * when its key is absent. There are no setters, so values change only when the object is
 * deserialised again.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class SettingsPersonalInfo {

    @SerializedName(value = "activities")
    private String activities;

    @SerializedName(value = "favoriteBooks")
    private String favoriteBooks;

    @SerializedName(value = "favoriteChannels")
    private String favoriteChannels;

    @SerializedName(value = "favoriteFilms")
    private String favoriteFilms;

    @SerializedName(value = "favoriteGames")
    private String favoriteGames;

    @SerializedName(value = "favoriteMusic")
    private String favoriteMusic;

    @SerializedName(value = "favoriteSports")
    private String favoriteSports;

    @SerializedName(value = "favoriteTv")
    private String favoriteTv;

    @SerializedName(value = "interests")
    private String interests;

    public String getActivities() {
        return activities;
    }

    public String getFavoriteBooks() {
        return favoriteBooks;
    }

    public String getFavoriteChannels() {
        return favoriteChannels;
    }

    public String getFavoriteFilms() {
        return favoriteFilms;
    }

    public String getFavoriteGames() {
        return favoriteGames;
    }

    public String getFavoriteMusic() {
        return favoriteMusic;
    }

    public String getFavoriteSports() {
        return favoriteSports;
    }

    public String getFavoriteTv() {
        return favoriteTv;
    }

    public String getInterests() {
        return interests;
    }
}
