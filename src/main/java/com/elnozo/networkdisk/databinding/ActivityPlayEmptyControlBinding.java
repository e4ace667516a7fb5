/*
 * Binds the layout of the play screen with no controls. It holds the root RelativeLayout and one
 * child of type EmptyControlVideo. Inflation leads to bind, which needs only that one child. If
 * the child is missing, bind throws a NullPointerException naming its id.
 */
package com.elnozo.networkdisk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnozo.networkdisk.R;
import com.elnozo.networkdisk.video.EmptyControlVideo;

public final class ActivityPlayEmptyControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityPlay;

  @NonNull
  public final EmptyControlVideo videoPlayer;

  private ActivityPlayEmptyControlBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityPlay, @NonNull EmptyControlVideo videoPlayer) {
    this.rootView = rootView;
    this.activityPlay = activityPlay;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayEmptyControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayEmptyControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; any attachment happens on the next line. With a null
    // parent, attachToParent must be false or addView throws.
    View root = inflater.inflate(R.layout.activity_play_empty_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayEmptyControlBinding bind(@NonNull View rootView) {
    // The root itself is the activityPlay view, so rootView and activityPlay point to the same
    // object. The cast runs before any lookup, so a root of the wrong type fails with
    // ClassCastException ahead of the id check.
    RelativeLayout activityPlay = (RelativeLayout) rootView;

    int id;
    missingId: {
      // The video player is the only child that must be present.
      id = R.id.video_player;
      EmptyControlVideo videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      return new ActivityPlayEmptyControlBinding((RelativeLayout) rootView, activityPlay,
          videoPlayer);
    }
    // The name is resolved from the id that was last tried, which here can only be video_player.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
