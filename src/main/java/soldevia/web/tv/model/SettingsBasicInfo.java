/*
 * Profile settings that Gson reads from JSON, mixing free-text strings with four nested enums
 * whose SerializedName values are the codes sent over the wire. Each enum stores the same code in
 * its value field, so getValue returns exactly what Gson writes; for example, MARRIED gives "2". A
 * code that matches no constant reads as null, and so does a missing key.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class SettingsBasicInfo {
    @SerializedName("birthDate")
    private String birthDate;
    @SerializedName("currentCity")
    private String currentCity;
    @SerializedName("homeTown")
    private String homeTown;
    @SerializedName("politicalView")
    private String politicalView;
    /**
     * The JSON key is "relationShip" with a capital S, which differs from the field name.
     */
    @SerializedName("relationShip")
    private Relationship relationship;
    @SerializedName("religiousView")
    private String religiousView;
    @SerializedName("sex")
    private Sex sex;

    /**
     * The null initializer is the same as the default for a reference field, so it changes
     * nothing.
     */
    @SerializedName("showBirthDate")
    private ShowBirthDate showBirthDate = null;
    @SerializedName("showGender")
    private ShowGender showGender;

    public String getBirthDate() {
        return birthDate;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public String getHomeTown() {
        return homeTown;
    }

    public String getPoliticalView() {
        return politicalView;
    }

    public Relationship getRelationship() {
        return relationship;
    }

    public String getReligiousView() {
        return religiousView;
    }

    public Sex getSex() {
        return sex;
    }

    public ShowBirthDate getShowBirthDate() {
        return showBirthDate;
    }

    public ShowGender getShowGender() {
        return showGender;
    }

    public enum Relationship {
        @SerializedName("1")
        SINGLE("1"),
        @SerializedName("2")
        MARRIED("2");

        private final String value;

        Relationship(String s) {
            value = s;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * Codes "0" to "3" map to DONT_SHOW, ONLY_DAY_AND_MONTH, ONLY_YEAR and SHOW, in that order;
     * any other code reads as null.
     */
    public enum ShowBirthDate {
        @SerializedName("0")
        DONT_SHOW("0"),
        @SerializedName("1")
        ONLY_DAY_AND_MONTH("1"),
        @SerializedName("2")
        ONLY_YEAR("2"),
        @SerializedName("3")
        SHOW("3");

        private final String value;

        ShowBirthDate(String s) {
            value = s;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * NO is "0" and YES is "1", so this works as a yes or no flag that is sent as a string code.
     */
    public enum ShowGender {
        @SerializedName("0")
        NO("0"),
        @SerializedName("1")
        YES("1");

        private final String value;

        ShowGender(String s) {
            value = s;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * Unlike the other enums here, these codes are words, and Gson matches them case-sensitively,
     * so "male" reads as null.
     */
    public enum Sex {
        @SerializedName("Male")
        MALE("Male"),
        @SerializedName("Female")
        FEMALE("Female");

        private final String value;

        Sex(String s) {
            value = s;
        }

        public final String getValue() {
            return this.value;
        }
    }
}
