package soldevia.web.tv.model.result;

/**
 * Holds only the ResultBase status fields. isSuccess and getError carry the outcome.
 */
public class ResultPlaylistEdit extends ResultBase {

}
