/*
 * Shows the user's personal profile details (activities, interests and seven kinds of favorites)
 * as nine tappable labels, each opening a one-field editor dialog. The fragment registers on the
 * default EventBus in onStart and unregisters in onStop; while registered, onEventSettings caches
 * the latest EventSettings, fills the labels from its personal info and reveals the scroll
 * container. Each time the fragment resumes, it sends a "list" request for the
 * "profile"/"personalInfo" settings. Saving from a dialog updates the matching label at once and
 * sends an "update" request that carries just that one field. The dialogs prefill from the cached
 * event, so they depend on onEventSettings having stored one first.
 */
package soldevia.web.tv.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventSettings;
import soldevia.web.tv.model.SettingsPersonalInfo;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.Util;

public class FragmentSettingsPersonal extends Fragment implements PersonalSettingsInterface {
    /**
     * Inflated layout, kept so the views below can be looked up from it and returned by
     * onCreateView.
     */
    private View rootView = null;
    /**
     * Latest settings event delivered by EventBus, whatever its key; all nine click handlers read
     * it to prefill their editors, and it is only replaced when the next event arrives.
     */
    EventSettings settingsEvent;
    /**
     * Each label below shows one personal-info field, is filled by onEventSettings and opens an
     * editor for that field when tapped.
     */
    TextView activitiesText;
    TextView interestsText;
    TextView favoriteTvText;
    TextView favoriteMusicText;
    TextView favoriteSportsText;
    TextView favoriteChannelsText;
    TextView favoriteBooksText;
    TextView favoriteFilmsText;
    TextView favoriteGamesText;
    /**
     * Container of the labels; every branch of onEventSettings sets it to VISIBLE, so it shows
     * after any settings event, even one for another key.
     */
    private ScrollView personalDetailScroll = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_settings_personal_detail, container, false);
        personalDetailScroll = (ScrollView) rootView.findViewById(R.id.svPersonalDetail);
        activitiesText = (TextView) rootView.findViewById(R.id.tvActivities);
        interestsText = (TextView) rootView.findViewById(R.id.tvInterests);
        favoriteSportsText = (TextView) rootView.findViewById(R.id.tvFavoriteSports);
        favoriteTvText = (TextView) rootView.findViewById(R.id.tvFavoriteTv);
        favoriteMusicText = (TextView) rootView.findViewById(R.id.tvFavoriteMusic);
        favoriteChannelsText = (TextView) rootView.findViewById(R.id.tvFavoriteChannels);
        favoriteFilmsText = (TextView) rootView.findViewById(R.id.tvFavoriteFilms);
        favoriteBooksText = (TextView) rootView.findViewById(R.id.tvFavoriteBooks);
        favoriteGamesText = (TextView) rootView.findViewById(R.id.tvFavoriteGames);

        // Alias for the fragment, since inside the anonymous listeners below "this" is the
        // listener, not the fragment.
        final FragmentSettingsPersonal personal = this;

        // Every label uses the same steps: build a fresh EditText, prefill it from the cached
        // event when that field is non-null, show a titled dialog, and on confirm copy the typed
        // text to the label and send it as a one-entry update map.
        activitiesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new editor is built on each tap, so text typed in a dialog that was closed
                // without saving never carries over to the next dialog.
                final EditText text = new EditText(MainActivity.getActivity());

                // Both the personal-info object and the field are checked; if either is null the
                // editor opens empty rather than showing a null value.
                if (personal.settingsEvent.result.getSettingsPersonalInfo() != null && personal.settingsEvent.result.getSettingsPersonalInfo().getActivities() != null) {
                    text.setText(personal.settingsEvent.result.getSettingsPersonalInfo().getActivities());
                }

                // The title comes from a string resource read through the application context; the
                // listener passed in holds the save steps for this field.
                Util.createAlertDialog(text, Application.getInstance().getApplicationContext().getString(R.string.str_activities), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The label changes before the request is sent, so the screen shows the
                        // new text at once. The cached event keeps the old value, so reopening the
                        // dialog prefills the old text until a newer event arrives.
                        personal.activitiesText.setText(text.getText().toString());
                        Map<String, String> params = new HashMap<>();
                        // Only the edited field is sent, e.g. typing "hiking" gives the map
                        // {activities=hiking}, so the other eight fields are not part of the
                        // request.
                        params.put("activities", text.getText().toString());
                        // Same route and action strings as every other editor; only the map key
                        // tells which field is updated.
                        API.settings("profile", "personalInfo", "update", params);
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
            }
        });

        interestsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText text = new EditText(MainActivity.getActivity());

                // Interests are prefilled from getInterests, under the same null checks as
                // activities.
                if (personal.settingsEvent.result.getSettingsPersonalInfo() != null && personal.settingsEvent.result.getSettingsPersonalInfo().getInterests() != null) {
                    text.setText(personal.settingsEvent.result.getSettingsPersonalInfo().getInterests());
                }

                Util.createAlertDialog(text, Application.getInstance().getApplicationContext().getString(R.string.str_interests), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        personal.interestsText.setText(text.getText().toString());
                        Map<String, String> params = new HashMap<>();
                        // The key "interests" names the field in the update map; each editor uses
                        // its own key.
                        params.put("interests", text.getText().toString());
                        API.settings("profile", "personalInfo", "update", params);
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
            }
        });

        favoriteGamesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText text = new EditText(MainActivity.getActivity());

                // Same two-level null check, here on getFavoriteGames.
                if (personal.settingsEvent.result.getSettingsPersonalInfo() != null && personal.settingsEvent.result.getSettingsPersonalInfo().getFavoriteGames() != null) {
                    text.setText(personal.settingsEvent.result.getSettingsPersonalInfo().getFavoriteGames());
                }

                Util.createAlertDialog(text, Application.getInstance().getApplicationContext().getString(R.string.str_games), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        personal.favoriteGamesText.setText(text.getText().toString());
                        Map<String, String> params = new HashMap<>();
                        // For games the map holds one entry under "favoriteGames", e.g.
                        // {favoriteGames=chess}.
                        params.put("favoriteGames", text.getText().toString());
                        API.settings("profile", "personalInfo", "update", params);
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
            }
        });

        favoriteFilmsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText text = new EditText(MainActivity.getActivity());

                // Prefill for films reads getFavoriteFilms from the cached event.
                if (personal.settingsEvent.result.getSettingsPersonalInfo() != null && personal.settingsEvent.result.getSettingsPersonalInfo().getFavoriteFilms() != null) {
                    text.setText(personal.settingsEvent.result.getSettingsPersonalInfo().getFavoriteFilms());
                }

                Util.createAlertDialog(text, Application.getInstance().getApplicationContext().getString(R.string.str_film), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        personal.favoriteFilmsText.setText(text.getText().toString());
                        Map<String, String> params = new HashMap<>();
                        // Films are saved under "favoriteFilms"; the dialog title comes from
                        // R.string.str_film.
                        params.put("favoriteFilms", text.getText().toString());
                        API.settings("profile", "personalInfo", "update", params);
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
            }
        });

        favoriteBooksText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText text = new EditText(MainActivity.getActivity());

                // Books prefill from getFavoriteBooks when both levels are non-null.
                if (personal.settingsEvent.result.getSettingsPersonalInfo() != null && personal.settingsEvent.result.getSettingsPersonalInfo().getFavoriteBooks() != null) {
                    text.setText(personal.settingsEvent.result.getSettingsPersonalInfo().getFavoriteBooks());
                }

                Util.createAlertDialog(text, Application.getInstance().getApplicationContext().getString(R.string.str_books), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        personal.favoriteBooksText.setText(text.getText().toString());
                        Map<String, String> params = new HashMap<>();
                        // Books are saved under "favoriteBooks".
                        params.put("favoriteBooks", text.getText().toString());
                        API.settings("profile", "personalInfo", "update", params);
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
            }
        });

        favoriteChannelsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText text = new EditText(MainActivity.getActivity());

                // Channels prefill from getFavoriteChannels, a separate field from favoriteTv
                // further down.
                if (personal.settingsEvent.result.getSettingsPersonalInfo() != null && personal.settingsEvent.result.getSettingsPersonalInfo().getFavoriteChannels() != null) {
                    text.setText(personal.settingsEvent.result.getSettingsPersonalInfo().getFavoriteChannels());
                }

                Util.createAlertDialog(text, Application.getInstance().getApplicationContext().getString(R.string.str_channel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        personal.favoriteChannelsText.setText(text.getText().toString());
                        Map<String, String> params = new HashMap<>();
                        // Saved under "favoriteChannels", titled by R.string.str_channel; the TV
                        // editor uses a different key and title.
                        params.put("favoriteChannels", text.getText().toString());
                        API.settings("profile", "personalInfo", "update", params);
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
            }
        });

        favoriteMusicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText text = new EditText(MainActivity.getActivity());

                // Music prefill reads getFavoriteMusic.
                if (personal.settingsEvent.result.getSettingsPersonalInfo() != null && personal.settingsEvent.result.getSettingsPersonalInfo().getFavoriteMusic() != null) {
                    text.setText(personal.settingsEvent.result.getSettingsPersonalInfo().getFavoriteMusic());
                }

                Util.createAlertDialog(text, Application.getInstance().getApplicationContext().getString(R.string.str_favorite_music), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        personal.favoriteMusicText.setText(text.getText().toString());
                        Map<String, String> params = new HashMap<>();
                        // Music is saved under "favoriteMusic".
                        params.put("favoriteMusic", text.getText().toString());
                        API.settings("profile", "personalInfo", "update", params);
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
            }
        });

        favoriteSportsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog opens with the value from the cached event, like the others.
                final EditText text = new EditText(MainActivity.getActivity());

                if (personal.settingsEvent.result.getSettingsPersonalInfo() != null && personal.settingsEvent.result.getSettingsPersonalInfo().getFavoriteSports() != null) {
                    text.setText(personal.settingsEvent.result.getSettingsPersonalInfo().getFavoriteSports());
                }

                Util.createAlertDialog(text, Application.getInstance().getApplicationContext().getString(R.string.str_sports), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        personal.favoriteSportsText.setText(text.getText().toString());
                        Map<String, String> params = new HashMap<>();
                        // Sports are saved under "favoriteSports"; the label and the map take the
                        // same text, so they match even when it is empty.
                        params.put("favoriteSports", text.getText().toString());
                        API.settings("profile", "personalInfo", "update", params);
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
            }
        });

        favoriteTvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText text = new EditText(MainActivity.getActivity());

                // The TV editor reads getFavoriteTv, not getFavoriteChannels, even though its
                // title is the R.string.str_tv_channel resource.
                if (personal.settingsEvent.result.getSettingsPersonalInfo() != null && personal.settingsEvent.result.getSettingsPersonalInfo().getFavoriteTv() != null) {
                    text.setText(personal.settingsEvent.result.getSettingsPersonalInfo().getFavoriteTv());
                }

                Util.createAlertDialog(text, Application.getInstance().getApplicationContext().getString(R.string.str_tv_channel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        personal.favoriteTvText.setText(text.getText().toString());
                        Map<String, String> params = new HashMap<>();
                        // Saved under "favoriteTv", apart from "favoriteChannels".
                        params.put("favoriteTv", text.getText().toString());
                        API.settings("profile", "personalInfo", "update", params);
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
            }
        });

        // Listeners are attached before the view is returned, but their prefill relies on
        // settingsEvent, which is only set once onEventSettings has run.
        return rootView;
    }

    /**
     * Called by EventBus for each EventSettings posted while the fragment is registered, that is
     * between onStart and onStop.
     */
    @Subscribe
    public void onEventSettings(EventSettings settingsEvent) {
        // Stored before the key is checked, so an event for another key still replaces the cache
        // that the dialogs prefill from.
        this.settingsEvent = settingsEvent;
        switch (settingsEvent.key) {
            case "profile":
                switch (settingsEvent.value) {
                    case "personalInfo":
                        // Labels are filled only for a "profile"/"personalInfo" event whose result
                        // has personal info; otherwise they keep their previous text.
                        if (this.settingsEvent.result.getSettingsPersonalInfo() != null) {
                            SettingsPersonalInfo userInfo = this.settingsEvent.result.getSettingsPersonalInfo();
                            // A null field gives an empty label, since TextView treats null text
                            // as empty.
                            activitiesText.setText(userInfo.getActivities());
                            interestsText.setText(userInfo.getInterests());
                            favoriteTvText.setText(userInfo.getFavoriteTv());
                            favoriteMusicText.setText(userInfo.getFavoriteMusic());
                            favoriteSportsText.setText(userInfo.getFavoriteSports());
                            favoriteChannelsText.setText(userInfo.getFavoriteChannels());
                            favoriteBooksText.setText(userInfo.getFavoriteBooks());
                            favoriteFilmsText.setText(userInfo.getFavoriteFilms());
                            favoriteGamesText.setText(userInfo.getFavoriteGames());
                        }

                        // The container is shown even when the personal info was null, so the
                        // labels can appear empty.
                        personalDetailScroll.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // Other "profile" values do not touch the labels but still show the
                        // container.
                        personalDetailScroll.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            default:
                // Events with any other key also reveal the container without changing any label.
                personalDetailScroll.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A "list" request with no parameters (a null map) is sent on every resume, so the details
        // are asked for again each time the fragment comes back into view.
        API.settings("profile", "personalInfo", "list", (Map) null);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // EventBus throws if the same subscriber registers twice, so registration is checked
            // first; on success onEventSettings starts receiving events.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            // A failure is only logged under the "WEB.TV" tag and the fragment carries on without
            // receiving events.
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Unregistering in onStop, paired with registering in onStart, means events posted
            // while the fragment is stopped are not delivered and do not touch its views.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            // Any exception from unregistering is logged and otherwise ignored, so onStop always
            // finishes.
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

}
