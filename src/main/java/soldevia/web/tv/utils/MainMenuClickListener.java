package soldevia.web.tv.utils;

import android.support.v4.b.k;
import android.support.v4.b.p;
import android.util.Log;
import android.view.View;

import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;

/*
 * Main screen side button fragment seçer
 */
public class MainMenuClickListener implements View.OnClickListener {

	private k fragment;
	private MainActivity mainActivity;

	public MainMenuClickListener(MainActivity mainActivity, k fragment) {
		this.mainActivity = mainActivity;
		this.fragment = fragment;
	}
	
	/**
	 * Matches by exact string equality. A null fragmentTagName throws NullPointerException, and an
	 * empty back stack returns false.
	 */
	public boolean isFragmentInBackstack(p fragmentManager, String fragmentTagName) {
	    for (int entry = 0; entry < fragmentManager.e(); entry++) {
			 if (fragmentTagName.equals(fragmentManager.c(entry).d())) {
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
	protected void setFragment(k fragment) {
		try {
			if (mainActivity.findViewById(R.id.main_fragment_container) != null && !isFragmentInBackstack(mainActivity.getSupportFragmentManager(), fragment.getClass().getSimpleName())) {
				if (mainActivity.getIntent().getExtras() != null) {
					fragment.setArguments(mainActivity.getIntent().getExtras());
				}
				mainActivity.getSupportFragmentManager().a().a((String) null).a(fragment).a();
			}
		} catch (Exception e) {
			Log.e("WEB.TV",e.getLocalizedMessage(), e);
		}
	}
}
