/*
 * Turns raw sensor angles into a coarse screen orientation and reports it to subclasses through
 * onScreenOrientationChanged. Angles are bucketed into four sectors with dead zones between them,
 * and a callback fires only when the sector changes. The value sent depends on the display's
 * natural orientation, worked out on the first report and then kept in lockedOrientation.
 */
package soldevia.web.tv.listeners;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import java.util.concurrent.locks.ReentrantLock;

public abstract class SimpleOrientationListener extends OrientationEventListener {
    private Context context;
    public int orientationCategory = -1;
    private volatile int lockedOrientation = 0;
    private ReentrantLock orientationLock = new ReentrantLock(true);
    public SimpleOrientationListener(Context context) {
        super(context);
        this.context = context;
    }

    public abstract void onScreenOrientationChanged(int orientation);

    public void onOrientationChanged(int orientation) {

        try {
            int category;

            // Sectors: 330 to 359 and 0 to 29 give 0, 60 to 119 give 1, 150 to 209 give 2, 240 to
            // 299 give 3, and the gaps give -1; an unknown reading of -1 also lands in 0 but is
            // dropped just below.
            if (orientation < 330 && orientation >= 30) {
                if (orientation >= 60 && orientation < 120) {
                    category = 1;
                } else if (orientation >= 150 && orientation < 210) {
                    category = 2;
                } else if (orientation >= 240 && orientation < 300) {
                    category = 3;
                } else {
                    category = -1;
                }
            } else {
                category = 0;
            }

            if (orientationCategory == category || orientation == -1) {
                return;
            }

            // Entering a gap still overwrites the stored sector, so moving from a gap back into
            // the same sector reports it again.
            orientationCategory = category;

            if (category == -1) {
                return;
            }

            // Runs only until a value is stored, so later display rotations do not change it.
            if (lockedOrientation == 0) {
                orientationLock.lock();

                Context context = this.context;
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Configuration configuration = context.getResources().getConfiguration();
                int rotation = windowManager.getDefaultDisplay().getRotation();

                // Are we in landscape?
                boolean orientationIsLandscape = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);

                // Have we a natural orientation (0,180) or swapped orientation?
                boolean orientationIsNatural = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180);

                // 2 when the device's natural orientation is landscape, otherwise 1
                if (orientationIsNatural && orientationIsLandscape){
                    lockedOrientation = 2;
                } else if (orientationIsNatural || orientationIsLandscape){
                    lockedOrientation = 1;
                } else {
                    lockedOrientation = 2;
                }

                orientationLock.unlock();
            }

            int currentLock = lockedOrientation;

            // Sectors 0 and 2 report the stored value and sectors 1 and 3 report the other one:
            // with 1 stored, a reading of 95 gives sector 1 and reports 2.
            int answer = (category == 0 || category == 2) ? currentLock : (currentLock == 2) ? 1 :  2;

            onScreenOrientationChanged(answer);

        } catch (Exception e) {
            Log.e("WEB.TV", "onOrientationChanged: ", e);
        }

    }
}
