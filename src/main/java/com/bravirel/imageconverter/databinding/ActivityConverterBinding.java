/*
 * Looks up the converter screen's views once and keeps them in final fields, so the activity
 * reaches each view through a field instead of searching again. inflate builds the layout and
 * passes its root to bind. bind resolves each id in a fixed order and wraps the two included
 * layouts in their own bindings. It then returns the finished object, or throws and names the
 * first id it could not find.
 */
package com.bravirel.imageconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravirel.imageconverter.R;

/** View binding for {@code res/layout/activity_converter.xml}, written by hand in the shape of a generated one. */
public final class ActivityConverterBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, for example to setContentView.
   */
  private final ConstraintLayout rootView;

  public final ImageView addImage;

  public final ImageView back;

  public final Button convert;

  public final ImageView emptyImage;

  /**
   * A binding of the included progress layout, so callers reach its views as fields rather than
   * through a plain View.
   */
  public final ProgressLayoutBinding layoutProgress;

  public final LayoutSettingsBinding layoutSettings;

  public final RecyclerView recyclerView;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityConverterBinding(ConstraintLayout rootView,
      ImageView addImage,
      ImageView back,
      Button convert,
      ImageView emptyImage,
      ProgressLayoutBinding layoutProgress,
      LayoutSettingsBinding layoutSettings,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addImage = addImage;
    this.back = back;
    this.convert = convert;
    this.emptyImage = emptyImage;
    this.layoutProgress = layoutProgress;
    this.layoutSettings = layoutSettings;
    this.recyclerView = recyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityConverterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityConverterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params without attaching the view;
    // the view is added below only when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_converter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityConverterBinding bind(View rootView) {
    // The body of this method is shaped like generated binding code: one lookup per view,
    // and the first missing view ends the lookups.
    int id;
    // id is assigned before each lookup, so a break leaves it holding the id of the view that was
    // not found.
    missingId: {
      id = R.id.add_image;
      ImageView addImage = ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.convert;
      Button convert = ViewBindings.findChildViewById(rootView, id);
      if (convert == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      View layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }
      // An included layout is found by its include id, and that view is then bound by its own
      // binding class.
      ProgressLayoutBinding binding_layoutProgress = ProgressLayoutBinding.bind(layoutProgress);

      id = R.id.layout_settings;
      View layoutSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettings == null) {
        break missingId;
      }
      LayoutSettingsBinding binding_layoutSettings = LayoutSettingsBinding.bind(layoutSettings);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityConverterBinding((ConstraintLayout) rootView, addImage, back, convert, emptyImage, binding_layoutProgress, binding_layoutSettings, recyclerView);
    }
    // getResourceName turns the numeric id into its package:id/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
