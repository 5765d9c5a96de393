/*
 * Holds the views of the tip_dialog layout: a close icon and four text views under a
 * ConstraintLayout root. inflate builds the tree, optionally attaches it to a parent, and passes
 * the root to bind. bind resolves each child by id in a fixed order and returns a holder with
 * final fields, or throws a NullPointerException naming the first child not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.maybe.R;

public final class TipDialogBinding {
  public final ConstraintLayout root;

  public final ImageView closeIcon;

  public final TextView okText;

  public final TextView tipText;

  public final TextView tipSettingText;

  public final TextView titleText;

  /**
   * Public, so callers may fill the fields directly, but it makes none of bind's null or type
   * checks.
   */
  public TipDialogBinding(ConstraintLayout root, ImageView closeIcon, TextView okText,
      TextView tipText, TextView tipSettingText, TextView titleText) {
    this.root = root;
    this.closeIcon = closeIcon;
    this.okText = okText;
    this.tipText = tipText;
    this.tipSettingText = tipSettingText;
    this.titleText = titleText;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static TipDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TipDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false; parent only shapes the root's layout params, and
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.tip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The reported names are not the resource id names; for example, "tvOk" is reported for ok_text.
   * A view under one of these ids with an unexpected class fails its cast with ClassCastException
   * rather than being reported as missing.
   */
  public static TipDialogBinding bind(View rootView) {
    // Each step records the name reported if that view turns out to be missing.
    String missingId;
    missingId: {
      missingId = "ivClose";
      ImageView closeIcon = (ImageView) rootView.findViewById(R.id.iv_close);
      if (closeIcon == null) {
        break missingId;
      }

      missingId = "tvOk";
      TextView okText = (TextView) rootView.findViewById(R.id.ok_text);
      if (okText == null) {
        break missingId;
      }

      missingId = "tvTip";
      TextView tipText = (TextView) rootView.findViewById(R.id.tip_text);
      if (tipText == null) {
        break missingId;
      }

      missingId = "tvTipSetting";
      TextView tipSettingText = (TextView) rootView.findViewById(R.id.tip_setting_text);
      if (tipSettingText == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView titleText = (TextView) rootView.findViewById(R.id.title_text);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five children were found, so a wrong
      // root type surfaces here as ClassCastException.
      return new TipDialogBinding((ConstraintLayout) rootView, closeIcon, okText, tipText,
          tipSettingText, titleText);
    }
    // For example, if iv_close and ok_text exist but tip_text does not, missingId is "tvTip", and
    // tip_setting_text and title_text are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
