/*
 * Inflates the chat settings header detached from a parent, casts its root to LinearLayout and
 * caches four views by id: the pick-up row and the pick-up, video-receive and audio-receive
 * SwitchCompat toggles. Callers read and set the switch states through these final fields, which
 * keep the same view objects for the binding's lifetime.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import cn.lannenia.maybe.R;

/** The chat settings' header (layout layout_header_chat_setting): the auto pick-up row and the two call switches. */
public final class LayoutHeaderChatSettingBinding {
  @NonNull
  public final LinearLayout rootView;
  /**
   * Typed as a plain View, so only View methods such as visibility or click listeners reach it
   * without a cast.
   */
  @NonNull
  public final View csPickup;
  @NonNull
  public final SwitchCompat switcherPickUp;
  @NonNull
  public final SwitchCompat switcherVideoReceive;
  @NonNull
  public final SwitchCompat switcherAudioReceive;

  /**
   * Every lookup runs once here; nothing searches the tree again later.
   */
  private LayoutHeaderChatSettingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.csPickup = rootView.findViewById(R.id.cs_pickup);
    this.switcherPickUp = rootView.findViewById(R.id.switcher_pick_up);
    this.switcherVideoReceive = rootView.findViewById(R.id.switcher_video_receive);
    this.switcherAudioReceive = rootView.findViewById(R.id.switcher_audio_receive);
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderChatSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // The cast requires the layout's root element to be a LinearLayout, or ClassCastException is
    // thrown.
    return new LayoutHeaderChatSettingBinding(
        (LinearLayout) inflater.inflate(R.layout.layout_header_chat_setting, (ViewGroup) null, false));
  }
}
