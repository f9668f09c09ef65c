/*
 * Holds the main screen's views as public fields: the root, the included progress layout, a scroll
 * view, and four groups (pick, rate, result and share), each with an image and a text. inflate
 * creates the layout, and bind finds the fourteen views in a fixed order. bind either builds the
 * object or throws with the name of the first id it could not find.
 */
package com.bravirel.imageconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravirel.imageconverter.R;

/** View binding for {@code res/layout/activity_main.xml}, written by hand in the shape of a generated one. */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The root is a public field here, and getRoot returns this same object.
   */
  public final ConstraintLayout rootLayout;

  public final ProgressLayoutBinding layoutProgress;

  public final ConstraintLayout pick;

  public final ImageView pickImage;

  public final TextView pickText;

  public final ConstraintLayout rate;

  public final ImageView rateImg;

  public final TextView rateText;

  public final ConstraintLayout result;

  public final ImageView resultImg;

  public final TextView resultText;

  public final ScrollView scrollView;

  public final ConstraintLayout share;

  public final ImageView shareImg;

  public final TextView shareText;

  /**
   * Public, so a caller may also build the binding from views it already holds; bind calls it only
   * after all its checks.
   */
  public ActivityMainBinding(ConstraintLayout rootLayout,
      ProgressLayoutBinding layoutProgress,
      ConstraintLayout pick,
      ImageView pickImage,
      TextView pickText,
      ConstraintLayout rate,
      ImageView rateImg,
      TextView rateText,
      ConstraintLayout result,
      ImageView resultImg,
      TextView resultText,
      ScrollView scrollView,
      ConstraintLayout share,
      ImageView shareImg,
      TextView shareText) {
    this.rootLayout = rootLayout;
    this.layoutProgress = layoutProgress;
    this.pick = pick;
    this.pickImage = pickImage;
    this.pickText = pickText;
    this.rate = rate;
    this.rateImg = rateImg;
    this.rateText = rateText;
    this.result = result;
    this.resultImg = resultImg;
    this.resultText = resultText;
    this.scrollView = scrollView;
    this.share = share;
    this.shareImg = shareImg;
    this.shareText = shareText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Shorthand with no parent, leaving the root unattached and without parent layout params.
   */
  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies layout params here; the view is attached in the next
    // step, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    // The body of this method is shaped like generated binding code: one lookup per view,
    // and the first missing view ends the lookups.
    int id;
    // This order decides which id is reported when several are missing: layout_progress is checked
    // first and share_text last.
    missingId: {
      id = R.id.layout_progress;
      View layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }
      // The include is bound through its own root, so an error inside the progress layout comes
      // from ProgressLayoutBinding.bind.
      ProgressLayoutBinding binding_layoutProgress = ProgressLayoutBinding.bind(layoutProgress);

      id = R.id.pick;
      // The generic lookup casts on assignment, so a view with this id that is not a
      // ConstraintLayout throws ClassCastException rather than taking the break.
      ConstraintLayout pick = ViewBindings.findChildViewById(rootView, id);
      if (pick == null) {
        break missingId;
      }

      id = R.id.pick_image;
      ImageView pickImage = ViewBindings.findChildViewById(rootView, id);
      if (pickImage == null) {
        break missingId;
      }

      id = R.id.pick_text;
      TextView pickText = ViewBindings.findChildViewById(rootView, id);
      if (pickText == null) {
        break missingId;
      }

      id = R.id.rate;
      ConstraintLayout rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      // Each group's image and text are separate ids, so a group that lacks only its text still
      // fails the whole bind.
      id = R.id.rate_img;
      ImageView rateImg = ViewBindings.findChildViewById(rootView, id);
      if (rateImg == null) {
        break missingId;
      }

      id = R.id.rate_text;
      TextView rateText = ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      id = R.id.result;
      ConstraintLayout result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      id = R.id.result_img;
      ImageView resultImg = ViewBindings.findChildViewById(rootView, id);
      if (resultImg == null) {
        break missingId;
      }

      id = R.id.result_text;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      // This id is written in camelCase, unlike the snake_case ids around it, and the lookup has
      // to use it exactly as the layout declares it.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share;
      ConstraintLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.share_img;
      ImageView shareImg = ViewBindings.findChildViewById(rootView, id);
      if (shareImg == null) {
        break missingId;
      }

      id = R.id.share_text;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      // The arguments follow the constructor's order; two views of the same type passed in swapped
      // positions would still compile.
      return new ActivityMainBinding((ConstraintLayout) rootView, binding_layoutProgress, pick, pickImage, pickText, rate, rateImg, rateText, result, resultImg, resultText, scrollView, share, shareImg, shareText);
    }
    // Reached only by a break, when id holds the failed lookup, for example share_text when it is
    // the only view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
