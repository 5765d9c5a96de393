/*
 * Gives typed, final fields for the views of the auth_notice layout so callers use fields instead
 * of repeated lookups. inflate builds the view tree from that layout, adds it to a parent if
 * asked, and hands the root to bind. bind looks up each child by resource id in a fixed order. It
 * either returns a holder whose fields are all non-null or throws on the first child it cannot
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.base.view.IconButtonTextView;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.view.LoadingView;
import cn.lannenia.maybe.R;

public final class AuthNoticeBinding {
  public final ConstraintLayout root;

  public final IconButtonTextView backButton;

  public final NetImageView noticeImage;

  public final LoadingView loadingView;

  public final TextView authText;

  public final TextView noticeText;

  public final TextView tipText;

  public final TextView tipsText;

  public final TextView titleText;

  /**
   * Public, so callers may fill the fields directly, but unlike bind it makes no null or type
   * checks on its arguments.
   */
  public AuthNoticeBinding(ConstraintLayout root, IconButtonTextView backButton,
      NetImageView noticeImage, LoadingView loadingView, TextView authText, TextView noticeText,
      TextView tipText, TextView tipsText, TextView titleText) {
    this.root = root;
    this.backButton = backButton;
    this.noticeImage = noticeImage;
    this.loadingView = loadingView;
    this.authText = authText;
    this.noticeText = noticeText;
    this.tipText = tipText;
    this.tipsText = tipsText;
    this.titleText = titleText;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Passes no parent, so no parent can build layout params for the root, and the caller must add
   * the returned root to a hierarchy itself.
   */
  public static AuthNoticeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AuthNoticeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here. parent only lets the inflater build layout params for the
    // root, and attaching is done separately by addView. Calling with attachToParent true and a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.auth_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first miss. The reported name is the string set before each lookup, and it
   * differs from the resource id name, for example "btnBack" for back_button. Search the layout
   * for the id, not the message text. A view found under an id but of another class fails its cast
   * with ClassCastException instead.
   */
  public static AuthNoticeBinding bind(View rootView) {
    // Each step records the name reported if that view turns out to be missing.
    String missingId;
    missingId: {
      missingId = "btnBack";
      IconButtonTextView backButton = (IconButtonTextView) rootView.findViewById(R.id.back_button);
      if (backButton == null) {
        break missingId;
      }

      missingId = "ivImage";
      NetImageView noticeImage = (NetImageView) rootView.findViewById(R.id.notice_image);
      if (noticeImage == null) {
        break missingId;
      }

      missingId = "loadingView";
      LoadingView loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
      if (loadingView == null) {
        break missingId;
      }

      missingId = "tvAuth";
      TextView authText = (TextView) rootView.findViewById(R.id.auth_text);
      if (authText == null) {
        break missingId;
      }

      missingId = "tvNotice";
      TextView noticeText = (TextView) rootView.findViewById(R.id.notice_text);
      if (noticeText == null) {
        break missingId;
      }

      missingId = "tvTip";
      TextView tipText = (TextView) rootView.findViewById(R.id.tip_text);
      if (tipText == null) {
        break missingId;
      }

      missingId = "tvTips";
      TextView tipsText = (TextView) rootView.findViewById(R.id.tips_text);
      if (tipsText == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView titleText = (TextView) rootView.findViewById(R.id.title_text);
      if (titleText == null) {
        break missingId;
      }

      // This cast is the only check on the root and runs only after every child was found; a root
      // that is not a ConstraintLayout throws ClassCastException here.
      return new AuthNoticeBinding((ConstraintLayout) rootView, backButton, noticeImage, loadingView,
          authText, noticeText, tipText, tipsText, titleText);
    }
    // Reached only through a break. For example, if back_button and notice_image are found but
    // loading_view is not, missingId is "loadingView" and the message ends with that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
