/*
 * Gives typed access to the four views of activity_done: the empty image, the included progress
 * layout, the recycler and the save button. inflate creates the layout and hands the root to bind.
 * bind finds each view by id in turn and builds the object, or throws with the resource name of
 * the first missing id.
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

/** View binding for {@code res/layout/activity_done.xml}, written by hand in the shape of a generated one. */
public final class ActivityDoneBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView emptyImage;

  public final ProgressLayoutBinding layoutProgress;

  public final RecyclerView recycler;

  public final Button saveAction;

  /**
   * Called only from bind, after all four lookups have succeeded.
   */
  private ActivityDoneBinding(ConstraintLayout rootView,
      ImageView emptyImage,
      ProgressLayoutBinding layoutProgress,
      RecyclerView recycler,
      Button saveAction) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.layoutProgress = layoutProgress;
    this.recycler = recycler;
    this.saveAction = saveAction;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent: the root gets no layout params from a parent and stays unattached.
   */
  public static ActivityDoneBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityDoneBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching the view; attaching happens in the next step and
    // only on request, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDoneBinding bind(View rootView) {
    // The body of this method is shaped like generated binding code: one lookup per view,
    // and the first missing view ends the lookups.
    int id;
    // The code after this block runs only through a break, with id set to the lookup that failed.
    missingId: {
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
      // The progress views are bound through the include's root, so a missing view inside it fails
      // in ProgressLayoutBinding.bind rather than here.
      ProgressLayoutBinding binding_layoutProgress = ProgressLayoutBinding.bind(layoutProgress);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.save_action;
      Button saveAction = ViewBindings.findChildViewById(rootView, id);
      if (saveAction == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityDoneBinding((ConstraintLayout) rootView, emptyImage, binding_layoutProgress, recycler, saveAction);
    }
    // For example, a layout without save_action passes the first three lookups and fails here with
    // that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
