package soldevia.web.tv.model.result;

import com.google.e.a.ApiField;

import soldevia.web.tv.model.ConferenceResponse;

/**
 * User is typed as ConferenceResponse. ConferenceResultUser reads the same key as a
 * ConferenceUser.
 */
public class ResultConferenceUser {
    @ApiField(value = "user")
    private ConferenceResponse user;

    public ConferenceResponse getUser() {
        return user;
    }

    public void setUser(ConferenceResponse user) {
        this.user = user;
    }
}
