package soldevia.web.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import soldevia.web.tv.Application;

/**
 * All the values below are saved in the sharedPreferences named as AndroidExamplePref.
 */
public class UserSessionManager {

	private static UserSessionManager mSessionManager = null;

	// 1. IS_USER_LOGIN ****************************************************************************** //

	// Shared Preferences Name
	private static final String PREFER_NAME = "AndroidExamplePref";
	// All Shared Preferences Keys
	private static final String IS_USER_LOGIN = "IsUserLoggedIn";
	public static final String KEY_UID = "uid";
	public static final String KEY_FULLNAME = "fullName";
	public static final String KEY_USERNAME = "userName";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_USERID = "userId";
	public static final String KEY_CREATEDDATE = "created_at";
	public static final String KEY_BIRTHDATE = "birthDate";
	public static final String KEY_SEX = "sex";
	public static final String KEY_PROFILEIMAGE  =  "imagePath";
	public static final String KEY_IP = "ip";
	public static final String KEY_PORT = "port";
	// Shared preferences
	SharedPreferences pref;
	// Editor for Shared preferences
	SharedPreferences.Editor editor;
	// Context
	Context context;
	// Shared pref mode
	int PRIVATE_MODE = 0;
	// Constructor ********************************************************************************* //
	private UserSessionManager(Context context) {
		this.context = context;
		pref = this.context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}


	public static UserSessionManager getInstance(){
		if(mSessionManager==null){
			mSessionManager = new UserSessionManager(Application.getInstance());
		}
		return mSessionManager;
	}
	/**
	 * Create login session
	 */
	public void createUserLoginSession(String fullName, String userName, String email, String userId, String uid, String createdAt, String birthDate, String sex, String profilImage, String ip, String port){
		// Storing login value as TRUE
		editor.putBoolean(IS_USER_LOGIN, true);
		// Storing info in pref
		editor.putString(KEY_FULLNAME, fullName);
		editor.putString(KEY_USERNAME, userName);
		editor.putString(KEY_EMAIL, email);
		editor.putString(KEY_USERID, userId);
		editor.putString(KEY_UID, uid);
		editor.putString(KEY_CREATEDDATE, createdAt);
		editor.putString(KEY_BIRTHDATE, birthDate);
		editor.putString(KEY_SEX, sex);
		editor.putString(KEY_PROFILEIMAGE, profilImage);
		editor.putString(KEY_IP, ip);
		editor.putString(KEY_PORT, port);
		// commit changes
		editor.commit();
	}
	public boolean checkLogin (){
		return !this.isUserLoggedIn();
	}
	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getUserDetails(){
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_FULLNAME, pref.getString(KEY_FULLNAME, null));
		user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));
		user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
		user.put(KEY_USERID, pref.getString(KEY_USERID, null));
		user.put(KEY_UID, pref.getString(KEY_UID, null));
		user.put(KEY_CREATEDDATE, pref.getString(KEY_CREATEDDATE, null));
		user.put(KEY_BIRTHDATE, pref.getString(KEY_BIRTHDATE, null));
		user.put(KEY_SEX, pref.getString(KEY_SEX, null));
		user.put(KEY_PROFILEIMAGE, pref.getString(KEY_PROFILEIMAGE, null));
		user.put(KEY_IP, pref.getString(KEY_IP, null));
		user.put(KEY_PORT, pref.getString(KEY_PORT, null));
		return user;
	}
	public boolean isUserLoggedIn(){
		return this.pref.getBoolean(IS_USER_LOGIN, false);
	}

	// 2. FACEBOOK TOKEN **************************************************************************** //

	public static final String KEY_FACEBOOKTOKENID = "facebookTokenId";
	/**
	 * Add Facebook Token id
	 */
	public void addFacebookToken(String facebookTokenId) {
		// Storing facebook token id in pref
		editor.putString(KEY_FACEBOOKTOKENID, facebookTokenId);
		// commit changes
		editor.commit();
	}
	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getFacebookToken() {		
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_FACEBOOKTOKENID, pref.getString(KEY_FACEBOOKTOKENID, null));
		return user;
	}

	// 3. CATEGORY ********************************************************************************** //

	// All Shared Preferences Keys
	public static final String KEY_CATEGORYID = "categoryId";
	public static final String KEY_CATEGORYNAME = "categoryName";
	/**
	 * Add Category Id
	 */
	public void addCategoryId(String categoryId, String categoryName) {
		// Storing category id in pref
		editor.putString(KEY_CATEGORYID, categoryId);
		editor.putString(KEY_CATEGORYNAME, categoryName);
		// commit changes
		editor.commit();
	}

	public void chooseCategoryId(String categoryId) {
		// Storing category id in pref
		editor.putString(KEY_CATEGORYID, categoryId);
		// commit changes
		editor.commit();
	}
	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getCategoryId() {		
		HashMap<String, String> user = new HashMap<String, String>();
		// category id
		user.put(KEY_CATEGORYID, pref.getString(KEY_CATEGORYID, null));
		user.put(KEY_CATEGORYNAME, pref.getString(KEY_CATEGORYNAME, null));
		return user;
	}
	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getCategoryIdDetails() {		
		HashMap<String, String> user = new HashMap<String, String>();
		// category id
		user.put(KEY_CATEGORYID, pref.getString(KEY_CATEGORYID, null));
		return user;
	}

	// 4. PRIVACY *********************************************************************************** //

	// All Shared Preferences Keys
	public static final String KEY_PRIVACYINFO = "privacyInfo";
	public static final String KEY_PRIVACYVALUE = "privacyValue";
	/**
	 * Choose Privacy Value
	 */
	public void choosePrivacy(String privacyInfo, String privacyValue) {
		// Storing privacy info in pref
		editor.putString(KEY_PRIVACYINFO, privacyInfo);
		editor.putString(KEY_PRIVACYVALUE, privacyValue);
		// commit changes
		editor.commit();
	}
	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getPrivacyDetails() {		
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_PRIVACYINFO, pref.getString(KEY_PRIVACYINFO, null));
		user.put(KEY_PRIVACYVALUE, pref.getString(KEY_PRIVACYVALUE, null));
		return user;
	}

	// 5. USERNAME & PASSWORD *********************************************************************** //

	/**
	 * Add User name; the password is not kept on the device
	 */
	public void addUserInfo(String userName, String password) {
		// Storing user name in pref and dropping any password stored before
		editor.putString(KEY_USERNAME, userName);
		editor.remove(KEY_PASSWORD);
		// commit changes
		editor.commit();
	}
	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getUserInfo() {		
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));
		user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
		return user;
	}

	// 6. VIDEO_UPLOAD ****************************************************************************** //

	// All Shared Preferences Keys
	public static final String KEY_VIDEOURL = "videoURL";
	public static final String KEY_VIDEOUPLOADNAME = "videoUploadName";
	/**
	 * Add video upload details
	 */
	public void addVideoUploadDetails(String videoURL, String videoUploadName) {
		// Storing video upload details in pref
		editor.putString(KEY_VIDEOURL, videoURL);
		editor.putString(KEY_VIDEOUPLOADNAME, videoUploadName);
		// commit changes
		editor.commit();
	}
	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getVideoUploadDetails() {		
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_VIDEOURL, pref.getString(KEY_VIDEOURL, null));
		user.put(KEY_VIDEOUPLOADNAME, pref.getString(KEY_VIDEOUPLOADNAME, null));
		return user;
	}

	// 7. VIDEO_ID ********************************************************************************** //

	// All Shared Preferences Keys
	public static final String KEY_VIDEOID = "videoId";
	/**
	 * Add Video Id
	 */
	public void addVideoId(String videoId) {
		// Storing video id in pref
		editor.putString(KEY_VIDEOID, videoId);
		// commit changes
		editor.commit();
	}
	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getVideoId() {		
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_VIDEOID, pref.getString(KEY_VIDEOID, null));
		return user;
	}

	// 8. VIDEO_KEYWORDS **************************************************************************** //

	// All Shared Preferences Keys
	public static final String KEY_SEARCHRESULT = "searchInfo";
	/**
	 * Add search result
	 */
	public void addSearchResult(String search) {
		// Storing search info in pref
		editor.putString(KEY_SEARCHRESULT, search);
		// commit changes
		editor.commit();
	}
	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getVideoKeywords() {		
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_SEARCHRESULT, pref.getString(KEY_SEARCHRESULT, null));
		return user;
	}

	// 9. CHANNEL_ID ******************************************************************************** //

	// All Shared Preferences Keys
	public static final String KEY_CHANNELID = "channelId";
	public static final String KEY_CHANNELNAME = "channelName";
	/**
	 * Choose channel id
	 */
	public void chooseChannelId(String channelId) {
		// Storing channel id in pref
		editor.putString(KEY_CHANNELID, channelId);
		// commit changes
		editor.commit();
	}


	public void chooseChannel(String channelId, String channelName) {
		// Storing channel id and name in pref
		editor.putString(KEY_CHANNELID, channelId);
		editor.putString(KEY_CHANNELNAME, channelName);
		// commit changes
		editor.commit();
	}
	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getChannelIdDetails() {		
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_CHANNELID, pref.getString(KEY_CHANNELID, null));
		return user;
	}

	public HashMap<String, String> getChannelDetails() {		
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_CHANNELID, pref.getString(KEY_CHANNELID, null));
		user.put(KEY_CHANNELNAME, pref.getString(KEY_CHANNELNAME, null));
		return user;
	}

	// 10. FRIENDS ********************************************************************************** //

	// All Shared Preferences Keys
	public static final String KEY_FRIENDSUSERID = "friendUserId";
	/**
	 * Add friend id
	 */
	public void chooseFriends(String friendUserId) {
		// Storing friend user id in pref
		editor.putString(KEY_FRIENDSUSERID, friendUserId);
		// commit changes
		editor.commit();
	}
	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getFriendsDetails() {		
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_FRIENDSUSERID, pref.getString(KEY_FRIENDSUSERID, null));
		return user;
	}

	// 11. QUALITY ********************************************************************************** //

	// All Shared Preferences Keys
	public static final String KEY_CAMERAWIDTH = "CameraWidth";
	public static final String KEY_CAMERAHEIGHT = "CameraHeight";
	public static final String KEY_CAMERAFRAMERATE = "CameraFramerate";
	public static final String KEY_CAMERABITRATE = "CameraBitrate";
	public static final String KEY_QUALITYTYPE = "QualityType";

	/**
	 * Add choose quality values
	 */
	public void chooseQuality(String cameraWidth, String cameraHeight, String cameraFrameRate, String cameraBitrate, String qualitytype) {
		// Storing quality values in pref
		editor.putString(KEY_CAMERAWIDTH, cameraWidth);
		editor.putString(KEY_CAMERAHEIGHT, cameraHeight);
		editor.putString(KEY_CAMERAFRAMERATE, cameraFrameRate);
		editor.putString(KEY_CAMERABITRATE, cameraBitrate);
		editor.putString(KEY_QUALITYTYPE, qualitytype);
		// commit changes
		editor.commit();
	}
	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getQualityDetails() {		
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_CAMERAWIDTH, pref.getString(KEY_CAMERAWIDTH, null));
		user.put(KEY_CAMERAHEIGHT, pref.getString(KEY_CAMERAHEIGHT, null));
		user.put(KEY_CAMERAFRAMERATE, pref.getString(KEY_CAMERAFRAMERATE, null));
		user.put(KEY_CAMERABITRATE, pref.getString(KEY_CAMERABITRATE, null));
		user.put(KEY_QUALITYTYPE, pref.getString(KEY_QUALITYTYPE, null));
		return user;
	}

	// 12. APP EXIT CONTROL ************************************************************************* //

	// All Shared Preferences Keys
	public static final String KEY_APPEXITCONTROL = "appexitcontrol";
	/**
	 * Add app exit control
	 */
	public void addAppExitControl(String appExitControl) {
		// Storing app exit control in pref
		editor.putString(KEY_APPEXITCONTROL, appExitControl);
		// commit changes
		editor.commit();
	}
	/**
	 * Check app exit control
	 */
	public HashMap<String, String> checkAppExitControl() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_APPEXITCONTROL, pref.getString(KEY_APPEXITCONTROL, null));

		return user;
	}

	// 13. SESSION CONTROL ************************************************************************** //

	// All Shared Preferences Keys
	public static final String KEY_CHECKLOGINCONTROL = "checkLoginControl";
	public static final String KEY_LOGINCONTROL = "loginControl";
	/**
	 * Add Session control
	 */
	public void addSessionControl(String sessionControl) {
		editor.putString(KEY_CHECKLOGINCONTROL, sessionControl);
		editor.commit();
	}
	/**
	 * Check session control
	 */
	public HashMap<String, String> checkSessionControl() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_CHECKLOGINCONTROL, pref.getString(KEY_CHECKLOGINCONTROL, null));
		return user;
	}

	// 14. CHECK SYSTEM DATE ************************************************************************** //

	// All Shared Preferences Keys
	public static final String KEY_CHECKSYSTEMDATE = "checkSystemDate";
	/**
	 * Add CheckSystemDate
	 */
	public void addSystemDate(String checkSystemDate) {
		// Storing system date in pref
		editor.putString(KEY_CHECKSYSTEMDATE, checkSystemDate);
		// commit changes
		editor.commit();
	}
	/**
	 * Check system date
	 */
	public HashMap<String, String> checkSystemDate() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_CHECKSYSTEMDATE, pref.getString(KEY_CHECKSYSTEMDATE, null));
		return user;
	}

	// 15. SAVE LIVE BROADCAST ************************************************************************** //

	// All Shared Preferences Keys
	public static final String KEY_LIVERECORD1 = "liveRecord1";
	public static final String KEY_LIVERECORD2 = "liveRecord2";
	public static final String KEY_LIVERECORD_ISSAVE = "isSaveLive";

	public void saveLiveRecord(boolean isSave) {
		// Storing live record flag in pref
		editor.putBoolean(KEY_LIVERECORD_ISSAVE, isSave);
		// commit changes
		editor.commit();
	}

	public boolean isSaveLiveRecord() {
		return this.pref.getBoolean(KEY_LIVERECORD_ISSAVE, true);
	}

	// 16. SHARE BROADCAST & SCREEN SIZE ************************************************************ //

	// All Shared Preferences Keys
	public static final String KEY_SHAREBROADCAST = "shareBroadcast";

	public static final String KEY_SCREENSIZEWIDTH = "screenSizeWidth";
	public static final String KEY_SCREENSIZEHEIGHT = "screenSizeHeight";

	// 17. UPLOAD CATEGORY ************************************************************************** //

	// All Shared Preferences Keys
	public static final String KEY_UPLOADCATEGORYID = "categoryId";
}
