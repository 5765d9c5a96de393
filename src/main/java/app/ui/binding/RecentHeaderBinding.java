/*
 * Inflates the conversation list's header with a LinearLayout root and caches seven views by id.
 * These are the Banner, the chat room and group containers, and the live users' title, "more"
 * label, RecyclerView and divider. Callers fill the containers and the list and toggle the
 * live-users section through these final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.base.view.banner.Banner;
import cn.lannenia.maybe.R;

/**
 * The header of the conversation list (layout recent_header): ad banner, chat rooms, groups and
 * the strip of users live in voice rooms.
 */
public final class RecentHeaderBinding {
  @NonNull
  public final LinearLayout root;
  @NonNull
  public final Banner banner;
  /**
   * A LinearLayout, so child views added to it stack in its orientation in the order they are
   * added.
   */
  @NonNull
  public final LinearLayout chatRoomContainer;
  @NonNull
  public final LinearLayout groupContainer;
  @NonNull
  public final TextView liveUsersTitle;
  @NonNull
  public final TextView liveUsersMore;
  /**
   * A RecyclerView shows nothing until the caller gives it both an adapter and a layout manager.
   */
  @NonNull
  public final RecyclerView liveUsersList;
  @NonNull
  public final View liveUsersDivider;

  private RecentHeaderBinding(@NonNull LinearLayout root) {
    this.root = root;
    banner = root.findViewById(R.id.banner);
    chatRoomContainer = root.findViewById(R.id.chat_room_container);
    groupContainer = root.findViewById(R.id.group_container);
    liveUsersTitle = root.findViewById(R.id.live_users_title);
    liveUsersMore = root.findViewById(R.id.live_users_more);
    liveUsersList = root.findViewById(R.id.live_users_list);
    liveUsersDivider = root.findViewById(R.id.live_users_divider);
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RecentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast holds only while the layout's root element is a LinearLayout; any other root type
    // throws ClassCastException.
    return new RecentHeaderBinding((LinearLayout) inflater.inflate(R.layout.recent_header, null, false));
  }
}
