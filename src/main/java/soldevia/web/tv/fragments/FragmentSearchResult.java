/*
 * Runs a three-tab search screen for channels, users and videos, and sends each search through
 * API.generalSearch with the type of the tab being shown. A search goes out when the keyboard's
 * search action fires. It also goes out when a tab is shown for the first time, or when the text
 * that tab last searched differs from the current field text. The per-tab flags and keywords that
 * drive this are created in onCreateView and shared by the page listener and the editor listener.
 * lastKeyword carries the latest text across view recreation. Voice input starts a speech
 * recognizer with request code 1000, and onActivityResult copies its first match into the search
 * field.
 */
package soldevia.web.tv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterMainRecylerViewNativePlayer;
import soldevia.web.tv.adapter.AdapterSearchResultCollectionPager;
import soldevia.web.tv.events.EventNavigationBarTitle;
import soldevia.web.tv.events.EventSearchResult;
import soldevia.web.tv.model.result.ResultFeedList;
import soldevia.web.tv.services.API;

public class FragmentSearchResult extends Fragment {
    private ResultFeedList resultFeed = null;
    private RecyclerView resultRecyclerView = null;
    private View rootView = null;
    private PagerSlidingTabStrip tabStrip = null;
    private ViewPager viewPager = null;
    private ImageView voiceButton = null;
    private EditText searchEditText = null;
    private String lastKeyword = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the recognizer is cancelled the returned Intent can be null, so nothing is read in
        // that case.
        if (data != null) {
            switch (requestCode) {
                case 1000: {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        try {
                            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                            if (searchEditText != null && matches != null && matches.size() > 0) {
                                // Only the search text changes here; no request is sent until the
                                // user runs a search or switches tab. The text watcher still
                                // reacts, so the clear icon replaces the voice button.
                                searchEditText.setText(matches.get(0));
                            }
                        } catch (Exception e) {
                            Log.e("WEB.TV", e.getLocalizedMessage(), e);
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The field only exists once onCreateView has run, so this hides the keyboard only when
        // the fragment is attached again with a view it built earlier.
        if (searchEditText != null) {
            searchEditText.clearFocus();
            InputMethodManager imm = (InputMethodManager) Application.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.vpSearchContainer);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pstsSearchTabs);
        AdapterSearchResultCollectionPager searchTabsAdapter = new AdapterSearchResultCollectionPager(getChildFragmentManager(), getContext());
        viewPager.setAdapter(searchTabsAdapter);
        // Every tab page is kept in memory, so each tab keeps its loaded results while the user
        // moves between tabs.
        viewPager.setOffscreenPageLimit(searchTabsAdapter.getCount());
        tabStrip.setViewPager(viewPager);
        // The page listener is attached only afterwards, so selecting page 0 here starts no
        // search.
        viewPager.setCurrentItem(0);
        // Per tab: whether it has not been searched yet, and the keyword it was last searched with
        final SparseBooleanArray firstAnimate = new SparseBooleanArray();
        final SparseArray searchedKeywords = new SparseArray();
        // Every tab starts as not yet searched and stores lastKeyword, which is empty on first
        // creation and holds the previous text when the view is rebuilt.
        for (int i = 0; i < searchTabsAdapter.getCount(); i += 1) {
            firstAnimate.put(i, true);
            searchedKeywords.put(i, lastKeyword);
        }
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                new StringBuilder("onPageSelected: Selected page position: ").append(position).append(" firstAnimate:")
                        .append(firstAnimate.get(position)).append(" type:").append(viewPager.getCurrentItem());
                // Searches when the tab is visited for the first time, or when its stored keyword
                // differs from the current search text. Example: search "news" on tab
                // 0, then open tab 2; tab 2 is a first visit, so it searches "video" for "news".
                // Returning to tab 0 finds "news" equal to the search text, so no request is sent.
                if (firstAnimate.get(viewPager.getCurrentItem()) == true || !searchedKeywords.get(viewPager.getCurrentItem()).equals(searchEditText.getText().toString())) {
                    // Positions map to types as 0 to "channel", 1 to "user" and 2 to "video". Any
                    // other position sends nothing, but the lines below still record it.
                    switch (viewPager.getCurrentItem()) {
                        case 0: {
                            API.generalSearch("channel", searchEditText.getText().toString());
                            break;
                        }
                        case 1: {
                            API.generalSearch("user", searchEditText.getText().toString());
                            break;
                        }
                        case 2: {
                            API.generalSearch("video", searchEditText.getText().toString());
                            break;
                        }
                    }
                }
                // Recorded even when no request was sent, so the tab now counts as searched with
                // the current text.
                lastKeyword = searchEditText.getText().toString();
                firstAnimate.put(viewPager.getCurrentItem(), false);
                searchedKeywords.put(viewPager.getCurrentItem(), lastKeyword);
            }
        });
        searchEditText = (EditText) rootView.findViewById(R.id.etSearch);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a request. The method returns true for every
                // action, so other editor actions are consumed as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    switch (viewPager.getCurrentItem()) {
                        case 0: {
                            API.generalSearch("channel", searchEditText.getText().toString());
                            break;
                        }
                        case 1: {
                            API.generalSearch("user", searchEditText.getText().toString());
                            break;
                        }
                        case 2: {
                            API.generalSearch("video", searchEditText.getText().toString());
                            break;
                        }
                    }

                    // Only the current tab is marked, so the other tabs keep older keywords.
                    // Example: tab 1 last searched "a", and "b" is searched on tab 0. Opening tab
                    // 1 then finds "a" differs from "b" and searches again.
                    lastKeyword = searchEditText.getText().toString();
                    firstAnimate.put(viewPager.getCurrentItem(), false);
                    searchedKeywords.put(viewPager.getCurrentItem(), lastKeyword);
                    searchEditText.clearFocus();
                    // The keyboard is hidden using the field's window token, after focus is
                    // cleared so it does not reopen.
                    InputMethodManager imm = (InputMethodManager) Application.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
                return true;
            }
        });
        voiceButton = (ImageView) rootView.findViewById(R.id.ivVoiceRecognition);
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    // Here "this" is the anonymous click listener, so the package named is the one
                    // that holds this fragment class.
                    intent.putExtra(android.speech.RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getClass().getPackage().getName());
                    intent.putExtra(android.speech.RecognizerIntent.EXTRA_PROMPT, getString(R.string.str_speech_what));
                    intent.putExtra(android.speech.RecognizerIntent.EXTRA_LANGUAGE_MODEL, android.speech.RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
                    // Only one recognition result is asked for, which matches onActivityResult
                    // reading just the first match.
                    intent.putExtra(android.speech.RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                    // Request code 1000 must match the case in onActivityResult. Failures such as
                    // a missing speech recognizer are caught and logged.
                    startActivityForResult(intent, 1000);
                } catch (Exception e) {
                    Log.e("WEB.TV", e.getLocalizedMessage(), e);
                }

            }
        });
        final ImageView clearSearchText = (ImageView) rootView.findViewById(R.id.ivSearchClear);
        if (clearSearchText != null) {
            clearSearchText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchEditText.setText("");
                    if (resultFeed != null && resultFeed.getItems() != null) {
                        resultRecyclerView.setAdapter(new AdapterMainRecylerViewNativePlayer(resultFeed.getItems()));
                    }
                }
            });
        }
        if (searchEditText != null) {
            searchEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        new StringBuilder("onTextChanged: ").append(URLEncoder.encode(s.toString().trim(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Text made only of spaces counts as empty, so the voice button stays visible
                    // and the clear icon stays hidden.
                    if (!TextUtils.isEmpty(s) && s.toString().trim().length() > 0) {
                        rootView.findViewById(R.id.ivSearchClear).setVisibility(View.VISIBLE);
                        voiceButton.setVisibility(View.GONE);
                    } else {
                        rootView.findViewById(R.id.ivSearchClear).setVisibility(View.GONE);
                        voiceButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // Posted on the default EventBus each time the view is built.
        EventBus.getDefault().post(new EventNavigationBarTitle(true, ""));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onSearchGeneralResult(EventSearchResult result) {

    }
}
