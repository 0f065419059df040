/*
 * Holds only a nested enum of tracking targets, whose one constant is APP.
 */
package soldevia.web.tv.analytics;

public final class AnalyticsTracker {

    public enum Target {
        APP
    }

}
