/*
 * Turns navigation requests into screen changes inside the single MainActivity instance. Most
 * methods build a fragment, hand it data through public fields or the activity's launch intent
 * extras, and swap it into the main fragment container as a new back stack entry. Exceptions in
 * those methods are caught and logged under the "WEB.TV" tag. Methods that need an account first
 * check the shared Application state in a fixed order: user info, user id and session login, then
 * the channels list. When either check fails they show a login prompt or a create-channel dialog.
 * Channel and user detail requests go to API calls instead of fragments, and the recorder screens
 * start their own activities.
 */
package soldevia.web.tv.listeners;

import android.content.Intent;
import android.util.Log;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.activity.VideoRecorder;
import soldevia.web.tv.activity.VideoRecorderHoldAndSave;
import soldevia.web.tv.events.EventFillPaidContent;
import soldevia.web.tv.events.EventFillVideoDetail;
import soldevia.web.tv.events.EventSelectChannelDialog;
import soldevia.web.tv.fragments.FragmentAdPlayer;
import soldevia.web.tv.fragments.FragmentBroadcastCategoryList;
import soldevia.web.tv.fragments.FragmentCategory;
import soldevia.web.tv.fragments.FragmentChannelList;
import soldevia.web.tv.fragments.FragmentChannels;
import soldevia.web.tv.fragments.FragmentConferenceLogin;
import soldevia.web.tv.fragments.FragmentEarnings;
import soldevia.web.tv.fragments.FragmentInteractiveBroadcast;
import soldevia.web.tv.fragments.FragmentLiveStreamDetailAdPlayer;
import soldevia.web.tv.fragments.FragmentLivestream;
import soldevia.web.tv.fragments.FragmentLogin;
import soldevia.web.tv.fragments.FragmentMain;
import soldevia.web.tv.fragments.FragmentPaidContent;
import soldevia.web.tv.fragments.FragmentSelectPlaylist;
import soldevia.web.tv.fragments.FragmentSettings;
import soldevia.web.tv.fragments.FragmentUserHistoryDetailHomePage;
import soldevia.web.tv.fragments.FragmentVideoCategoryList;
import soldevia.web.tv.fragments.FragmentVideos;
import soldevia.web.tv.model.CategoryItem;
import soldevia.web.tv.model.LiveStreamDetail;
import soldevia.web.tv.services.API;

/**
 * Default class to manage events.
 */
public class BusListener implements EventBusListener
{
	/**
	 * Each screen method returns silently when the main fragment container is absent, so nothing
	 * is shown and no error is logged. The tag comes from fm.getBackStackEntryCount(): a result of 3 gives the tag "3".
	 */
	@Override
	public void doShowTvChannels()
	{
		// The try covers the container lookup as well, so an exception from
		// MainActivity.getInstance() or the fragment manager is logged rather than thrown back to
		// whoever posted the request.
		try
		{
			if (!(MainActivity.getInstance().findViewById(R.id.main_fragment_container) != null)) return;

			FragmentLivestream fragmentLivestream = new FragmentLivestream();

			android.support.v4.app.FragmentManager fm = MainActivity.getInstance().getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
			// The tag is read before this transaction is queued, so it counts only the entries
			// already on the stack; the entry added here is not included.
			ft.replace(R.id.main_fragment_container, fragmentLivestream, Integer.toString(fm.getBackStackEntryCount()));
			// Recording the replace on the back stack lets a back press undo it and bring back the
			// fragment that was in the container before.
			ft.addToBackStack((String) null);

			// commit() only schedules the transaction on the main thread. If the activity has
			// already saved its state, it throws IllegalStateException, and the catch below logs
			// it.
			ft.commit();
		}
		catch (Exception e)
		{
			// Logging uses the exception's localized message plus the exception itself, so the
			// stack trace appears in logcat under "WEB.TV".
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Same flow as the TV channel screen, except that the new fragment also receives the
	 * activity's intent extras as its arguments.
	 */
	@Override
	public void doShowChannels()
	{
		try
		{
			if (!(MainActivity.getInstance().findViewById(R.id.main_fragment_container) != null)) return;

			FragmentChannels fragmentChannels = new FragmentChannels();
			// getExtras() is null when the launch intent has no extras; the fragment then gets
			// null arguments.
			fragmentChannels.setArguments(MainActivity.getInstance().getIntent().getExtras());

			android.support.v4.app.FragmentManager fm = MainActivity.getInstance().getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.main_fragment_container, fragmentChannels, Integer.toString(fm.getBackStackEntryCount()));
			ft.addToBackStack((String) null);

			ft.commit();
		}
		catch (Exception e)
		{
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}
	}

	/**
	 * No arguments are set here, so the earnings fragment's getArguments() returns null.
	 */
	@Override
	public void doShowEarning()
	{
		try
		{
			if (!(MainActivity.getInstance().findViewById(R.id.main_fragment_container) != null)) return;

			FragmentEarnings fragmentEarnings = new FragmentEarnings();

			android.support.v4.app.FragmentManager fm = MainActivity.getInstance().getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.main_fragment_container, fragmentEarnings, Integer.toString(fm.getBackStackEntryCount()));
			ft.addToBackStack((String) null);

			ft.commit();
		}
		catch (Exception e)
		{
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void doShowHomeFeed()
	{
		try
		{
			if (!(MainActivity.getInstance().findViewById(R.id.main_fragment_container) != null)) return;


			// When the home fragment is already in the container, only the drawer is closed, so
			// repeated home requests never stack another copy. Otherwise showMainFragment() puts
			// it in.
			if (MainActivity.getInstance().getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof FragmentMain)
			{
				MainActivity.getInstance().sideDrawer.closeLeftSide();
			}
			else
			{
				MainActivity.getInstance().sideDrawer.closeLeftSide();
				MainActivity.getInstance().showMainFragment();
			}
		}
		catch (Exception e)
		{
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void doShowChannelDetail(String id)
	{
		// No container check runs here. API.channelDetail receives the id with the flag true, and
		// any screen change is left to that call.
		API.channelDetail(id, true);
	}

	@Override
	public void doShowInteractiveBroadcasts()
	{
		try
		{
			if (!(MainActivity.getInstance().findViewById(R.id.main_fragment_container) != null)) return;

			FragmentInteractiveBroadcast fragmentInteractiveBroadcast = new FragmentInteractiveBroadcast();

			android.support.v4.app.FragmentManager fm = MainActivity.getInstance().getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.main_fragment_container, fragmentInteractiveBroadcast, Integer.toString(fm.getBackStackEntryCount()));
			ft.addToBackStack((String) null);

			ft.commit();
		}
		catch (Exception e)
		{
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void doShowConference()
	{
		// The null test on userInfo comes first, so getUserId() is never called on a null object.
		// Failing any one of the three conditions shows the login prompt and stops.
		if (Application.getInstance().userInfo == null || Application.getInstance().userInfo.getUserId() == null || !Application.getSessionManager().isLoggedIn())
		{
			MainActivity.showLoginRequired();

			return;
		}

		// A null channels list leads to the create-channel dialog. An empty, non-null list passes
		// this check but fails the size test below, so nothing happens at all.
		if (Application.getInstance().channels == null)
		{
			MainActivity.getInstance().showCreateChannelDialog();

			return;
		}

		if (Application.getInstance().channels.size() > 0)
		{
			// doShowLiveBroadcast runs the same checks and posts this event with true. The boolean
			// is the only difference between the two flows.
			EventBus.getDefault().post(new EventSelectChannelDialog(false));
		}
	}

	@Override
	public void doShowLiveBroadcast()
	{
		if (Application.getInstance().userInfo == null || Application.getInstance().userInfo.getUserId() == null || !Application.getSessionManager().isLoggedIn())
		{
			MainActivity.showLoginRequired();

			return;
		}

		if (Application.getInstance().channels == null)
		{
			MainActivity.getInstance().showCreateChannelDialog();

			return;
		}

		if (Application.getInstance().channels.size() > 0)
		{
			EventBus.getDefault().post(new EventSelectChannelDialog(true));
		}
	}

	@Override
	public void doShowBroadcastCategoryList()
	{
		try
		{
			if (!(MainActivity.getInstance().findViewById(R.id.main_fragment_container) != null)) return;

			FragmentBroadcastCategoryList fragmentBroadcastCategoryList = new FragmentBroadcastCategoryList();
			fragmentBroadcastCategoryList.setArguments(MainActivity.getInstance().getIntent().getExtras());

			android.support.v4.app.FragmentManager fm = MainActivity.getInstance().getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
			// This tag is a fixed name rather than the back stack count, so findFragmentByTag with
			// that name finds the most recently added copy.
			ft.replace(R.id.main_fragment_container, fragmentBroadcastCategoryList, "FragmentBroadcastCategoryList");
			ft.addToBackStack((String) null);

			ft.commit();
		}
		catch (Exception e)
		{
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void doShowCategory()
	{
		try
		{
			if (!(MainActivity.getInstance().findViewById(R.id.main_fragment_container) != null)) return;

			FragmentCategory fragmentCategory = new FragmentCategory();
			fragmentCategory.setArguments(MainActivity.getInstance().getIntent().getExtras());

			android.support.v4.app.FragmentManager fm = MainActivity.getInstance().getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.main_fragment_container, fragmentCategory, Integer.toString(fm.getBackStackEntryCount()));
			ft.addToBackStack((String) null);

			ft.commit();
		}
		catch (Exception e)
		{
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void doShowChannelsInCategory(String categoryId)
	{
		try
		{
			if (!(MainActivity.getInstance().findViewById(R.id.main_fragment_container) != null)) return;

			// The channel list fragment gets the activity extras as arguments and the category id
			// through a field, so it receives two separate inputs.
			FragmentChannelList fragmentChannelList = new FragmentChannelList();
			// categoryId is set as the channelId field, not put into the arguments bundle, which carries only
			// the activity extras.
			fragmentChannelList.channelId = categoryId;
			fragmentChannelList.setArguments(MainActivity.getInstance().getIntent().getExtras());

			android.support.v4.app.FragmentManager fm = MainActivity.getInstance().getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.main_fragment_container, fragmentChannelList, Integer.toString(fm.getBackStackEntryCount()));
			ft.addToBackStack((String) null);

			ft.commit();
		}
		catch (Exception e)
		{
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void doShowVideoCategoryList()
	{
		try
		{
			if (!(MainActivity.getInstance().findViewById(R.id.main_fragment_container) != null)) return;

			FragmentVideoCategoryList fragmentVideoCategoryList = new FragmentVideoCategoryList();
			fragmentVideoCategoryList.setArguments(MainActivity.getInstance().getIntent().getExtras());

			android.support.v4.app.FragmentManager fm = MainActivity.getInstance().getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.main_fragment_container, fragmentVideoCategoryList, Integer.toString(fm.getBackStackEntryCount()));
			ft.addToBackStack((String) null);

			ft.commit();
		}
		catch (Exception e)
		{
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void doShowVideosInVideoCategory(CategoryItem category)
	{
		try
		{
			if (!(MainActivity.getInstance().findViewById(R.id.main_fragment_container) != null)) return;

			FragmentVideos fragmentVideos = new FragmentVideos();
			// The category reaches the fragment only through this public field. No arguments
			// bundle is set, so the value exists only on this instance.
			fragmentVideos.category = category;

			android.support.v4.app.FragmentManager fm = MainActivity.getInstance().getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.main_fragment_container, fragmentVideos, Integer.toString(fm.getBackStackEntryCount()));
			ft.addToBackStack((String) null);

			ft.commit();
		}
		catch (Exception e)
		{
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void doShowVideosInBroadcastCategory(CategoryItem category)
	{
		try
		{
			if (!(MainActivity.getInstance().findViewById(R.id.main_fragment_container) != null)) return;

			FragmentLivestream fragmentLivestream = new FragmentLivestream();
			// This is the same fragment class as the TV channel screen. There the category field
			// stays unset; here it limits the screen to the given broadcast category.
			fragmentLivestream.category = category;

			android.support.v4.app.FragmentManager fm = MainActivity.getInstance().getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.main_fragment_container, fragmentLivestream, Integer.toString(fm.getBackStackEntryCount()));
			ft.addToBackStack((String) null);

			ft.commit();
		}
		catch (Exception e)
		{
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void doShowVideoDetail(EventFillVideoDetail event)
	{
		MainActivity activity = MainActivity.getInstance();
		// The video id comes from the event's video item. The fragment receives both the id and
		// the whole event.
		String id = event.video.getVideoItem().getVideoId();

		try
		{
			if (!(activity.findViewById(R.id.main_fragment_container) != null) || event == null)
				return;

			FragmentAdPlayer fragmentVideoDetail = new FragmentAdPlayer();
			fragmentVideoDetail.videoId = id;
			fragmentVideoDetail.fillVideoDetailEvent = event;
			fragmentVideoDetail.setArguments(activity.getIntent().getExtras());

			android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
			// Like the broadcast category list, this screen uses a fixed tag, so every video
			// detail screen shares "FragmentAdPlayer".
			ft.replace(R.id.main_fragment_container, fragmentVideoDetail, "FragmentAdPlayer");
			ft.addToBackStack((String) null);

			ft.commit();
		}
		catch (Exception e)
		{
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void doShowPaidContent(EventFillPaidContent event)
	{
		try
		{
			// Paid content is shown only when the video carries price info. Without it the method
			// returns quietly. The display itself is left entirely to
			// FragmentPaidContent.showPaidContent, and no transaction is made here.
			if (!(MainActivity.getInstance().findViewById(R.id.main_fragment_container) != null) || event.video.getVideoItem().getPriceInfo() == null)
				return;

			FragmentPaidContent.showPaidContent(event);
		}
		catch (Exception e)
		{
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void doShowSelectChannelForPlaylist(HashMap<String, String> data)
	{
		// Same login-then-channels gate as the conference and broadcast flows.
		if (Application.getInstance().userInfo == null || Application.getInstance().userInfo.getUserId() == null || !Application.getSessionManager().isLoggedIn())
		{
			MainActivity.showLoginRequired();

			return;
		}

		if (Application.getInstance().channels == null)
		{
			MainActivity.getInstance().showCreateChannelDialog();

			return;
		}

		if (Application.getInstance().channels.size() > 0)
		{
		}
	}

	@Override
	public void doShowUserPlaylistsDialog(HashMap<String, String> data)
	{
		FragmentSelectPlaylist fragmentSelectPlaylist = new FragmentSelectPlaylist();
		// The dialog's playlistId is filled from the map's "videoId" entry, and it is null when
		// the map has no such key.
		fragmentSelectPlaylist.playlistId = data.get("videoId");
		// The caller's map is changed in place: put adds a "userId" entry or overwrites an
		// existing one, and that same map object becomes the dialog's query params.
		data.put("userId", Application.getInstance().userInfo.getUserId());
		fragmentSelectPlaylist.queryParams = data;
		// This screen is shown as a dialog over the current screen, not in the main container, so
		// it has no container check and adds no back stack entry here.
		fragmentSelectPlaylist.show(MainActivity.getInstance().getSupportFragmentManager(), "fragmentSelectPlaylist");
	}

	@Override
	public void doShowPlaylist(String whichTitle, String list, EventFillVideoDetail event)
	{
		// Showing the playlist is handed entirely to MainActivity.showAdPlayer with all three
		// arguments unchanged.
		MainActivity.showAdPlayer(whichTitle, list, event);
	}

	@Override
	public void doShowLogin()
	{
		try
		{
			if (!(MainActivity.getInstance().findViewById(R.id.main_fragment_container) != null)) return;

			FragmentLogin fragmentLogin = new FragmentLogin();
			fragmentLogin.setArguments(MainActivity.getInstance().getIntent().getExtras());

			android.support.v4.app.FragmentManager fm = MainActivity.getInstance().getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.main_fragment_container, fragmentLogin, Integer.toString(fm.getBackStackEntryCount()));
			ft.addToBackStack((String) null);

			ft.commit();
		}
		catch (Exception e)
		{
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void doShowSettings()
	{
		try
		{
			if (!(MainActivity.getInstance().findViewById(R.id.main_fragment_container) != null)) return;

			FragmentSettings fragmentSettings = new FragmentSettings();

			android.support.v4.app.FragmentManager fm = MainActivity.getInstance().getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.main_fragment_container, fragmentSettings, Integer.toString(fm.getBackStackEntryCount()));
			ft.addToBackStack((String) null);

			ft.commit();
		}
		catch (Exception e)
		{
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void doShowUserDetail(String userId)
	{
		// Like channel details, user details go through an API call with the flag true, with no
		// container check.
		API.userDetail(userId, true);
	}

	@Override
	public void doShowConferenceLogin(String roomName)
	{
		try
		{
			if (!(MainActivity.getInstance().findViewById(R.id.main_fragment_container) != null)) return;

			FragmentConferenceLogin fragmentConferenceLogin = new FragmentConferenceLogin();
			// The room name reaches the fragment through this field, and the intent extras arrive
			// separately as its arguments.
			fragmentConferenceLogin.roomName = roomName;
			fragmentConferenceLogin.setArguments(MainActivity.getInstance().getIntent().getExtras());

			android.support.v4.app.FragmentManager fm = MainActivity.getInstance().getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.main_fragment_container, fragmentConferenceLogin, Integer.toString(fm.getBackStackEntryCount()));
			ft.addToBackStack((String) null);

			ft.commit();
		}
		catch (Exception e)
		{
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void doShowHistoryUsages()
	{
		try
		{
			if (!(MainActivity.getInstance().findViewById(R.id.main_fragment_container) != null)) return;

			// This history screen is built with no arguments and no fields set.
			FragmentUserHistoryDetailHomePage fragmentUserHistoryDetail = new FragmentUserHistoryDetailHomePage();

			android.support.v4.app.FragmentManager fm = MainActivity.getInstance().getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.main_fragment_container, fragmentUserHistoryDetail, Integer.toString(fm.getBackStackEntryCount()));
			// Unlike the other screens, this passes the fragment's toString() text to ft.addToBackStack
			// instead of null.
			ft.addToBackStack(fragmentUserHistoryDetail.toString());
			ft.commit();
		}
		catch (Exception e)
		{
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}

	}

	@Override
	public void doShowLiveStreamDetail(LiveStreamDetail item)
	{
		try
		{
			if (!(MainActivity.getInstance().findViewById(R.id.main_fragment_container) != null)) return;

			FragmentLiveStreamDetailAdPlayer fragmentLiveStreamDetail = new FragmentLiveStreamDetailAdPlayer();
			// The live stream item is passed by field, next to the intent extras set as arguments.
			fragmentLiveStreamDetail.liveStreamDetail = item;
			fragmentLiveStreamDetail.setArguments(MainActivity.getInstance().getIntent().getExtras());

			android.support.v4.app.FragmentManager fm = MainActivity.getInstance().getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.main_fragment_container, fragmentLiveStreamDetail, Integer.toString(fm.getBackStackEntryCount()));
			ft.addToBackStack((String) null);

			ft.commit();
		}
		catch (Exception e)
		{
			Log.e("WEB.TV", e.getLocalizedMessage(), e);
		}
	}

	@Override
	public void doShowVideoRecorder()
	{
		// The recorder flows use the same login and channel checks, but they start an activity
		// instead of swapping a fragment.
		if (Application.getInstance().userInfo == null || Application.getInstance().userInfo.getUserId() == null || !Application.getSessionManager().isLoggedIn())
		{
			MainActivity.showLoginRequired();

			return;
		}

		if (Application.getInstance().channels == null)
		{
			MainActivity.getInstance().showCreateChannelDialog();

			return;
		}

		// VideoRecorder is launched only when at least one channel exists. It runs as its own
		// activity, so the fragment container is not needed.
		if (Application.getInstance().channels.size() > 0)
		{
			Intent intent = new Intent(MainActivity.getInstance(), VideoRecorder.class);
			MainActivity.getInstance().startActivity(intent);
		}
	}

	@Override
	public void doShowVideoHoldAndSave()
	{
		if (Application.getInstance().userInfo == null || Application.getInstance().userInfo.getUserId() == null || !Application.getSessionManager().isLoggedIn())
		{
			MainActivity.showLoginRequired();

			return;
		}


		if (Application.getInstance().channels == null)
		{
			MainActivity.getInstance().showCreateChannelDialog();

			return;
		}

		if (Application.getInstance().channels.size() > 0)
		{
			// The hold-and-save recorder is started the same way, with an intent that carries no
			// extras.
			Intent intent = new Intent(MainActivity.getInstance(), VideoRecorderHoldAndSave.class);
			MainActivity.getInstance().startActivity(intent);
		}
	}
}
