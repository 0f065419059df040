/*
 * Four independent boolean flags for a video, covering ads, two interstitial cases and live,
 * filled by Gson or by the setters. Each defaults to false when absent, and nothing here enforces
 * any relation between them.
 */
package soldevia.web.tv.model;

import com.google.gson.annotations.SerializedName;

public class VideoStates {

    @SerializedName(value="isAds")
    private boolean isAds;

    @SerializedName(value="isInterstitialLive")
    private boolean isInterstitialLive;

    @SerializedName(value="isInterstitialVideo")
    private boolean isInterstitialVideo;

    @SerializedName(value="isLive")
    private boolean isLive;

    public boolean isAds()
    {
        return this.isAds;
    }

    public boolean isInterstitialLive()
    {
        return this.isInterstitialLive;
    }

    public boolean isInterstitialVideo()
    {
        return this.isInterstitialVideo;
    }

    public boolean isLive()
    {
        return this.isLive;
    }

    /**
     * The setter names drop the is prefix, as in setAds and setLive, while the getters keep it;
     * Gson ignores both and writes the fields directly.
     */
    public void setAds(boolean isAds)
    {
        this.isAds = isAds;
    }

    public void setInterstitialLive(boolean isInterstitialLive)
    {
        this.isInterstitialLive = isInterstitialLive;
    }

    public void setInterstitialVideo(boolean isInterstitialVideo)
    {
        this.isInterstitialVideo = isInterstitialVideo;
    }

    public void setLive(boolean isLive)
    {
        this.isLive = isLive;
    }
}
