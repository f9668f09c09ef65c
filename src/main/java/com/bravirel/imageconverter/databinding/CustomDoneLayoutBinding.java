/*
 * Gives typed access to six views of custom_done_layout: a LinearLayout root, an inner
 * LinearLayout, an ImageView and three TextViews. inflate loads the layout, attaches it when asked
 * and passes the root to bind. bind looks the five child ids up in a fixed order. It then either
 * returns a binding holding all of them with the root, or throws naming the first id that is
 * absent. Every field is final, so a binding always refers to the views it was built from.
 */
package com.bravirel.imageconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravirel.imageconverter.R;

/** View binding for {@code res/layout/custom_done_layout.xml}, written by hand in the shape of a generated one. */
public final class CustomDoneLayoutBinding implements ViewBinding {
  /**
   * The root that bind received, cast to LinearLayout; getRoot hands it back unchanged.
   */
  private final LinearLayout rootView;

  public final LinearLayout bottomOption;

  public final TextView fileType;

  public final ImageView holderImageView;

  public final TextView pathResolution;

  public final TextView pathSize;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private CustomDoneLayoutBinding(LinearLayout rootView,
      LinearLayout bottomOption,
      TextView fileType,
      ImageView holderImageView,
      TextView pathResolution,
      TextView pathSize) {
    this.rootView = rootView;
    this.bottomOption = bottomOption;
    this.fileType = fileType;
    this.holderImageView = holderImageView;
    this.pathResolution = pathResolution;
    this.pathSize = pathSize;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CustomDoneLayoutBinding inflate(LayoutInflater inflater) {
    // The short form passes a null parent with false, so it never reaches addView and returns a
    // detached root.
    return inflate(inflater, null, false);
  }

  public static CustomDoneLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is given with false so its layout params apply, and adding happens separately
    // below. attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.custom_done_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CustomDoneLayoutBinding bind(View rootView) {
    // The body of this method is shaped like generated binding code: one lookup per view,
    // and the first missing view ends the lookups.
    int id;
    missingId: {
      // The lookups run bottom_option, file_type, holder_image_view, path_resolution, path_size.
      // Reordering them changes which id is reported when several are missing.
      id = R.id.bottom_option;
      LinearLayout bottomOption = ViewBindings.findChildViewById(rootView, id);
      if (bottomOption == null) {
        break missingId;
      }

      id = R.id.file_type;
      TextView fileType = ViewBindings.findChildViewById(rootView, id);
      if (fileType == null) {
        break missingId;
      }

      id = R.id.holder_image_view;
      ImageView holderImageView = ViewBindings.findChildViewById(rootView, id);
      if (holderImageView == null) {
        break missingId;
      }

      id = R.id.path_resolution;
      TextView pathResolution = ViewBindings.findChildViewById(rootView, id);
      if (pathResolution == null) {
        break missingId;
      }

      id = R.id.path_size;
      TextView pathSize = ViewBindings.findChildViewById(rootView, id);
      if (pathSize == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all lookups succeed; a root of another type
      // throws ClassCastException here.
      return new CustomDoneLayoutBinding((LinearLayout) rootView, bottomOption, fileType, holderImageView, pathResolution, pathSize);
    }
    // id is the last one assigned before the break, which is the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
