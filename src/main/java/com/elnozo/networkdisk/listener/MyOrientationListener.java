package com.elnozo.networkdisk.listener;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Turns the activity to landscape or portrait as the device turns; between those angles, and while
 * the device lies flat, the orientation stays as it was.
 */
public class MyOrientationListener extends OrientationEventListener {

    private final Activity activity;

    public MyOrientationListener(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Unknown comes while the device lies flat.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // Bounds are exclusive, so 60, 120, 240 and 300 change nothing; 120 to 240, upside down,
        // never sets an orientation.
        if (orientation > 60 && orientation < 120) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (orientation > 240 && orientation < 300) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation < 30 || orientation > 330) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
