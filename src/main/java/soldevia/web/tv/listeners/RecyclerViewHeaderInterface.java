/*
 * Supplies a list header's text and four history-removal actions covering the last hour, week,
 * month or everything.
 */
package soldevia.web.tv.listeners;

public interface RecyclerViewHeaderInterface {
    String setHeaderText();

    void actionRemoveLastHourFromHistory();

    void actionRemoveLastWeekFromHistory();

    void actionRemoveLastMonthFromHistory();

    void actionRemoveAllFromHistory();
}
