/*
 * Binds the result screen: an ImageView, a nested progress binding and a RecyclerView under a
 * ConstraintLayout root. inflate loads result and passes the root to bind. bind finds each view by
 * id. For the included progress layout, it wraps the found view in a ProgressLayoutBinding, so
 * callers reach that view as layoutProgress.progress. A missing id ends bind with an exception
 * that names it.
 */
package com.bravirel.imageconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravirel.imageconverter.R;

/** View binding for {@code res/layout/result.xml}, written by hand in the shape of a generated one. */
public final class ResultBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView emptyImageView;

  /**
   * Holds a binding rather than a view; its root is whatever view was found under layout_progress.
   */
  public final ProgressLayoutBinding layoutProgress;

  public final RecyclerView recyclerView;

  private ResultBinding(ConstraintLayout rootView,
      ImageView emptyImageView,
      ProgressLayoutBinding layoutProgress,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyImageView = emptyImageView;
    this.layoutProgress = layoutProgress;
    this.recyclerView = recyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ResultBinding inflate(LayoutInflater inflater) {
    // The one-argument form returns a detached root built with no parent.
    return inflate(inflater, null, false);
  }

  public static ResultBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params but is not attached to here; attaching with a null parent
    // would fail at addView.
    View root = inflater.inflate(R.layout.result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ResultBinding bind(View rootView) {
    // The body of this method is shaped like generated binding code: one lookup per view,
    // and the first missing view ends the lookups.
    int id;
    missingId: {
      id = R.id.empty_image_view;
      ImageView emptyImageView = ViewBindings.findChildViewById(rootView, id);
      if (emptyImageView == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      // Typed as plain View because ProgressLayoutBinding.bind does its own cast to
      // ConstraintLayout. A view of another type fails there with ClassCastException, not with the
      // missing-id message.
      View layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }
      // The nested binding is built before recyclerView is looked up, so a progress view of the
      // wrong type throws before a missing recyclerView could be reported.
      ProgressLayoutBinding binding_layoutProgress = ProgressLayoutBinding.bind(layoutProgress);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after all lookups have succeeded.
      return new ResultBinding((ConstraintLayout) rootView, emptyImageView, binding_layoutProgress, recyclerView);
    }
    // id still holds whichever of the three ids came back null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
