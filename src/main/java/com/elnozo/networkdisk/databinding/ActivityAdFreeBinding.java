/*
 * Binds the ad-free screen layout. It inflates the layout and holds typed references to its root
 * LinearLayout, one image view and two text views. Both inflate overloads end in bind, which looks
 * the views up in a fixed order. bind fails with a NullPointerException at the first view it
 * cannot find.
 */
package com.elnozo.networkdisk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnozo.networkdisk.R;

public final class ActivityAdFreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAdFreeGif;

  @NonNull
  public final TextView tvAdFreeClose;

  @NonNull
  public final TextView tvAdFreeTimer;

  private ActivityAdFreeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAdFreeGif,
      @NonNull TextView tvAdFreeClose, @NonNull TextView tvAdFreeTimer) {
    this.rootView = rootView;
    this.ivAdFreeGif = ivAdFreeGif;
    this.tvAdFreeClose = tvAdFreeClose;
    this.tvAdFreeTimer = tvAdFreeTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdFreeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root view gets no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attaching is done by hand
    // afterwards. If attachToParent is true while parent is null, addView throws.
    View root = inflater.inflate(R.layout.activity_ad_free, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdFreeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A break therefore leaves id holding the first
    // view that was not found, and the code after the block reports exactly that view.
    missingId: {
      id = R.id.iv_ad_free_gif;
      ImageView ivAdFreeGif = ViewBindings.findChildViewById(rootView, id);
      if (ivAdFreeGif == null) {
        break missingId;
      }

      id = R.id.tv_ad_free_close;
      TextView tvAdFreeClose = ViewBindings.findChildViewById(rootView, id);
      if (tvAdFreeClose == null) {
        break missingId;
      }

      id = R.id.tv_ad_free_timer;
      TextView tvAdFreeTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvAdFreeTimer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout. This can
      // happen only after all three lookups have succeeded.
      return new ActivityAdFreeBinding((LinearLayout) rootView, ivAdFreeGif, tvAdFreeClose,
          tvAdFreeTimer);
    }
    // getResourceName returns the full package:type/entry form, so a missing close view is
    // reported under its id entry tv_ad_free_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
