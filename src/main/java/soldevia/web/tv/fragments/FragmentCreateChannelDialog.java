/*
 * Dialog that lists the application's categories in a spinner and takes a channel name and title.
 * On create it sends these, with the selected category id, to API.createChannel. Spinner positions
 * match indices in Application.getInstance().categories, and the selection listener uses them to
 * look up the id.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.services.API;

public class FragmentCreateChannelDialog extends DialogFragment {

    private View rootView = null;
    private Spinner categorySpinner;
    private EditText channelNameInput;
    private EditText channelTitleInput;
    private Button createButton;
    /**
     * Spinner labels, kept in the same order as the application's category list, so position i
     * names category i.
     */
    private ArrayList<String> categoryNames = new ArrayList<String>();
    /**
     * Set only by the spinner's selection listener. It stays null until a selection fires, and
     * while it is null the create button does nothing.
     */
    private String selectedCategoryId = null;
    private String channelName = null;
    private String channelTitle = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_create_channel_dialog, container, false);

        categorySpinner = (Spinner) rootView.findViewById(R.id.spChannelCategories);
        channelNameInput = (EditText) rootView.findViewById(R.id.etChannelName);
        channelTitleInput = (EditText) rootView.findViewById(R.id.etChannelTitle);
        createButton = (Button) rootView.findViewById(R.id.btnCreateChannel);

        // With a null category list the spinner stays empty, no selection fires, and the create
        // button has no effect.
        if (Application.getInstance().categories != null) {
            for (int i = 0; i < Application.getInstance().categories.size(); i++) {
                categoryNames.add(Application.getInstance().categories.get(i).getCategoryName());
            }
        }

        ArrayAdapter<String> categoriesAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categoryNames);
        categoriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoriesAdapter);

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (Application.getInstance().categories != null) {
                    // Maps the spinner position to an id by index. For example, with categories A
                    // (id "3") and B (id "7"), choosing position 1 gives "7".
                    selectedCategoryId = Application.getInstance().categories.get(i).getCategoryId();
                }
                new StringBuilder("selectedChannelId: ").append(selectedCategoryId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(selectedCategoryId)) {
                    channelName = channelNameInput.getText().toString();
                    channelTitle = channelTitleInput.getText().toString();

                    // The name is required and gets an inline error when empty. The title may be
                    // empty and is passed as typed. The API arguments go in the order category id,
                    // title, name.
                    if (!TextUtils.isEmpty(channelName)) {
                        API.createChannel(selectedCategoryId, channelTitle, channelName);
                    } else {
                        channelNameInput.setError(getString(R.string.str_cannot_empty));
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Done in onResume because the dialog window exists by then. It stretches the dialog to
        // fill the screen, then records the screen view.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Application.getInstance().trackScreen("FragmentCreateChannelDialog");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
