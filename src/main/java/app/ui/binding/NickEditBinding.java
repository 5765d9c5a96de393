/*
 * Binds the nick_edit layout to a holder of its text fields, labels, avatar image, loading view
 * and inner container. It also holds a nested TitleBarBinding for the included title bar. inflate
 * builds the tree from the layout resource, optionally adds it to parent, and hands the root to
 * bind. bind finds each child by id in a fixed order, binding the include as soon as it is found.
 * It either returns a complete holder or throws a NullPointerException naming the first field it
 * could not resolve.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.common.binding.TitleBarBinding;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.view.LoadingView;
import cn.lannenia.maybe.R;

public final class NickEditBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout csNick;

  @NonNull
  public final EditText etInviteCode;

  @NonNull
  public final EditText etNickName;

  /**
   * Nested binding for the included title bar layout, created by TitleBarBinding.bind from the
   * include's root view.
   */
  @NonNull
  public final TitleBarBinding includeTitleBar;

  @NonNull
  public final NetImageView ivAvatar;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView tvAvatarNotice;

  @NonNull
  public final TextView tvInviteCode;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvNickTitle;

  @NonNull
  public final TextView tvTitle;

  public NickEditBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout csNick,
      @NonNull EditText etInviteCode, @NonNull EditText etNickName,
      @NonNull TitleBarBinding includeTitleBar, @NonNull NetImageView ivAvatar,
      @NonNull LoadingView loadingView, @NonNull TextView tvAvatarNotice,
      @NonNull TextView tvInviteCode, @NonNull TextView tvNext, @NonNull TextView tvNickTitle,
      @NonNull TextView tvTitle) {
    this.root = rootView;
    this.csNick = csNick;
    this.etInviteCode = etInviteCode;
    this.etNickName = etNickName;
    this.includeTitleBar = includeTitleBar;
    this.ivAvatar = ivAvatar;
    this.loadingView = loadingView;
    this.tvAvatarNotice = tvAvatarNotice;
    this.tvInviteCode = tvInviteCode;
    this.tvNext = tvNext;
    this.tvNickTitle = tvNickTitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NickEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NickEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only shapes layout parameters. The addView below
    // does the attaching, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.nick_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NickEditBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing one can be reported.
    String missingId;
    // Each break skips straight to the throw after the block, with missingId still holding the
    // name set just before the failed lookup. The return inside the block is the only way to
    // finish without throwing.
    missingId: {
      missingId = "csNick";
      ConstraintLayout csNick = rootView.findViewById(R.id.csNick);
      if (csNick == null) {
        break missingId;
      }

      missingId = "etInviteCode";
      EditText etInviteCode = rootView.findViewById(R.id.etInviteCode);
      if (etInviteCode == null) {
        break missingId;
      }

      missingId = "etNickName";
      EditText etNickName = rootView.findViewById(R.id.etNickName);
      if (etNickName == null) {
        break missingId;
      }

      missingId = "includeTitleBar";
      View includeTitleBar = rootView.findViewById(R.id.includeTitleBar);
      if (includeTitleBar == null) {
        break missingId;
      }
      // The include is bound before the later lookups run, so an exception from
      // TitleBarBinding.bind escapes directly and is not reported through missingId.
      TitleBarBinding binding_includeTitleBar = TitleBarBinding.bind(includeTitleBar);

      missingId = "ivAvatar";
      NetImageView ivAvatar = rootView.findViewById(R.id.ivAvatar);
      if (ivAvatar == null) {
        break missingId;
      }

      missingId = "loadingView";
      LoadingView loadingView = rootView.findViewById(R.id.loadingView);
      if (loadingView == null) {
        break missingId;
      }

      missingId = "tvAvatarNotice";
      TextView tvAvatarNotice = rootView.findViewById(R.id.tvAvatarNotice);
      if (tvAvatarNotice == null) {
        break missingId;
      }

      missingId = "tvInviteCode";
      TextView tvInviteCode = rootView.findViewById(R.id.tvInviteCode);
      if (tvInviteCode == null) {
        break missingId;
      }

      missingId = "tvNext";
      TextView tvNext = rootView.findViewById(R.id.tvNext);
      if (tvNext == null) {
        break missingId;
      }

      missingId = "tvNickTitle";
      TextView tvNickTitle = rootView.findViewById(R.id.tvNickTitle);
      if (tvNickTitle == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // All eleven lookups have succeeded by this point. The root must be a ConstraintLayout, or
      // the cast throws ClassCastException.
      return new NickEditBinding((ConstraintLayout) rootView, csNick, etInviteCode, etNickName,
          binding_includeTitleBar, ivAvatar, loadingView, tvAvatarNotice, tvInviteCode, tvNext,
          tvNickTitle, tvTitle);
    }
    // For example, a layout lacking tvNext fails here with Missing required view with ID: tvNext,
    // and tvNickTitle and tvTitle are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
