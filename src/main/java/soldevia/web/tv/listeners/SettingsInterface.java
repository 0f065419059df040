/*
 * Callbacks, one per settings screen, that a host implements to open personal, contact, profile,
 * live-stream, notification or account settings.
 */
package soldevia.web.tv.listeners;

public interface SettingsInterface {
    void onShowSettingsPersonal();
    void onShowSettingsContact();
    void onShowSettingsProfile();
    void onShowSettingsLiveStream();
    void onShowSettingsNotification();
    void onShowSettingsAccount();
}
