/*
 * Inflates the guard list header and looks up three parallel sets of views once: a nick, an
 * intimacy text and an avatar, where the suffix No1, No2 or No3 ties the three views of one place
 * together. It also looks up a loading view.
 */
package app.core.feature.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.view.LoadingView;
import cn.lannenia.maybe.R;

/** The guard list's header (layout guard_list_header): the first three guards and the loading state. */
public final class GuardListHeaderBinding {
  @NonNull
  public final LinearLayout root;
  public final TextView tvNickNo1;
  public final TextView tvNickNo2;
  public final TextView tvNickNo3;
  public final TextView tvIntimacyNo1;
  public final TextView tvIntimacyNo2;
  public final TextView tvIntimacyNo3;
  public final NetImageView ivAvatarNo1;
  public final NetImageView ivAvatarNo2;
  public final NetImageView ivAvatarNo3;
  public final LoadingView stateView;

  /**
   * Views of one place share a suffix, so a caller filling the second place sets tvNickNo2,
   * tvIntimacyNo2 and ivAvatarNo2 together.
   */
  private GuardListHeaderBinding(@NonNull LinearLayout root) {
    this.root = root;
    tvNickNo1 = root.findViewById(R.id.tv_nick_no1);
    tvNickNo2 = root.findViewById(R.id.tv_nick_no2);
    tvNickNo3 = root.findViewById(R.id.tv_nick_no3);
    tvIntimacyNo1 = root.findViewById(R.id.tv_intimacy_no1);
    tvIntimacyNo2 = root.findViewById(R.id.tv_intimacy_no2);
    tvIntimacyNo3 = root.findViewById(R.id.tv_intimacy_no3);
    ivAvatarNo1 = root.findViewById(R.id.iv_avatar_no1);
    ivAvatarNo2 = root.findViewById(R.id.iv_avatar_no2);
    ivAvatarNo3 = root.findViewById(R.id.iv_avatar_no3);
    stateView = root.findViewById(R.id.state_view);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GuardListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // The (ViewGroup) null cast selects the inflate overload that takes a parent. With no parent
    // and attachToRoot false, the inflated LinearLayout comes back on its own, and the cast fails
    // if the layout's root tag changes.
    return new GuardListHeaderBinding((LinearLayout) inflater.inflate(R.layout.guard_list_header, (ViewGroup) null, false));
  }
}
