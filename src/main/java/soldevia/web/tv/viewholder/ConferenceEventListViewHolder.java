/*
 * Declares an empty class with no fields, methods or superclass beyond Object.
 */
package soldevia.web.tv.viewholder;

public class ConferenceEventListViewHolder{
}
