/*
 * Wraps one ResultVideoDetail in the public video field, stored by reference from the constructor.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ResultVideoDetail;

public class EventFillPaidContent {
    public ResultVideoDetail video;

    public EventFillPaidContent(ResultVideoDetail resultVideoDetail) {
        this.video = resultVideoDetail;
    }
}
