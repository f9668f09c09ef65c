/*
 * Binds the three image views of a card-shaped list item. inflate loads converter_item, attaches
 * it only when asked and hands the root to bind. bind looks up crop, delete and imageView by id
 * and wraps them together with the root. A missing id stops bind with an exception naming that id,
 * so every returned binding holds three non-null views.
 */
package com.bravirel.imageconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravirel.imageconverter.R;

/** View binding for {@code res/layout/converter_item.xml}, written by hand in the shape of a generated one. */
public final class ConverterItemBinding implements ViewBinding {
  /**
   * The inflated root, cast to CardView in bind; getRoot returns this same object.
   */
  private final CardView rootView;

  public final ImageView crop;

  public final ImageView delete;

  public final ImageView imageView;

  private ConverterItemBinding(CardView rootView,
      ImageView crop,
      ImageView delete,
      ImageView imageView) {
    this.rootView = rootView;
    this.crop = crop;
    this.delete = delete;
    this.imageView = imageView;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static ConverterItemBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no parent to build layout params from, and
    // the view is left unattached.
    return inflate(inflater, null, false);
  }

  public static ConverterItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with false lets the parent shape the layout params while attaching is
    // left to the next step. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.converter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConverterItemBinding bind(View rootView) {
    // The body of this method is shaped like generated binding code: one lookup per view,
    // and the first missing view ends the lookups.
    int id;
    missingId: {
      id = R.id.item_crop;
      // The lookups run crop, delete, image. When several ids are absent, this order decides which
      // one the exception reports.
      ImageView crop = ViewBindings.findChildViewById(rootView, id);
      if (crop == null) {
        break missingId;
      }

      id = R.id.item_delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here instead of the missing-view
      // exception.
      return new ConverterItemBinding((CardView) rootView, crop, delete, imageView);
    }
    // id still holds the id whose lookup came back null, so if crop was found but delete was not,
    // the message carries the resource name of item_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
