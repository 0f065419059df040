/*
 * Profile of a user as seen by the current viewer: identity, contact and avatar data, a connection
 * address and port, and friend, owner, admin and blocked flags. Several fields accept alternate
 * JSON keys, so one class can parse differently shaped user payloads. On serialisation Gson writes
 * only the primary key of each field. The flags are read-only, while most text fields also have
 * setters.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.enums.UserFriendshipStatus;

public class UserInfo {

    /**
     * Read from "channelIsAdmin" or "isAdmin"; if both appear in one object, the one Gson reads
     * last wins.
     */
    @SerializedName(value = "channelIsAdmin", alternate = "isAdmin")
    private boolean channelAdmin;

    @SerializedName(value = "ip")
    private String ip;

    /**
     * Stored as a String rather than a number, so it holds whatever text the server sends, or null
     * when absent.
     */
    @SerializedName(value = "mutualFriendsCount")
    private String mutualFriendsCount;

    /**
     * The port is kept as text, so callers that need a number must parse it.
     */
    @SerializedName(value = "port")
    private String port;

    /**
     * Any of three keys, "userAvatar", "avatar" or "userLogo", fills this field.
     */
    @SerializedName(value = "userAvatar", alternate = {"avatar", "userLogo"})
    private String userAvatar;

    @SerializedName(value = "userBirthDate")
    private String userBirthDate;

    @SerializedName(value = "isUserBlockedAccountByMySelf")
    private boolean userBlockedAccountByMySelf;

    @SerializedName(value = "userCoverPhoto")
    private String userCoverPhoto;

    @SerializedName(value = "userEmail")
    private String userEmail;

    @SerializedName(value = "userFullName", alternate = "fullName")
    private String userFullName;

    @SerializedName(value = "userGender")
    private String userGender;

    /**
     * Accepts "userId" or "id"; the similar alternates on userFullName and userName below work the
     * same way.
     */
    @SerializedName(value = "userId", alternate = "id")
    private String userId;

    @SerializedName(value = "isUserMyFriend")
    private boolean userMyFriend;

    @SerializedName(value = "userName", alternate = "login")
    private String userName;

    @SerializedName(value = "isUserOwner")
    private boolean userOwner;

    /**
     * Derives the status from the friend flag alone. True gives EXISTS, and false or an absent key
     * gives IDLE, so this method returns no other status.
     */
    public UserFriendshipStatus getFriendshipStatus() {
        return userMyFriend ? UserFriendshipStatus.EXISTS : UserFriendshipStatus.IDLE;
    }

    public String getIp() {
        return ip;
    }

    public String getMutualFriendsCount() {
        return mutualFriendsCount;
    }

    public String getPort() {
        return port;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserBirthDate() {
        return userBirthDate;
    }

    public String getUserCoverPhoto() {
        return userCoverPhoto;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isChannelAdmin() {
        return channelAdmin;
    }

    public boolean isUserBlockedAccountByMySelf() {
        return userBlockedAccountByMySelf;
    }

    public boolean isUserMyFriend() {
        return userMyFriend;
    }

    public boolean isUserOwner() {
        return userOwner;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMutualFriendsCount(String mutualFriendsCount) {
        this.mutualFriendsCount = mutualFriendsCount;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserBirthDate(String userBirthDate) {
        this.userBirthDate = userBirthDate;
    }

    public void setUserCoverPhoto(String userCoverPhoto) {
        this.userCoverPhoto = userCoverPhoto;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
