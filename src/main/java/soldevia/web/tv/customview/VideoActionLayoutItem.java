/*
 * Shows like and dislike counts with icons for one video, and keeps their highlight in step with a
 * three-way VideoLikeEnum state. One of the setStateBy methods seeds the state, either from a
 * status string or from booleans. Until then the state is null, and taps do nothing. A tap on
 * either side works out the next state and repaints both sides through setState. It then reports
 * the new state to the VideoLikeInterface listener through dispatchStateToListener. Only the
 * colours of the count texts are set here, never the counts themselves.
 */
package soldevia.web.tv.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import soldevia.web.tv.R;
import soldevia.web.tv.enums.VideoLikeEnum;
import soldevia.web.tv.listeners.VideoLikeInterface;

public class VideoActionLayoutItem extends LinearLayout {

    private LinearLayout likeLayout;
    private LinearLayout dislikeLayout;

    private TextView likeCountView;
    private TextView dislikeCountView;

    private ImageView likeIcon;
    private ImageView dislikeIcon;
    /**
     * Null until a setter runs; both click handlers return early while it is null.
     */
    private VideoLikeEnum state;

    private boolean videoLiked = false;
    private boolean videoDisliked = false;

    private VideoLikeInterface listener;

    public VideoActionLayoutItem(Context context) {
        super(context, null);
    }

    public VideoActionLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public VideoActionLayoutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setWillNotDraw(true);
    }

    /**
     * Tells the listener the current state, with exactly one callback per state. The click
     * handlers call this right after changing the state.
     */
    public final void dispatchStateToListener(){
        switch (getState()) {
            case DISLIKE:
                listener.onDislike();
                break;

            case LIKE:
                listener.onLike();
                break;

            case IDLE:
                listener.onIdle();
                break;

            default: break;
        }
    }


    public VideoLikeEnum getState() {
        return state;
    }

    public VideoLikeInterface getVideoLikeListener() {
        return listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        likeLayout = (LinearLayout) this.findViewById(R.id.lyVideoLike);
        dislikeLayout = (LinearLayout) this.findViewById(R.id.lyVideoDislike);
        likeIcon = (ImageView) this.findViewById(R.id.ivVideoLike);
        dislikeIcon = (ImageView) this.findViewById(R.id.ivVideoDislike);
        likeCountView = (TextView) this.findViewById(R.id.tvVideoLike);
        dislikeCountView = (TextView) this.findViewById(R.id.tvVideoDislike);

        // Like side: from IDLE or DISLIKE a tap selects LIKE, and a tap on an active like returns
        // to IDLE.
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getState() == null) return;
                switch (getState()) {
                    case IDLE:
                        setState(VideoLikeEnum.LIKE);
                        break;

                    case LIKE:
                        setState(VideoLikeEnum.IDLE);
                        break;

                    case DISLIKE:
                        setState(VideoLikeEnum.LIKE);
                        break;

                    default: break;
                }

                // Runs after setState, so the listener sees the state the view now shows.
                dispatchStateToListener();
            }
        });

        // The dislike side mirrors the like side: IDLE or LIKE selects DISLIKE, and a tap on an
        // active dislike returns to IDLE, so like and dislike are never active together.
        dislikeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getState() == null) return;
                switch (getState()) {
                    case IDLE:
                        setState(VideoLikeEnum.DISLIKE);
                        break;

                    case LIKE:
                        setState(VideoLikeEnum.DISLIKE);
                        break;

                    case DISLIKE:
                        setState(VideoLikeEnum.IDLE);
                        break;

                    default: break;
                }

                dispatchStateToListener();
            }
        });
    }

    /**
     * Every case repaints both sides, so going straight from like to dislike also clears the like
     * highlight. It uses views found in onFinishInflate, so it must run after inflation.
     */
    public void setState(VideoLikeEnum state){
        if (state != null){
            this.state = state;

            switch (getState()) {
                case DISLIKE:
                    likeCountView.setTextColor(this.getContext().getResources().getColor(R.color.color_gray));
                    likeIcon.setImageResource(R.mipmap.ic_like);

                    dislikeCountView.setTextColor(this.getContext().getResources().getColor(R.color.accent));
                    dislikeIcon.setImageResource(R.mipmap.ic_dislikeselect);

                    break;

                case LIKE:
                    likeCountView.setTextColor(this.getContext().getResources().getColor(R.color.accent));
                    likeIcon.setImageResource(R.mipmap.ic_liked);

                    dislikeCountView.setTextColor(this.getContext().getResources().getColor(R.color.color_gray));
                    dislikeIcon.setImageResource(R.mipmap.ic_dislike);

                    break;

                case IDLE:
                    likeCountView.setTextColor(this.getContext().getResources().getColor(R.color.color_gray));
                    likeIcon.setImageResource(R.mipmap.ic_like);

                    dislikeCountView.setTextColor(this.getContext().getResources().getColor(R.color.color_gray));
                    dislikeIcon.setImageResource(R.mipmap.ic_dislike);

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * False means IDLE, so calling this after the like setter can clear a like.
     */
    public void setStateByVideoDislikeStatus(boolean videoDisliked){
        if (videoDisliked){
            setState(VideoLikeEnum.DISLIKE);
        } else {
            setState(VideoLikeEnum.IDLE);
        }
    }

    // 0 => idle, 1 => like, 2 => dislike
    public void setStateByVideoLikeStatus(String videoLikeStatus){
        // Any string other than "0", "1" or "2" leaves the state and visuals unchanged.
        switch (videoLikeStatus){
            case "0":
                setState(VideoLikeEnum.IDLE);
                break;

            case "1":
                setState(VideoLikeEnum.LIKE);
                break;

            case "2":
                setState(VideoLikeEnum.DISLIKE);
                break;

            default: break;
        }
    }

    /**
     * Mirrors the dislike variant: false resets to IDLE, which also clears a dislike set earlier.
     */
    public void setStateByVideoLikeStatus(boolean videoLiked){
        if (videoLiked){
            setState(VideoLikeEnum.LIKE);
        }
        else {
            setState(VideoLikeEnum.IDLE);
        }
    }

    public void setVideoDisliked(boolean videoDisliked) {
        this.videoDisliked = videoDisliked;
    }

    public void setVideoLikeListener(VideoLikeInterface listener) {
        this.listener = listener;
    }

    public void setVideoLiked(boolean videoLiked) {
        this.videoLiked = videoLiked;
    }
}
