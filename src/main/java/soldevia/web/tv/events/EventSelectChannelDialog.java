/*
 * Reports whether the channel selection dialog is shown or hidden.
 */
package soldevia.web.tv.events;

public class EventSelectChannelDialog {
    public boolean isShown;
    public EventSelectChannelDialog(boolean isShown){
        this.isShown = isShown;
    }
}
