/*
 * Collects the views of the settings panel in layout_settings: a text field, a switch, a radio
 * group with three radio buttons, a seek bar, four text views and a ViewFlipper. inflate loads the
 * layout, attaches it when asked and delegates to bind. bind resolves the twelve child ids one
 * after another and builds the binding only once all are found, throwing for the first one that is
 * missing. The fields are public and final, so callers read the views straight off the binding for
 * as long as they keep it.
 */
package com.bravirel.imageconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.bravirel.imageconverter.R;

/** View binding for {@code res/layout/layout_settings.xml}, written by hand in the shape of a generated one. */
public final class LayoutSettingsBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout; getRoot returns it.
   */
  private final LinearLayout rootView;

  public final EditText editFileName;

  public final RadioGroup radioGroupFormat;

  public final RadioButton radioJpg;

  public final RadioButton radioPng;

  public final RadioButton radioWebp;

  public final SeekBar seekQuality;

  public final SwitchCompat switchCustomName;

  public final TextView tabFormat;

  public final TextView tabName;

  public final TextView tabQuality;

  public final TextView textPercent;

  public final ViewFlipper viewFlipper;

  /**
   * Private constructor, reached only from bind, which supplies twelve views it has already
   * null-checked.
   */
  private LayoutSettingsBinding(LinearLayout rootView,
      EditText editFileName,
      RadioGroup radioGroupFormat,
      RadioButton radioJpg,
      RadioButton radioPng,
      RadioButton radioWebp,
      SeekBar seekQuality,
      SwitchCompat switchCustomName,
      TextView tabFormat,
      TextView tabName,
      TextView tabQuality,
      TextView textPercent,
      ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.editFileName = editFileName;
    this.radioGroupFormat = radioGroupFormat;
    this.radioJpg = radioJpg;
    this.radioPng = radioPng;
    this.radioWebp = radioWebp;
    this.seekQuality = seekQuality;
    this.switchCustomName = switchCustomName;
    this.tabFormat = tabFormat;
    this.tabName = tabName;
    this.tabQuality = tabQuality;
    this.textPercent = textPercent;
    this.viewFlipper = viewFlipper;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutSettingsBinding inflate(LayoutInflater inflater) {
    // Passes a null parent with false, so the returned root is detached and gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  public static LayoutSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent but with false lets the parent build layout params while
    // attaching stays under this method's control.
    View root = inflater.inflate(R.layout.layout_settings, parent, false);
    // attachToParent true with a null parent fails here with a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSettingsBinding bind(View rootView) {
    // The body of this method is shaped like generated binding code: one lookup per view,
    // and the first missing view ends the lookups.
    int id;
    missingId: {
      // Each lookup assigns id first, so when a view is missing the labelled block exits with id
      // naming exactly that view.
      id = R.id.edit_file_name;
      EditText editFileName = ViewBindings.findChildViewById(rootView, id);
      if (editFileName == null) {
        break missingId;
      }

      // The group and its three buttons are checked separately; bind does not check that the
      // buttons sit inside the group.
      id = R.id.radio_group_format;
      RadioGroup radioGroupFormat = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupFormat == null) {
        break missingId;
      }

      id = R.id.radio_jpg;
      RadioButton radioJpg = ViewBindings.findChildViewById(rootView, id);
      if (radioJpg == null) {
        break missingId;
      }

      id = R.id.radio_png;
      RadioButton radioPng = ViewBindings.findChildViewById(rootView, id);
      if (radioPng == null) {
        break missingId;
      }

      id = R.id.radio_webp;
      RadioButton radioWebp = ViewBindings.findChildViewById(rootView, id);
      if (radioWebp == null) {
        break missingId;
      }

      // A seek bar of the wrong widget type would fail at this typed assignment rather than at the
      // null check.
      id = R.id.seek_quality;
      SeekBar seekQuality = ViewBindings.findChildViewById(rootView, id);
      if (seekQuality == null) {
        break missingId;
      }

      id = R.id.switch_custom_name;
      SwitchCompat switchCustomName = ViewBindings.findChildViewById(rootView, id);
      if (switchCustomName == null) {
        break missingId;
      }

      id = R.id.tab_format;
      TextView tabFormat = ViewBindings.findChildViewById(rootView, id);
      if (tabFormat == null) {
        break missingId;
      }

      id = R.id.tab_name;
      TextView tabName = ViewBindings.findChildViewById(rootView, id);
      if (tabName == null) {
        break missingId;
      }

      id = R.id.tab_quality;
      TextView tabQuality = ViewBindings.findChildViewById(rootView, id);
      if (tabQuality == null) {
        break missingId;
      }

      // textPercent and viewFlipper use camelCase ids, unlike the snake_case ids above. The R.id
      // names here must match the layout exactly, or the lookup finds nothing.
      id = R.id.textPercent;
      TextView textPercent = ViewBindings.findChildViewById(rootView, id);
      if (textPercent == null) {
        break missingId;
      }

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException after all twelve
      // lookups have passed.
      return new LayoutSettingsBinding((LinearLayout) rootView, editFileName, radioGroupFormat, radioJpg, radioPng, radioWebp, seekQuality, switchCustomName, tabFormat, tabName, tabQuality, textPercent, viewFlipper);
    }
    // For a missing seek_quality, for example, the message names seek_quality and none of the ids
    // checked after it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
