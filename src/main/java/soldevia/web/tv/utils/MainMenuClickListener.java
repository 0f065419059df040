/*
 * Click listener that shows one fixed fragment in the main activity's container and closes the
 * left side drawer. The swap goes ahead only when the container view exists and the current
 * fragment is missing or of another class. Intent extras become the fragment's arguments, and each
 * swap is pushed to the back stack.
 */
package soldevia.web.tv.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;

/*
 * Main screen side button fragment seçer
 */
public class MainMenuClickListener implements View.OnClickListener {

	private Fragment fragment;
	private MainActivity mainActivity;

	public MainMenuClickListener(MainActivity mainActivity, Fragment fragment) {
		this.mainActivity = mainActivity;
		this.fragment = fragment;
	}
	
	/**
	 * Matches the tag against back stack entry names; entries pushed by setFragment have a null
	 * name.
	 */
	public boolean isFragmentInBackstack(FragmentManager fragmentManager, String fragmentTagName) {
	    for (int entry = 0; entry < fragmentManager.getBackStackEntryCount(); entry++) {
			 if (fragmentTagName.equals(fragmentManager.getBackStackEntryAt(entry).getName())) {
			 	return true;
			}
		}
			
		return false;
	}

	
	/**
	 * Shows the fragment of the tapped side drawer item and closes the drawer.
	 * */
	@Override
	public void onClick(View v) {
		setFragment(fragment);
		mainActivity.sideDrawer.closeLeftSide();
	}

	/** Changing the current fragment with the new fragment **/
	protected void setFragment(Fragment fragment) {
		try {
			// The current fragment is looked up before the container check; a null result, as when
			// nothing is shown yet, lets the swap go ahead.
			Fragment current = mainActivity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
			if (mainActivity.findViewById(R.id.main_fragment_container) != null && (current == null || current.getClass() != fragment.getClass())) {
				if (mainActivity.getIntent().getExtras() != null) {
					fragment.setArguments(mainActivity.getIntent().getExtras());
				}
				// The same fragment instance is reused on each swap, and Back returns to the
				// previously shown fragment.
				mainActivity.getSupportFragmentManager().beginTransaction().addToBackStack((String) null).replace(R.id.main_fragment_container, fragment).commit();
			}
		} catch (Exception e) {
			Log.e("WEB.TV",e.getLocalizedMessage(), e);
		}
	}
}
