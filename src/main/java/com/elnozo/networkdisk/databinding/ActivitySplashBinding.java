/*
 * Binds the splash screen layout. It holds the root FrameLayout, two inner FrameLayouts and a
 * background ImageView. Inflation leads to bind, which checks the three children in order. bind
 * throws a NullPointerException naming the first child it cannot find.
 */
package com.elnozo.networkdisk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnozo.networkdisk.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameAdSplashContainer;

  @NonNull
  public final FrameLayout frameAdSplashLogo;

  @NonNull
  public final ImageView ivSplashBg;

  private ActivitySplashBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameAdSplashContainer, @NonNull FrameLayout frameAdSplashLogo,
      @NonNull ImageView ivSplashBg) {
    this.rootView = rootView;
    this.frameAdSplashContainer = frameAdSplashContainer;
    this.frameAdSplashLogo = frameAdSplashLogo;
    this.ivSplashBg = ivSplashBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the parent's layout params still apply. It is added by
    // hand only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // The checks run container, then logo, then background. If both the logo and the background
    // are missing, only frame_ad_splash_logo is reported, because the block stops at the first
    // miss.
    missingId: {
      id = R.id.frame_ad_splash_container;
      FrameLayout frameAdSplashContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameAdSplashContainer == null) {
        break missingId;
      }

      id = R.id.frame_ad_splash_logo;
      FrameLayout frameAdSplashLogo = ViewBindings.findChildViewById(rootView, id);
      if (frameAdSplashLogo == null) {
        break missingId;
      }

      id = R.id.iv_splash_bg;
      ImageView ivSplashBg = ViewBindings.findChildViewById(rootView, id);
      if (ivSplashBg == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all three children are found, so a wrongly
      // typed root surfaces as ClassCastException, not as the missing-id error.
      return new ActivitySplashBinding((FrameLayout) rootView, frameAdSplashContainer,
          frameAdSplashLogo, ivSplashBg);
    }
    // id still holds the value from the failed step, and getResourceName turns it into a readable
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
