/*
 * Gson-mapped playlist header: a title and description, each accepted under two JSON keys, plus a
 * video count, a PaymentType, a price and a paymentTypeNumber.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

/**
 * Playlist(Video Collection)
 */

public class PlaylistInfo {

    /**
     * Read from "playlistTitle" or "title" and from "playlistDescription" or "description", but
     * written back only under the longer keys.
     */
    @SerializedName(value = "playlistTitle", alternate = "title")
    private String playlistTitle;

    @SerializedName(value = "playlistDescription", alternate = "description")
    private String playlistDescription;

    /**
     * The count and the price stay strings, so nothing here parses or checks them; they must be
     * converted before any arithmetic.
     */
    @SerializedName("videoCount")
    private String videoCount;

    /**
     * Read through the PaymentType enum's lowercase names; a value outside them leaves this field
     * null.
     */
    @SerializedName("paymentType")
    private PaymentType paymentType;

    @SerializedName("price")
    private String price;

    @SerializedName("paymentTypeNumber")
    private String paymentTypeNumber;


    public PaymentType getPaymentType() {
        return paymentType;
    }

    public String getPaymentTypeNumber() {
        return paymentTypeNumber;
    }

    public String getPlaylistDescription() {
        return playlistDescription;
    }

    public String getPlaylistTitle() {
        return playlistTitle;
    }

    public String getPrice() {
        return price;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public void setPaymentTypeNumber(String paymentTypeNumber) {
        this.paymentTypeNumber = paymentTypeNumber;
    }

    public void setPlaylistDescription(String playlistDescription) {
        this.playlistDescription = playlistDescription;
    }

    public void setPlaylistTitle(String playlistTitle) {
        this.playlistTitle = playlistTitle;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }
}
