package soldevia.web.tv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

import soldevia.web.tv.R;
import soldevia.web.tv.utils.PercentFrameLayout;

public class ConferenceVideoChatUserViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public ImageView userPhoto;
    public PercentFrameLayout remoteRenderLayout;
    public SurfaceViewRenderer remoteRenderer;
    private EglBase eglBase;


    /**
     * Each holder creates its own EglBase, and the renderer is initialised with that context. If
     * any step throws, the renderer setup after it is skipped. release() gives both back.
     */
    public ConferenceVideoChatUserViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        try {
            userPhoto = (ImageView) rootView.findViewById(R.id.ivUserPhoto);
            remoteRenderLayout = (PercentFrameLayout) rootView.findViewById(R.id.remoteRenderLayout);
            remoteRenderer = (SurfaceViewRenderer) rootView.findViewById(R.id.remoteRender);
            // setZOrderOnTop puts this SurfaceView's surface above the window, so overlapping
            // sibling views are drawn beneath the video.
            remoteRenderer.setZOrderOnTop(true);
            eglBase = EglBase.create();
            remoteRenderer.init(eglBase.getEglBaseContext(),null);
            remoteRenderer.setEnableHardwareScaler(true);
            remoteRenderLayout.setPosition(0, 0, 100, 100);
            // ASPECT_FILL keeps the frame's aspect ratio and fills the renderer, cropping whatever
            // overflows.
            remoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            remoteRenderer.requestLayout();


        } catch (Exception ex) {
            Log.e("WEB.TV", ex.getLocalizedMessage(), ex);

        }
    }

    /**
     * Lets go of the renderer and the EGL context this holder made, once the holder is not used
     * again.
     */
    public void release() {
        remoteRenderer.release();
        eglBase.release();
    }
}
