/*
 * Has the same shape as the paid-content event: one ResultVideoDetail held in the public video
 * field.
 */
package soldevia.web.tv.events;

import soldevia.web.tv.model.result.ResultVideoDetail;

public class EventFillVideoDetail {
    public ResultVideoDetail video;

    public EventFillVideoDetail(ResultVideoDetail resultVideoDetail) {
        this.video = resultVideoDetail;
    }
}
