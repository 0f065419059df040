/*
 * Delete-playlist reply carrying only the inherited ResultBase status fields.
 */
package soldevia.web.tv.model.result;

public class ResultDeletePlaylist extends ResultBase {

}
