/*
 * A callback that starts the purchase of paid content described by its price info.
 */
package soldevia.web.tv.listeners;

import soldevia.web.tv.model.PriceInfo;

public interface PaidContentInterface {
    void buyContent(PriceInfo paymentContent);
}
