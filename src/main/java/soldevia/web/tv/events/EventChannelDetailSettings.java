/*
 * Holds one public settings field, null until assigned, as no constructor sets it.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.ChannelDetailSettings;

public class EventChannelDetailSettings {
    public ChannelDetailSettings settings;
}
