/*
 * Inflates one entry of the conversation list header with a FrameLayout root and caches ten child
 * views by id: background, avatar, name, tag text, tag icon, content, time, mute icon, badge text
 * and unread dot. Callers fill each entry through these final fields; the binding itself sets no
 * text or visibility.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import com.example.work.view.AvatarView;

/**
 * One chat room or group entry in the conversation list header (layout recent_group_item).
 */
public final class RecentGroupItemBinding {
  @NonNull
  public final FrameLayout root;
  /**
   * Typed as a plain View, so only View methods such as background or visibility apply without a
   * cast.
   */
  @NonNull
  public final View background;
  @NonNull
  public final AvatarView avatar;
  @NonNull
  public final TextView name;
  @NonNull
  public final TextView tagText;
  @NonNull
  public final NetImageView tagIcon;
  @NonNull
  public final TextView content;
  @NonNull
  public final TextView time;
  @NonNull
  public final ImageView muteIcon;
  @NonNull
  public final TextView badgeText;
  @NonNull
  public final View unreadDot;

  /**
   * All lookups run once at construction, and each id comes from recent_group_item. A view missing
   * under its id there would leave its field null despite the annotation.
   */
  private RecentGroupItemBinding(@NonNull FrameLayout root) {
    this.root = root;
    background = root.findViewById(R.id.background);
    avatar = root.findViewById(R.id.avatar);
    name = root.findViewById(R.id.name);
    tagText = root.findViewById(R.id.tag_text);
    tagIcon = root.findViewById(R.id.tag_icon);
    content = root.findViewById(R.id.content);
    time = root.findViewById(R.id.time);
    muteIcon = root.findViewById(R.id.mute_icon);
    badgeText = root.findViewById(R.id.badge_text);
    unreadDot = root.findViewById(R.id.unread_dot);
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static RecentGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast holds only while recent_group_item's root element is a FrameLayout; any other root
    // type throws ClassCastException.
    return new RecentGroupItemBinding((FrameLayout) inflater.inflate(R.layout.recent_group_item, null, false));
  }
}
