/*
 * A callback pair that reports when a fragment is attached to or detached from its host.
 */
package soldevia.web.tv.listeners;

import android.support.v4.app.Fragment;

public interface FragmentStateListener {
    void onAttachFragment(Fragment fragment);
    void onDetachFragment(Fragment fragment);
}
