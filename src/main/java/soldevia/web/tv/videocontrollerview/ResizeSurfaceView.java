/*
 * Sizes a SurfaceView so a video keeps its proportions on screen. fitToVideoAspect picks the
 * orientation from the display metrics, derives an aspect ratio, chooses a width and height that
 * fit, then applies them as layout params and sets the surface buffer to the video's own size.
 */
package soldevia.web.tv.videocontrollerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class ResizeSurfaceView extends SurfaceView{

	public ResizeSurfaceView(Context context) {
		super(context);
	}

	public ResizeSurfaceView(Context context, AttributeSet attrs){
		super(context, attrs);

	}

	/**
	 * Fits the view to the video aspect.
	 */
	public final void fitToVideoAspect(int pScreenWidth, int pScreenHeight, int pVideoWidth, int pVideoHeight)
	{
		// Zero or negative video sizes leave the view untouched, which also avoids dividing by
		// zero below.
		if( pVideoWidth > 0 && pVideoHeight > 0 )
		{
			ViewGroup.LayoutParams lLayoutParams = this.getLayoutParams();
			DisplayMetrics displaymetrics = getContext().getResources().getDisplayMetrics();
			int height1 = displaymetrics.heightPixels;
			int width1 = displaymetrics.widthPixels;
			int statusBarHeight = (int) (0 * getContext().getResources().getDisplayMetrics().density);
			// Portrait uses width/height of the video, landscape height/width
			float videoAspect;
			// Portrait gives width over height and landscape the inverse, so each branch below
			// reads videoAspect differently.
			if( width1 < height1 ){
				videoAspect = ((float) pVideoWidth / pVideoHeight);
			}else{
				videoAspect = ((float) pVideoHeight / pVideoWidth);
			}
			
			if (width1 < height1){
				if (pVideoWidth > pVideoHeight) {
					// Example: a 1920x1080 video on a 1080x1920 screen gives aspect 1.78;
					// 1080/1.78 = 607 fits under 1920, so the view becomes 1080 wide and 607 high.
					if (pScreenWidth / videoAspect > pScreenHeight) {
						lLayoutParams.height = pScreenHeight;
						lLayoutParams.width = (int) (pScreenHeight * videoAspect);
					} else {
						lLayoutParams.height = (int) (pScreenWidth / videoAspect);
						lLayoutParams.width = pScreenWidth;
					}
				} else if (pVideoWidth <= pVideoHeight) {
					if (pScreenHeight * videoAspect > pScreenWidth) {
						lLayoutParams.height = (int) (pScreenWidth / videoAspect);
						lLayoutParams.width = pScreenWidth;
					} else {
						lLayoutParams.height = pScreenHeight;
						lLayoutParams.width = (int) (pScreenHeight * videoAspect);
					}
				}
				
			}else if (width1 > height1) {
				if (pVideoWidth > pVideoHeight) {
					// Here videoAspect is height over width: a 1920x1080 video on a 1920x1080
					// display gives 1920*0.5625 = 1080, which is not above 1080, so the view fills
					// 1920x1080.
					if (width1 * videoAspect > height1 - statusBarHeight) {
						lLayoutParams.height = height1 - statusBarHeight;
						lLayoutParams.width = (int) ((height1 - statusBarHeight) / videoAspect);
					} else {
						lLayoutParams.height = (int) (width1 * videoAspect);
						lLayoutParams.width = width1;
					}
				} else if (pVideoWidth < pVideoHeight) {
					lLayoutParams.width = (int) ((height1 - statusBarHeight) / videoAspect);
					lLayoutParams.height = height1 - statusBarHeight;
				} else {
					lLayoutParams.height = height1 - statusBarHeight;
					lLayoutParams.width= lLayoutParams.height;

				}
			}
			this.setLayoutParams(lLayoutParams);
			// The buffer keeps the video's pixel size, while the layout size set above decides how
			// large it is drawn.
			this.getHolder().setFixedSize(pVideoWidth, pVideoHeight);
			this.setVisibility(View.VISIBLE);
		}
	}
}
