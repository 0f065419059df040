/*
 * Adds no fields, so parsing keeps only what ResultBase declares.
 */
package soldevia.web.tv.model.result;

public class ResultPlaylistRemoveVideo extends ResultBase {

}
