/*
 * Declares two no-argument callbacks, one for earnings info and one for the earnings list.
 */
package soldevia.web.tv.listeners;

public interface EarningsInterface
{
	void onShowEarningInfo();

	void onShowEarningList();
}
