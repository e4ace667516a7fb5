/*
 * Binds the layout of the dialog shown on resume. It holds the root LinearLayout and a single
 * FrameLayout container. Inflation leads to bind, which requires that container. If it is absent,
 * bind throws a NullPointerException naming its id.
 */
package com.elnozo.networkdisk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnozo.networkdisk.R;

public final class DialogResumeSplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout resumeSplashAdContainer;

  private DialogResumeSplashBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout resumeSplashAdContainer) {
    this.rootView = rootView;
    this.resumeSplashAdContainer = resumeSplashAdContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResumeSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResumeSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params without attaching. addView below attaches on request and
    // throws when parent is null.
    View root = inflater.inflate(R.layout.dialog_resume_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResumeSplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the only child that must be present in this layout.
      id = R.id.resume_splash_ad_container;
      FrameLayout resumeSplashAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (resumeSplashAdContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after the container is found, so a root of the wrong type
      // throws ClassCastException here.
      return new DialogResumeSplashBinding((LinearLayout) rootView, resumeSplashAdContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
