/*
 * Declares package-private callbacks for an approved, rejected or cancelled outcome.
 */
package soldevia.web.tv.fragments;

interface ResponseDecisions {
    public void onApproved();
    public void onRejected();
    public void onCancelled();
}
