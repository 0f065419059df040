/*
 * Carries one ConferenceVisitor in its public visitor field, kept by reference as the constructor
 * receives it.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.ConferenceVisitor;

public class ConferenceEventWhoAmI {
    public ConferenceVisitor visitor;

    public ConferenceEventWhoAmI(ConferenceVisitor conferenceVisitor) {
        this.visitor = conferenceVisitor;
    }
}
