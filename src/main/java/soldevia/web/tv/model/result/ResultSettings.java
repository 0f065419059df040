/*
 * Groups the sections of a settings response, each mapped by Gson from its own JSON key into a
 * separate model object. Every section is optional: a key missing from the response leaves its
 * field null, so callers have to check each getter. The class has getters only, so its fields can
 * only be filled by deserialization or reflection.
 */
package soldevia.web.tv.model.result;

import com.google.gson.annotations.SerializedName;

import soldevia.web.tv.model.SettingsBasicInfo;
import soldevia.web.tv.model.SettingsChannel;
import soldevia.web.tv.model.SettingsContactInfo;
import soldevia.web.tv.model.SettingsContentInfo;
import soldevia.web.tv.model.SettingsEarning;
import soldevia.web.tv.model.SettingsPersonalInfo;
import soldevia.web.tv.model.SettingsSocialMediaInfo;
import soldevia.web.tv.model.SettingsUserData;

public class ResultSettings extends ResultBase {

    @SerializedName("userData")
    private SettingsUserData settingsUserData;

    @SerializedName("basicInfo")
    private SettingsBasicInfo settingsBasicInfo;

    @SerializedName("contentInfo")
    private SettingsContentInfo settingsContentInfo;

    @SerializedName("contactInfo")
    private SettingsContactInfo settingsContactInfo;

    /**
     * The JSON key generalChannelSettings maps to a field with a different name, so renaming the
     * field does not change the wire format.
     */
    @SerializedName("generalChannelSettings")
    private SettingsChannel settingsChannel;

    @SerializedName("personalInfo")
    private SettingsPersonalInfo settingsPersonalInfo;

    @SerializedName("socialMediaInfo")
    private SettingsSocialMediaInfo settingsSocialMediaInfo;

    /**
     * Reading accepts either earningSettings or earingSettings, while writing uses
     * earningSettings.
     */
    @SerializedName(value = "earningSettings", alternate = "earingSettings")
    private SettingsEarning settingsEarning;

    public SettingsBasicInfo getSettingsBasicInfo() {
        return settingsBasicInfo;
    }

    public SettingsChannel getSettingsChannel() {
        return settingsChannel;
    }

    public SettingsContactInfo getSettingsContactInfo() {
        return settingsContactInfo;
    }

    public SettingsContentInfo getSettingsContentInfo() {
        return settingsContentInfo;
    }

    public SettingsEarning getSettingsEarning() {
        return settingsEarning;
    }

    public SettingsPersonalInfo getSettingsPersonalInfo() {
        return settingsPersonalInfo;
    }

    public SettingsSocialMediaInfo getSettingsSocialMediaInfo() {
        return settingsSocialMediaInfo;
    }

    public SettingsUserData getSettingsUserData() {
        return settingsUserData;
    }
}
