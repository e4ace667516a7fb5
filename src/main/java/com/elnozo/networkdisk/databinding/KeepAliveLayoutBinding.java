/*
 * Binds a layout of progress views. It holds the root LinearLayout, a group of views prefixed
 * both, a group prefixed single, and a closeKeepAliveLayout container. Inflation leads to bind,
 * which looks up fourteen children in a fixed order. bind stops at the first missing child with a
 * NullPointerException naming its id. The keepAliveLayout field is the root itself rather than a
 * looked-up child.
 */
package com.elnozo.networkdisk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnozo.networkdisk.R;

public final class KeepAliveLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The both fields come in matched sets of text, progress bar and total text, one set named
   * download and one named upload. They sit beside the bothLayout container.
   */
  @NonNull
  public final TextView bothDownloadLeftFlagText;

  @NonNull
  public final ProgressBar bothDownloadProgressbar;

  @NonNull
  public final TextView bothDownloadTotalNumberText;

  @NonNull
  public final LinearLayout bothLayout;

  @NonNull
  public final TextView bothUploadLeftFlagText;

  @NonNull
  public final ProgressBar bothUploadProgressbar;

  @NonNull
  public final TextView bothUploadTotalNumberText;

  @NonNull
  public final LinearLayout closeKeepAliveLayout;

  /**
   * keepAliveLayout is the root cast to LinearLayout, so it is the same object as rootView and not
   * a separate child.
   */
  @NonNull
  public final LinearLayout keepAliveLayout;

  /**
   * The single fields hold an image, a layout, two texts, a progress bar and a total text, with no
   * download or upload split.
   */
  @NonNull
  public final ImageView singleImage;

  @NonNull
  public final LinearLayout singleLayout;

  @NonNull
  public final TextView singleLeftFlagText;

  @NonNull
  public final TextView singleMiddleFlagText;

  @NonNull
  public final ProgressBar singleProgressbar;

  @NonNull
  public final TextView singleTotalNumberText;

  /**
   * The parameters are in alphabetical order by field name, and the call in bind must pass them in
   * exactly this order. Most share a type, so a swapped pair would still compile.
   */
  private KeepAliveLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bothDownloadLeftFlagText, @NonNull ProgressBar bothDownloadProgressbar,
      @NonNull TextView bothDownloadTotalNumberText, @NonNull LinearLayout bothLayout,
      @NonNull TextView bothUploadLeftFlagText, @NonNull ProgressBar bothUploadProgressbar,
      @NonNull TextView bothUploadTotalNumberText, @NonNull LinearLayout closeKeepAliveLayout,
      @NonNull LinearLayout keepAliveLayout, @NonNull ImageView singleImage,
      @NonNull LinearLayout singleLayout, @NonNull TextView singleLeftFlagText,
      @NonNull TextView singleMiddleFlagText, @NonNull ProgressBar singleProgressbar,
      @NonNull TextView singleTotalNumberText) {
    this.rootView = rootView;
    this.bothDownloadLeftFlagText = bothDownloadLeftFlagText;
    this.bothDownloadProgressbar = bothDownloadProgressbar;
    this.bothDownloadTotalNumberText = bothDownloadTotalNumberText;
    this.bothLayout = bothLayout;
    this.bothUploadLeftFlagText = bothUploadLeftFlagText;
    this.bothUploadProgressbar = bothUploadProgressbar;
    this.bothUploadTotalNumberText = bothUploadTotalNumberText;
    this.closeKeepAliveLayout = closeKeepAliveLayout;
    this.keepAliveLayout = keepAliveLayout;
    this.singleImage = singleImage;
    this.singleLayout = singleLayout;
    this.singleLeftFlagText = singleLeftFlagText;
    this.singleMiddleFlagText = singleMiddleFlagText;
    this.singleProgressbar = singleProgressbar;
    this.singleTotalNumberText = singleTotalNumberText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeepAliveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeepAliveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params; attaching is done manually below. When
    // attachToParent is true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.keep_alive_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeepAliveLayoutBinding bind(@NonNull View rootView) {
    int id;
    // All fourteen child lookups share this block, and each sets id before searching. A break
    // leaves id naming the first missing child, and later children are never checked.
    missingId: {
      id = R.id.both_download_left_flag_text;
      TextView bothDownloadLeftFlagText = ViewBindings.findChildViewById(rootView, id);
      if (bothDownloadLeftFlagText == null) {
        break missingId;
      }

      id = R.id.both_download_progressbar;
      ProgressBar bothDownloadProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (bothDownloadProgressbar == null) {
        break missingId;
      }

      id = R.id.both_download_total_number_text;
      TextView bothDownloadTotalNumberText = ViewBindings.findChildViewById(rootView, id);
      if (bothDownloadTotalNumberText == null) {
        break missingId;
      }

      id = R.id.both_layout;
      LinearLayout bothLayout = ViewBindings.findChildViewById(rootView, id);
      if (bothLayout == null) {
        break missingId;
      }

      id = R.id.both_upload_left_flag_text;
      TextView bothUploadLeftFlagText = ViewBindings.findChildViewById(rootView, id);
      if (bothUploadLeftFlagText == null) {
        break missingId;
      }

      id = R.id.both_upload_progressbar;
      ProgressBar bothUploadProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (bothUploadProgressbar == null) {
        break missingId;
      }

      id = R.id.both_upload_total_number_text;
      TextView bothUploadTotalNumberText = ViewBindings.findChildViewById(rootView, id);
      if (bothUploadTotalNumberText == null) {
        break missingId;
      }

      id = R.id.close_keep_alive_layout;
      LinearLayout closeKeepAliveLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeKeepAliveLayout == null) {
        break missingId;
      }

      // There is no lookup and no id change here. The cast runs only after the first eight lookups
      // have succeeded, so a root that is not a LinearLayout throws ClassCastException at this
      // point.
      LinearLayout keepAliveLayout = (LinearLayout) rootView;

      id = R.id.single_image;
      ImageView singleImage = ViewBindings.findChildViewById(rootView, id);
      if (singleImage == null) {
        break missingId;
      }

      id = R.id.single_layout;
      LinearLayout singleLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleLayout == null) {
        break missingId;
      }

      id = R.id.single_left_flag_text;
      TextView singleLeftFlagText = ViewBindings.findChildViewById(rootView, id);
      if (singleLeftFlagText == null) {
        break missingId;
      }

      id = R.id.single_middle_flag_text;
      TextView singleMiddleFlagText = ViewBindings.findChildViewById(rootView, id);
      if (singleMiddleFlagText == null) {
        break missingId;
      }

      id = R.id.single_progressbar;
      ProgressBar singleProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (singleProgressbar == null) {
        break missingId;
      }

      id = R.id.single_total_number_text;
      TextView singleTotalNumberText = ViewBindings.findChildViewById(rootView, id);
      if (singleTotalNumberText == null) {
        break missingId;
      }

      // rootView is cast again for the root field. Both the root and the keepAliveLayout argument
      // refer to the same view.
      return new KeepAliveLayoutBinding((LinearLayout) rootView, bothDownloadLeftFlagText,
          bothDownloadProgressbar, bothDownloadTotalNumberText, bothLayout, bothUploadLeftFlagText,
          bothUploadProgressbar, bothUploadTotalNumberText, closeKeepAliveLayout, keepAliveLayout,
          singleImage, singleLayout, singleLeftFlagText, singleMiddleFlagText, singleProgressbar,
          singleTotalNumberText);
    }
    // For example, if single_layout is missing but the earlier children exist, the lookups pass
    // through single_image, id ends at single_layout, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
