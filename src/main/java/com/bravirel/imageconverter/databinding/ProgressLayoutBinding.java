package com.bravirel.imageconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.bravirel.imageconverter.R;

/**
 * View binding for {@code res/layout/layout_progress.xml}, written by hand in the shape of a
 * generated one. The layout's root is itself the {@code progress} view, so {@link #bind(View)}
 * takes the root as is; when the layout is included with an id of its own, the include's id
 * replaces {@code progress} on that root, which is why nothing is looked up by id here.
 */
public final class ProgressLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout progress;

  public ProgressLayoutBinding(ConstraintLayout rootView, ConstraintLayout progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ProgressLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProgressLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProgressLayoutBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    ConstraintLayout progress = (ConstraintLayout) rootView;
    return new ProgressLayoutBinding(progress, progress);
  }
}
