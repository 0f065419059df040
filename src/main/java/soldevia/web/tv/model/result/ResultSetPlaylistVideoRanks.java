package soldevia.web.tv.model.result;

/**
 * Has no fields of its own. After a successful reply it is posted whole inside
 * EventSetPlaylistVideoRanks.
 */
public class ResultSetPlaylistVideoRanks extends ResultBase{
}
