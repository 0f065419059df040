package soldevia.web.tv.events;

import java.util.ArrayList;

import soldevia.web.tv.model.StatisticItem;

/**
 * Holds a list of statistic items in a field that stays null until assigned.
 */
public class EventStatisticList {
    public ArrayList<StatisticItem> statistics;
}
