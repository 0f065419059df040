/*
 * Holds thirteen strings read from the JSON keys 1 through 13, one field per key, each with a
 * plain getter and setter. The getter names spell out the key number, so getThirhteen returns the
 * value of key 13. A key missing from the payload leaves its field null.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class ChatSystemMessage {
    /**
     * Gson matches the numeric JSON key, not the field name, so renaming any field keeps reading
     * intact as long as its annotation stays the same.
     */
    @SerializedName("1")
    private String one;

    @SerializedName("2")
    private String two;

    @SerializedName("3")
    private String three;
    @SerializedName("4")
    private String four;
    @SerializedName("5")
    private String five;
    @SerializedName("6")
    private String six;
    @SerializedName("7")
    private String seven;
    @SerializedName("8")
    private String eight;
    @SerializedName("9")
    private String nine;
    @SerializedName("10")
    private String ten;
    @SerializedName("11")
    private String eleven;
    @SerializedName("12")
    private String twelve;
    /**
     * Reads key 13; its getter and setter use the same spelling, getThirhteen and setThirhteen, so
     * callers must use those names.
     */
    @SerializedName("13")
    private String thirhteen;

    public String getOne() {
        return one;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public String getTwo() {
        return two;
    }

    public void setTwo(String two) {
        this.two = two;
    }

    public String getThree() {
        return three;
    }

    public void setThree(String three) {
        this.three = three;
    }

    public String getFour() {
        return four;
    }

    public void setFour(String four) {
        this.four = four;
    }

    public String getFive() {
        return five;
    }

    public void setFive(String five) {
        this.five = five;
    }

    public String getSix() {
        return six;
    }

    public void setSix(String six) {
        this.six = six;
    }

    public String getSeven() {
        return seven;
    }

    public void setSeven(String seven) {
        this.seven = seven;
    }

    public String getEight() {
        return eight;
    }

    public void setEight(String eight) {
        this.eight = eight;
    }

    public String getNine() {
        return nine;
    }

    public void setNine(String nine) {
        this.nine = nine;
    }

    public String getTen() {
        return ten;
    }

    public void setTen(String ten) {
        this.ten = ten;
    }

    public String getEleven() {
        return eleven;
    }

    public void setEleven(String eleven) {
        this.eleven = eleven;
    }

    public String getTwelve() {
        return twelve;
    }

    public void setTwelve(String twelve) {
        this.twelve = twelve;
    }

    public String getThirhteen() {
        return thirhteen;
    }

    public void setThirhteen(String thirhteen) {
        this.thirhteen = thirhteen;
    }
}
