/*
 * Inflates each generated view binding with an inflater from a Robolectric activity and checks
 * that every root is non-null. A generated binding's inflate throws if a view it binds is missing
 * from its layout, so reaching the asserts shows each layout matches its binding.
 */
package com.elnozo.networkdisk;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.elnozo.networkdisk.databinding.ActivityAdFreeBinding;
import com.elnozo.networkdisk.databinding.ActivityPlayEmptyControlBinding;
import com.elnozo.networkdisk.databinding.ActivitySimplePlayBinding;
import com.elnozo.networkdisk.databinding.ActivitySplashBinding;
import com.elnozo.networkdisk.databinding.DialogRequestPermissionBinding;
import com.elnozo.networkdisk.databinding.DialogResumeSplashBinding;
import com.elnozo.networkdisk.databinding.EmptyControlVideoBinding;
import com.elnozo.networkdisk.databinding.KeepAliveLayoutBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each binding inflates its layout and finds every view it binds. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    @Test
    public void everyBindingInflatesItsLayout() {
        // Inflating from an activity context uses the activity's theme rather than the bare
        // application context.
        LayoutInflater inflater = LayoutInflater.from(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        ViewBinding[] bindings = {
                ActivityAdFreeBinding.inflate(inflater),
                ActivityPlayEmptyControlBinding.inflate(inflater),
                ActivitySimplePlayBinding.inflate(inflater),
                ActivitySplashBinding.inflate(inflater),
                DialogRequestPermissionBinding.inflate(inflater),
                DialogResumeSplashBinding.inflate(inflater),
                EmptyControlVideoBinding.inflate(inflater),
                KeepAliveLayoutBinding.inflate(inflater),
        };
        for (ViewBinding binding : bindings) {
            assertNotNull(binding.getRoot());
        }
        // The player inside the play layout holds its own content as child 0; bind checks that
        // child against the empty-control video binding, and surfaceContainer is one of the views
        // it finds.
        assertNotNull(EmptyControlVideoBinding.bind(ActivityPlayEmptyControlBinding.inflate(inflater).videoPlayer.getChildAt(0)).surfaceContainer);
    }
}
