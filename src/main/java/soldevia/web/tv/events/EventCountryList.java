/*
 * Wraps a list of CountryItem objects, holding the same list the caller passed in.
 */
package soldevia.web.tv.events;

import java.util.ArrayList;

import soldevia.web.tv.model.CountryItem;

public class EventCountryList {
    public ArrayList<CountryItem> countries;

    public EventCountryList(ArrayList<CountryItem> countries) {
        this.countries = countries;
    }
}
