/*
 * Binds one card in the result list: an ImageView, a TextView and a CheckBox inside a CardView
 * root. inflate loads result_item, attaches it when asked and passes the root to bind. bind finds
 * the three children by id in a fixed order and returns them together with the root. The first id
 * that is missing ends bind with an exception naming it.
 */
package com.bravirel.imageconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravirel.imageconverter.R;

/** View binding for {@code res/layout/result_item.xml}, written by hand in the shape of a generated one. */
public final class ResultItemBinding implements ViewBinding {
  /**
   * The CardView root returned by getRoot, set once in bind.
   */
  private final CardView rootView;

  public final ImageView holderImageView;

  public final TextView pathTitle;

  public final CheckBox selectCheckBox;

  private ResultItemBinding(CardView rootView,
      ImageView holderImageView,
      TextView pathTitle,
      CheckBox selectCheckBox) {
    this.rootView = rootView;
    this.holderImageView = holderImageView;
    this.pathTitle = pathTitle;
    this.selectCheckBox = selectCheckBox;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static ResultItemBinding inflate(LayoutInflater inflater) {
    // The short form uses no parent and no attaching, leaving a detached root.
    return inflate(inflater, null, false);
  }

  public static ResultItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with the parent but false gives the card the parent's layout params. Adding it to
    // the parent is done only by the next step.
    View root = inflater.inflate(R.layout.result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ResultItemBinding bind(View rootView) {
    // The body of this method is shaped like generated binding code: one lookup per view,
    // and the first missing view ends the lookups.
    int id;
    missingId: {
      // Order of lookups: holder_image_view, path_title, select_check_box. The first absent one is
      // the one reported.
      id = R.id.holder_image_view;
      ImageView holderImageView = ViewBindings.findChildViewById(rootView, id);
      if (holderImageView == null) {
        break missingId;
      }

      id = R.id.path_title;
      TextView pathTitle = ViewBindings.findChildViewById(rootView, id);
      if (pathTitle == null) {
        break missingId;
      }

      id = R.id.select_check_box;
      CheckBox selectCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectCheckBox == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, after all three lookups have
      // passed.
      return new ResultItemBinding((CardView) rootView, holderImageView, pathTitle, selectCheckBox);
    }
    // The id that failed is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
