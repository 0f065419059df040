/*
 * Full-screen dialog that lists chat users from a socket.io connection and sends user actions
 * posted on the EventBus to the server. The constructor creates the socket. onCreateView attaches
 * the listeners, connects and logs in with userName and userKey, and onDestroy detaches them and
 * disconnects. Each "users" message is parsed with Gson, filtered, and shown through a new adapter
 * on the UI thread.
 */
package soldevia.web.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import soldevia.web.tv.Application;
import soldevia.web.tv.R;
import soldevia.web.tv.adapter.AdapterChatUserListRecyclerView;
import soldevia.web.tv.events.EventChatUserAction;
import soldevia.web.tv.events.EventChatUserListDailog;
import soldevia.web.tv.model.ChatUsers;
import soldevia.web.tv.utils.UrlProvider;

public class FragmentChatUserListDialog extends DialogFragment {
    /**
     * Must be set before the view is created, because onCreateView sends userName and userKey in
     * the login emit.
     */
    public String userName;
    public String userKey;
    RecyclerView userListView;

    private View rootView = null;
    private Boolean enabled = true;
    private Socket socket;
    private LinearLayoutManager layoutManager;

    /**
     * If the server URL cannot be parsed, construction fails with an unchecked exception.
     */
    public FragmentChatUserListDialog() {
        try {
            socket = IO.socket(UrlProvider.CHAT_SERVER_URL);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    private Emitter.Listener errorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    };

    /**
     * Socket callbacks do not run on the Android main thread, so parsing and filtering happen here
     * and only the adapter change is posted to the UI thread.
     */
    private Emitter.Listener usersListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            JSONObject data = (JSONObject) args[0];

            if (data!= null) {
                Type listType = new TypeToken<ChatUsers>() {}.getType();
                final ChatUsers users = new GsonBuilder().create().fromJson(data.toString(), listType);
                if(users != null && users.getUsers() != null) {
                    // Removes the logged-in user and any entry whose power is "4000". After each
                    // removal i steps back so the element that moved into slot i is checked too.
                    // Example: in [A, B, C], removing B at i = 1 sets i to 0, and the next pass
                    // tests C at index 1.
                    for(int i = 0;i < users.getUsers().size(); i++) {
                        if( users.getUsers().get(i).getUser().equals(Application.getInstance().userInfo.getUserName())) {
                            users.getUsers().remove(i);
                            i--;
                        } else if( users.getUsers().get(i).getPower().equals("4000")) {
                            users.getUsers().remove(i);
                            i--;
                        }
                    }
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userListView.setAdapter(new AdapterChatUserListRecyclerView(users.getUsers()));
                    }
                });
            }
        }
    };

    @Subscribe
    public void onChatUserAction(EventChatUserAction event) {
        if(event != null) {

            new StringBuilder("Actions:").append(event.userId).append("-").append(event.action);
            socket.emit("action",event.userId,event.action);
        }
    }

    @Subscribe
    public void onChatUserList(EventChatUserListDailog event) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat_user_list, container, false);
        userListView = (RecyclerView)rootView.findViewById(R.id.rvChatUserList);

        layoutManager = new LinearLayoutManager(getActivity());
        userListView.setHasFixedSize(true);
        userListView.setLayoutManager(layoutManager);
        userListView.setItemAnimator(new DefaultItemAnimator());

        // Listeners are attached before connect and login, and they are the same field instances
        // that onDestroy later removes.
        socket.on("connect_error", errorListener);
        socket.on("connect_timeout", errorListener);
        socket.on("users", usersListener);
        socket.connect();
        socket.emit("login", userName, userKey);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Listeners are removed by the same references that onCreateView added, and then the
        // connection is closed.
        super.onDestroy();
        socket.off("connect_error", errorListener);
        socket.off("connect_timeout", errorListener);
        socket.off("users", usersListener);
        socket.disconnect();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Stretches the dialog window to fill the screen in both directions.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Application.getInstance().trackScreen("FragmentChatUserListDialog");
    }

    @Override
    public void onStart() {
        super.onStart();
        try{
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch(Exception e ) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try{
            // After this, action events posted on the bus are no longer forwarded to the socket.
            EventBus.getDefault().unregister(this);
        } catch(Exception e ) {
            Log.e("WEB.TV", e.getLocalizedMessage(), e);
        }
    }
}
