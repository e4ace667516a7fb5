/*
 * Binds the permission request dialog layout. It holds the root LinearLayout, a button, a header
 * image and a description text view. Inflation leads to bind, which looks the three children up in
 * order. bind throws a NullPointerException naming the first one missing, so the dialog code can
 * use every field without null checks.
 */
package com.elnozo.networkdisk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnozo.networkdisk.R;

public final class DialogRequestPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPermissionOk;

  @NonNull
  public final ImageView ivPermissionHead;

  @NonNull
  public final TextView tvPermissionDescription;

  private DialogRequestPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPermissionOk, @NonNull ImageView ivPermissionHead,
      @NonNull TextView tvPermissionDescription) {
    this.rootView = rootView;
    this.btnPermissionOk = btnPermissionOk;
    this.ivPermissionHead = ivPermissionHead;
    this.tvPermissionDescription = tvPermissionDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequestPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequestPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent for layout params but is not attached. The next step
    // attaches it only when asked, and that fails if parent is null.
    View root = inflater.inflate(R.layout.dialog_request_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequestPermissionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button, then header image, then description. Setting id before each search lets
    // the code after the block name whichever view broke the sequence.
    missingId: {
      id = R.id.btn_permission_ok;
      Button btnPermissionOk = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionOk == null) {
        break missingId;
      }

      id = R.id.iv_permission_head;
      ImageView ivPermissionHead = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionHead == null) {
        break missingId;
      }

      id = R.id.tv_permission_description;
      TextView tvPermissionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionDescription == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once all children are found. A root of another type
      // throws ClassCastException here rather than the missing-id exception.
      return new DialogRequestPermissionBinding((LinearLayout) rootView, btnPermissionOk,
          ivPermissionHead, tvPermissionDescription);
    }
    // For example, if the description view is absent, the button and image lookups pass, id is
    // left at tv_permission_description, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
