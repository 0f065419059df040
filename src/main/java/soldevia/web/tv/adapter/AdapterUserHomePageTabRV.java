/*
 * Binds one RecyclerView list that shows either channel rows or user rows, chosen by a mode fixed
 * at construction: modes 0 and 2 use the channel layout and mode 1 the user layout. Taps post
 * EventBus events, open MainActivity's popup menu, or send follow-request decisions through API.
 * The adapter registers on the default EventBus in its constructors, registers again on attach if
 * needed and unregisters on detach, so that onChangeChannelStatus can restyle a channel row. Both
 * channelHolders and context are filled only while rows are created and bound, so anything reading
 * them depends on rows having been shown first.
 */
package soldevia.web.tv.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import soldevia.web.tv.Application;
import soldevia.web.tv.MainActivity;
import soldevia.web.tv.R;
import soldevia.web.tv.events.EventShowChannelPage;
import soldevia.web.tv.events.EventShowUserDetail;
import soldevia.web.tv.fragments.FragmentMembersDialog;
import soldevia.web.tv.model.ChangeChannelStatus;
import soldevia.web.tv.model.ChannelItem;
import soldevia.web.tv.model.UserInfo;
import soldevia.web.tv.services.API;
import soldevia.web.tv.utils.PicassoBigCache;
import soldevia.web.tv.viewholder.ChannelItemViewHolder;
import soldevia.web.tv.viewholder.UserItemViewHolder;

public class AdapterUserHomePageTabRV extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list from the tab constructor; the member-list constructor leaves it null. Rows are read
     * from channelItems or userItems instead.
     */
    private ArrayList<?> items;
    // 0 and 2 list channels, 1 lists users
    private int mode;
    /**
     * Set only when the first item is a ChannelItem and the tab index is 0 or 2. It stays null
     * otherwise, which onChangeChannelStatus checks before any use.
     */
    private ArrayList<ChannelItem> channelItems;
    /**
     * The caller's own list object, not a copy, so removals made by the pending-request buttons
     * also shrink the list the caller holds.
     */
    private ArrayList<UserInfo> userItems;
    /**
     * Maps a channel id to the holder last bound for it. Holders are recycled, so an entry can
     * point at a holder that now shows another row; onChangeChannelStatus compares adapter
     * positions before using one.
     */
    HashMap<String, ChannelItemViewHolder> channelHolders = new HashMap<>();
    /**
     * Null in the tab constructor. Otherwise it is matched against MEMBER_LIST,
     * CONFIRMATION_PENDING_LIST or ADMIN_LIST to pick each user row's controls.
     */
    String listType;
    /**
     * Set by the member-list constructor. It decides whether the menu shows in member and admin
     * lists and is passed on to the popup menu.
     */
    boolean isChannelOwner;
    String channelId;
    /**
     * Taken from the parent in onCreateViewHolder. The color lookups in onBindViewHolder and
     * onChangeChannelStatus need it set first.
     */
    private Context context;


    /**
     * items must be non-empty, because the element type is detected from items.get(0), which
     * throws on an empty list. If the element type does not match the tab index, for example
     * UserInfo with tabIndex 0, both typed lists stay null.
     */
    public AdapterUserHomePageTabRV(ArrayList<?> items, int tabIndex) {
        // Registering here lets status events arrive even before the adapter is attached to a
        // RecyclerView.
        EventBus.getDefault().register(this);
        mode = tabIndex;
        this.items = items;

        if (items.get(0) instanceof ChannelItem) {
            if (tabIndex == 0 || 2 == tabIndex) {
                channelItems = (ArrayList<ChannelItem>) items;
            }
        }
        if (items.get(0) instanceof UserInfo) {
            if (1 == tabIndex) {
                userItems = (ArrayList<UserInfo>) items;
            }
        }
    }

    /**
     * Used for channel user lists, so mode is always 1. items must be non-empty, and userItems is
     * only set when its first element is a UserInfo.
     */
    public AdapterUserHomePageTabRV(ArrayList<?> items, String listType, boolean isChannelOwner, String channelId) {
        EventBus.getDefault().register(this);
        mode = 1;
        this.listType = listType;
        this.isChannelOwner = isChannelOwner;
        this.channelId = channelId;
        items.get(0);
        if (items.get(0) instanceof UserInfo) {
            userItems = (ArrayList<UserInfo>) items;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Re-registers after an earlier detach. The isRegistered check matters because EventBus
        // throws when a subscriber is registered twice, and the constructor has usually registered
        // already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Unregisters so the default EventBus stops delivering status events to an adapter that
        // has left its view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public final int getItemCount() {
        // Mode 2 counts channels exactly like mode 0. Any other mode reports an empty list.
        switch (mode) {
            case 0:
                return channelItems.size();
            case 1:
                return userItems.size();
            case 2:
                return channelItems.size();
        }
        return 0;

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored. Every holder this instance creates has the type chosen by mode.
        this.context = parent.getContext();
        switch (mode) {
            case 0:
            case 2:
                return new ChannelItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_page_channel_item, parent, false));
            case 1:
                return new UserItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_page_user_item, parent, false));
        }
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding is logged and swallowed, so the row keeps whatever was set
        // before the failure and the list does not crash.
        try {

            new StringBuilder("onBindViewHolder: ").append(mode);
            int background;
            switch (mode) {
                case 0:
                case 2:
                    ChannelItemViewHolder channelItemViewHolder = (ChannelItemViewHolder) holder;
                    final ChannelItem channelItem = channelItems.get(position);
                    // Records this holder under the channel id so that a later status event can
                    // restyle the visible row in place.
                    channelHolders.put(channelItem.getChannelId(), channelItemViewHolder);

                    if (channelItem.getChannelLogo() != null) {
                        // The logo comes from the shared large-cache Picasso instance built on the
                        // application context. It is scaled to fit the view and center-cropped,
                        // with no fade. No request is made when the logo is null.
                        RequestCreator logoRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(channelItem.getChannelLogo());
                        logoRequest.noFade();
                        logoRequest.fit();
                        logoRequest.centerCrop().into(channelItemViewHolder.logoImage, null);
                    }
                    channelItemViewHolder.nameText.setText(channelItem.getChannelName());
                    channelItemViewHolder.followersText.setText(channelItem.getChannelFollowersText());


                    // The logo and the info area both post the same EventShowChannelPage with this
                    // row's channel id, so either one opens the channel page.
                    channelItemViewHolder.logoImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventBus.getDefault().post(new EventShowChannelPage(channelItem.getChannelId()));
                        }
                    });
                    // info layout click event for show the channel page
                    channelItemViewHolder.infoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventBus.getDefault().post(new EventShowChannelPage(channelItem.getChannelId()));
                        }
                    });
                    // White is the default. Rows where the user is neither admin nor owner keep
                    // it, with black text.
                    background = ContextCompat.getColor(context, R.color.color_white);

                    // Only an inactive channel that the user administers or owns turns red with
                    // white text. Example: active false and admin true gives red, while active
                    // false with neither admin nor owner gives white.
                    if (channelItem.isChannelActive() == false && (channelItem.isChannelAdmin() || channelItem.isChannelOwner())) {
                        background = ContextCompat.getColor(context, R.color.red_discount_background);
                        channelItemViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                        channelItemViewHolder.followersText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                    } else {
                        // The white background and black text are set again here because a
                        // recycled holder may still carry the red style from an earlier row.
                        background = ContextCompat.getColor(context, R.color.color_white);
                        channelItemViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_black));
                        channelItemViewHolder.followersText.setTextColor(ContextCompat.getColor(context, R.color.color_black));
                    }

                    // The background is applied after the branch so that both cases share a single
                    // setter call.
                    channelItemViewHolder.itemLayout.setBackgroundColor(background);

                    ((ChannelItemViewHolder) holder).menuImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The popup gets kind 0, a map with contentId set to the channel id,
                            // and the row's owner flag. The position is the one captured when the
                            // row was bound.
                            HashMap<String, String> videoAttr = new HashMap<>();
                            videoAttr.put("contentId", channelItem.getChannelId());
                            new StringBuilder("onClick:FragmentUserPageListByType:channelId").append(channelItem.getChannelId());
                            MainActivity.showPopupMenu(view, videoAttr, 0, channelItem.isChannelOwner(), channelItem, "", position);
                        }
                    });

                    break;

                case 1:
                    UserItemViewHolder userItemViewHolder = (UserItemViewHolder) holder;
                    final UserInfo userInfo = userItems.get(position);

                    // The avatar load has no null check, unlike the channel logo. A missing avatar
                    // therefore reaches Picasso, and any exception it throws is caught by the
                    // outer catch.
                    RequestCreator avatarRequest = PicassoBigCache.INSTANCE.getPicassoBigCache(Application.getInstance().getApplicationContext()).load(userInfo.getUserAvatar());
                    avatarRequest.noFade();
                    avatarRequest.fit();
                    avatarRequest.centerCrop().into(userItemViewHolder.userPhoto, null);
                    userItemViewHolder.userName.setText(userInfo.getUserFullName());

                    // The user-detail event is posted first. Dismissing the members dialog is then
                    // queued on the main looper, so it runs after the current click handling.
                    userItemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventBus.getDefault().post(new EventShowUserDetail(userInfo.getUserId()));

                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // When no dialog instance or dialog exists, the
                                                // exception is logged and the click still counts as
                                                // handled.
                                                FragmentMembersDialog.getInstance().getDialog().dismiss();
                                            } catch (Exception e) {
                                                Log.e("WEB.TV", "AdapterUserHomePageTabRV.onClick" + e.getLocalizedMessage(), e);
                                            }

                                        }
                                    });
                        }
                    });

                    // Both controls are hidden on every bind so a recycled holder drops controls
                    // left from another list type. The branches below show only the controls they
                    // need.
                    userItemViewHolder.menuButton.setVisibility(View.GONE);
                    userItemViewHolder.decisionLayout.setVisibility(View.GONE);

                    // This is true only when no listType is set and the row is not the signed-in
                    // user. Example: in the tab constructor (listType null), another user's row
                    // gives true. The same row in a MEMBER_LIST gives false.
                    boolean isHomePage = TextUtils.isEmpty(listType) && userInfo.getUserId().equals(Application.getInstance().userInfo.getUserId()) == false;

                    // Outside a channel member list, other users get the popup menu
                    if (isHomePage) {
                        userItemViewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                HashMap<String, String> videoAttr = new HashMap<>();
                                videoAttr.put("contentId", userInfo.getUserId());
                                MainActivity.showPopupMenu(view, videoAttr, 1, userInfo.isUserOwner(), userInfo, "", position);
                            }
                        });
                        userItemViewHolder.menuButton.setVisibility(View.VISIBLE);
                        // Leaves the outer mode switch, so home-page rows never reach the listType
                        // switch below.
                        break;
                    }

                    // A listType that matches none of the three cases leaves both controls hidden.
                    switch (listType) {
                        // The menu carries the channel id as well as the user id. It passes the
                        // signed-in user's owner flag, not the row's owner flag.
                        case "MEMBER_LIST":
                            userItemViewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    HashMap<String, String> videoAttr = new HashMap<>();
                                    videoAttr.put("contentId", userInfo.getUserId());
                                    videoAttr.put("channelId", channelId);
                                    MainActivity.showPopupMenu(view, videoAttr, 1, isChannelOwner, userInfo, listType, position);

                                }
                            });
                            new StringBuilder("onBindViewHolder: userInfo.getUserId():").append(userInfo.getUserId()).append(", sess getUserId():").append(Application.getInstance().userInfo.getUserId()).append(" isChannelOwner()").append(isChannelOwner);
                            // The menu shows only to the channel owner and never on the owner's
                            // own row. Example: the owner viewing another member sees it, while a
                            // non-owner sees it on no row.
                            if (isChannelOwner && !userInfo.getUserId().equals(Application.getInstance().userInfo.getUserId())) {
                                userItemViewHolder.menuButton.setVisibility(View.VISIBLE);
                            } else {
                                userItemViewHolder.menuButton.setVisibility(View.GONE);
                            }
                            userItemViewHolder.decisionLayout.setVisibility(View.GONE);

                            break;
                        // Accept, reject and block each send their decision, remove this row,
                        // redraw the list and update the dialog count. notifyDataSetChanged
                        // rebinds every row, which refreshes the captured positions. Example: with
                        // three pending requests, accepting the first leaves two rows at positions
                        // 0 and 1, and the count is set to 2.
                        case "CONFIRMATION_PENDING_LIST":
                            userItemViewHolder.decisionLayout.setVisibility(View.VISIBLE);
                            userItemViewHolder.acceptButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    API.channelSetFollowingRequestResponse(userInfo.getUserId(), channelId, "accept");
                                    // The row is removed by its bind-time position right after the
                                    // call, whatever the call's outcome. The removal changes the
                                    // caller's list as well.
                                    userItems.remove(position);
                                    AdapterUserHomePageTabRV.this.notifyDataSetChanged();
                                    FragmentMembersDialog.setCount(userItems.size());
                                }
                            });
                            userItemViewHolder.rejectButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    API.channelSetFollowingRequestResponse(userInfo.getUserId(), channelId, "reject");
                                    userItems.remove(position);
                                    AdapterUserHomePageTabRV.this.notifyDataSetChanged();
                                    FragmentMembersDialog.setCount(userItems.size());
                                }
                            });
                            userItemViewHolder.blockButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    API.channelSetFollowingRequestResponse(userInfo.getUserId(), channelId, "block");
                                    userItems.remove(position);
                                    AdapterUserHomePageTabRV.this.notifyDataSetChanged();
                                    FragmentMembersDialog.setCount(userItems.size());
                                }
                            });
                            break;
                        // Same menu contents and visibility rule as MEMBER_LIST. Only the listType
                        // passed to the popup differs.
                        case "ADMIN_LIST":
                            userItemViewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    HashMap<String, String> videoAttr = new HashMap<>();
                                    videoAttr.put("contentId", userInfo.getUserId());
                                    videoAttr.put("channelId", channelId);
                                    MainActivity.showPopupMenu(view, videoAttr, 1, isChannelOwner, userInfo, listType, position);
                                }
                            });
                            new StringBuilder("onBindViewHolder: userInfo.getUserId():").append(userInfo.getUserId()).append(", sess getUserId():").append(Application.getInstance().userInfo.getUserId()).append(" isChannelOwner()").append(isChannelOwner);
                            if (isChannelOwner && !userInfo.getUserId().equals(Application.getInstance().userInfo.getUserId())) {
                                userItemViewHolder.menuButton.setVisibility(View.VISIBLE);
                            } else {
                                userItemViewHolder.menuButton.setVisibility(View.GONE);
                            }
                            userItemViewHolder.decisionLayout.setVisibility(View.GONE);

                            break;
                    }
            }
        } catch (Exception e) {
            // String.valueOf keeps Log.e from receiving a null message when the exception has
            // none.
            Log.e("WEB.TV", String.valueOf(e.getLocalizedMessage()));
        }
    }

    /**
     * Status "0" marks the channel inactive, with a red background and white text. Any other value
     * marks it active, with black text on white. The data item and the holder are both found by
     * channel id, and the holder is restyled only while it still shows that channel. context must
     * already be set by onCreateViewHolder.
     */
    @Subscribe
    public void onChangeChannelStatus(ChangeChannelStatus changeChannelStatus) {
        new StringBuilder("onChangeChannelStatus: ").append(changeChannelStatus.getChannelId()).append(",").append(changeChannelStatus.getStatus()).append(", ").append(channelHolders.size());
        String channelId = changeChannelStatus.getChannelId();
        // Adapters built for user lists hold no channels, so every status event is ignored there.
        if (channelItems == null) {
            return;
        }
        int index = -1;
        // Linear search for the first row with this id. TextUtils.equals also treats two null ids
        // as equal.
        for (int i = 0; i < channelItems.size(); i++) {
            if (TextUtils.equals(channelItems.get(i).getChannelId(), channelId)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        // The model is updated first so that the rebind requested below, and every later bind,
        // draw the new state. Any status other than "0" counts as active.
        channelItems.get(index).setChannelActive(!changeChannelStatus.getStatus().equals("0"));
        ChannelItemViewHolder hldr = channelHolders.get(channelId);
        // The position check rejects a holder that was recycled for another channel. Example:
        // holder H is bound for index 4 and later rebound for index 9, but still mapped under the
        // old id. Since 9 is not 4, H is left alone.
        boolean holderShowsChannel = hldr != null && hldr.getAdapterPosition() == index;
        // Requests a rebind from the updated model even when no matching holder was found.
        notifyItemChanged(index);
        if (!holderShowsChannel) {
            return;
        }
        // Unlike onBindViewHolder, the colors here depend on the status alone, not on admin or
        // owner rights. The rebind requested above then applies the bind rules.
        int background;
        if (changeChannelStatus.getStatus().equals("0")) {
            background = ContextCompat.getColor(context, R.color.red_discount_background);
            hldr.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
            hldr.followersText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
        } else {
            background = ContextCompat.getColor(context, R.color.color_white);
            hldr.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_black));
            hldr.followersText.setTextColor(ContextCompat.getColor(context, R.color.color_black));
        }
        hldr.itemLayout.setBackgroundColor(background);

    }

}
