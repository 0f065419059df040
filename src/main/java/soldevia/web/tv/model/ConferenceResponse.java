package soldevia.web.tv.model;

/**
 * The participant object under another name: the Result* twins of the ConferenceResult* classes
 * read it where those read ConferenceUser.
 */
public class ConferenceResponse extends ConferenceUser {
}
