/*
 * Supplies empty-state content for three user-related lists, chosen by an integer type of 0, 1 or
 * 2, each with its own pair of texts. The owner flag is fixed in the constructor by comparing the
 * signed-in user's id with the shown user's id. It picks between the owner wording and the visitor
 * wording, which is formatted with the shown user's full name. For type 0 it also turns on a
 * create-channel button and its handler.
 */
package soldevia.web.tv.listeners;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.model.UserInfo;

public class EmptyRecyclerViewUserListener implements RecyclerViewEmptyInterface {

    private UserInfo userInfo;
    private Context context;
    private int type;
    boolean owner;


    public EmptyRecyclerViewUserListener(int type, UserInfo userInfo, Context context) {
        this.type = type;
        this.userInfo = userInfo;
        this.context = context;
        // userInfo must be non-null when someone is signed in, since its id is read after the
        // signed-in checks pass. Example: a signed-in id "42" and a shown id "42" make owner true,
        // while a different id or no signed-in user makes it false.
        this.owner = Application.getInstance().userInfo != null && Application.getInstance().userInfo.getUserId() != null && Application.getInstance().userInfo.getUserId().equals(this.userInfo.getUserId());


    }

    /**
     * Reports false whatever the owner field holds.
     */
    @Override
    public boolean setOwner() {
        return false;
    }

    @Override
    public String setViewIsNotExists() {
        // The empty default means any type outside 0 to 2 returns an empty string.
        String Ex = "";

        if (this.userInfo != null && !TextUtils.isEmpty(this.userInfo.getUserId())) {
            new StringBuilder("setViewIsNotExists: ").append(this.userInfo.getUserId());
        }


        // In each case the owner flag picks the owner text, or else the visitor format string
        // filled with the shown user's full name.
        switch (this.type) {
            case 0:
                Ex = this.owner ? context.getResources().getString(R.string.str_not_exists_channel) : String.format(context.getResources().getString(R.string.str_not_exists_channel_visitor), this.userInfo.getUserFullName());
                break;
            case 1:
                Ex = this.owner ? context.getResources().getString(R.string.str_not_exists_friend) : String.format(context.getResources().getString(R.string.str_not_exists_friend_visitor), this.userInfo.getUserFullName());
                break;
            case 2:
                Ex = this.owner ? context.getResources().getString(R.string.str_not_exists_followed_channel) : String.format(context.getResources().getString(R.string.str_not_exists_followed_channel_visitor), this.userInfo.getUserFullName());
                break;
        }

        return Ex;

    }

    @Override
    public String setViewIsNotExistsDesc() {
        return null;
    }

    @Override
    public String setProposedEventButtonText() {
        // Only the owner on type 0 gets the create-channel text. Types 1 and 2, and a non-owner on
        // type 0, get null, and any other type gets an empty string.
        String Ex = null;

        switch (this.type) {
            case 0:
                if (this.owner) {
                    Ex = context.getResources().getString(R.string.str_create_channel);
                }
                break;
            case 1:
                break;
            case 2:
                break;
            default:
                Ex = "";
                break;
        }

        return Ex;
    }

    @Override
    public View.OnClickListener proposedEvent() {
        // This matches the button-text logic: only the owner on type 0 gets a handler, which opens
        // the create-channel dialog through the shared MainActivity instance, and every other case
        // returns null.
        View.OnClickListener listener = null;
        switch (this.type) {
            case 0:
                if (this.owner) {
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivity.getInstance().showCreateChannelDialog();
                        }
                    };
                }
                break;
        }
        return listener;
    }

    @Override
    public View.OnClickListener proposedEventPlaylist() {
        return null;
    }
}
