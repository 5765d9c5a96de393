/*
 * Connects a chat screen's input row to its views and turns taps, typing and panel events into
 * string action codes or send calls on the listener that the ChatActionProvider exposes. The
 * constructor runs initViews once, and it looks up a different set of views for "CHAT_ROOM", for
 * "GROUP_CHAT" and for every other chat type. Fields for views that a branch never looks up stay
 * null, so most public setters do nothing for the other chat types. While the user types, the send
 * control and the gift control swap places. sendMessage checks the text and sends it plain,
 * beautified or with a mention, and resetInput then clears that state. voiceMode, hintText and the
 * top button's selected state are shared by the click handler, the popup callbacks and the send
 * path.
 */
package app.chat.input;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.lannenia.common.bean.EmoticonBean;
import cn.lannenia.maybe.R;
import cn.lannenia.im.bean.keep.SingleTopicPrompt;
import cn.lannenia.im.utils.emoji.EmoticonPickerView;

import com.example.work.adapter.EmotionListAdapter;

import app.chat.input.emoji.ChatInputListener;
import app.chat.input.emoji.EditTextEmojiHelper;

import app.core.common.ChatConfig;
import common.ContextCheckUtil;
import app.core.common.DensityUtil;
import app.common.HintBlinkAnimation;
import app.common.KeyboardShowUtil;
import app.core.common.toast.ToastUtil;
import app.common.indicator.tab.TabIndicatorHelper;
import app.chat.prompt.adapter.TopicPromptAdapter;
import app.chat.panel.model.PanelData;
import app.chat.user.AtUserInfo;

import f.h.a.a.b;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Serves as the click listener for each button it wires. It is also the ChatInputListener passed
 * to the emoticon picker at the end of initViews, and the MentionCallback set on the mention
 * helper.
 */
public class ChatInputBar implements View.OnClickListener, ChatInputListener, MentionCallback {
    private Context context;
    private View topContainer;
    private EditText inputEdit;
    private TextView sendText;
    private ConstraintLayout emojiTopLayout;
    private EmoticonPickerView emoticonPicker;
    private RecyclerView emotionRecycler;
    private ImageView emojiButton;
    private ImageView emotionButton;
    private ImageView topButton;
    private View redPacketView;

    private EmotionListAdapter emotionAdapter;

    private ImageView audioButton;
    private ImageView videoButton;
    private ImageView audioRecordButton;
    private TextView audioRecordText;

    private ImageView groupWealthButton;
    private ImageView muteAllButton;
    private LinearLayout muteTipLayout;
    private TextView muteTipText;
    private ImageView joinApplyButton;
    private TextView joinApplyCountText;
    private View giftView;
    private View emptyView;
    private ImageView fishpondButton;
    private View giftRedPointView;
    private TopicSelectListener topicListener;

    /**
     * Compared only through TextUtils.equals, so a null chat type matches neither named branch in
     * initViews and gets the one-to-one layout.
     */
    private String chatType = "";
    /**
     * A value of zero or less turns the length check in sendMessage off.
     */
    private int maxLength;
    /**
     * The gap in pixels between the bottom of the last laid-out message and the bottom of the
     * list's content area. It is recomputed on every scroll and used by the popup position
     * callback only when it is positive.
     */
    private int bottomOffset;
    private ChatActionProvider actionListener;
    /**
     * Built once from popupBuilder near the end of initViews. Every accessor below checks it for
     * null before use.
     */
    private b popup;
    /**
     * The raw value last passed to setHint, which may be null or empty. It is restored after each
     * send and when the top button is switched off.
     */
    private String hintText;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private ExtraPanelView extraPanel;

    public interface TopicSelectListener {
        void onTopicSelected(int id);
    }

    /**
     * Only stored here. It is shown when the chat-room top button is switched on, and only if it
     * is not empty.
     */
    public void setCustomHint(String content) {
        this.customHint = content;
    }

    private String customHint;
    /**
     * True while the voice-record text is shown. toggleVoiceInput clears it, and so do the popup's
     * emoji and topic triggers.
     */
    private boolean voiceMode;
    /**
     * Stays null until ensureMentionHelper runs on the first send or the first mention.
     */
    private MentionInputHelper mentionHelper;
    /**
     * Kept so the gift red point can come back when the input empties again, because typing hides
     * it.
     */
    private boolean giftRedPointVisible;

    /**
     * Has an effect only in group chats, since groupWealthButton is looked up only in that branch.
     */
    public void setGroupWealthVisible(boolean visible) {
        if (groupWealthButton != null) {
            groupWealthButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Passes a null topic listener, so a topic chosen through showTopicPrompt passes its checks
     * but is reported to no one.
     */
    public ChatInputBar(ChatActionProvider actionProvider, View rootView, Fragment fragment,
                        String chatType) {
        this(actionProvider, rootView, fragment, chatType, null);
    }

    /**
     * rootView must hold the views that initViews looks up for chatType. For group chats and the
     * default type, actionProvider is used during construction to build the extra panel, so it
     * must not be null there.
     */
    public ChatInputBar(ChatActionProvider actionProvider, View rootView, Fragment fragment,
                        String chatType, TopicSelectListener topicListener) {
        actionListener = actionProvider;
        this.chatType = chatType;
        this.topicListener = topicListener;
        context = rootView.getContext();
        initViews(rootView, fragment);
    }

    public void setGiftRedPointVisible(boolean visible) {
        giftRedPointVisible = visible;
        updateGiftRedPoint();
    }

    /**
     * Runs the steps in order: it finds the shared views, then the views for the chat type, then
     * sets up the list scroll tracking, builds the popup, adds the text watcher and finally
     * attaches this object to the emoticon picker.
     */
    private void initViews(View rootView, Fragment fragment) {
        topContainer = rootView.findViewById(R.id.top_container);
        inputEdit = rootView.findViewById(R.id.et_message);
        sendText = rootView.findViewById(R.id.tv_send);
        rootView.findViewById(R.id.iv_image).setOnClickListener(this);
        emojiTopLayout = rootView.findViewById(R.id.cs_emoji_top);
        emoticonPicker = rootView.findViewById(R.id.view_emoji);
        emotionRecycler = rootView.findViewById(R.id.rv_emotion);
        // The custom emoticons are laid out four per row.
        emotionRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        f.k.a.r.a decorationBuilder = f.k.a.r.a(context);
        decorationBuilder.a();
        decorationBuilder.a(DensityUtil.dp2px(context, 10));
        emotionRecycler.addItemDecoration(decorationBuilder.b());
        // Starts with an empty list. setEmoticons fills it later.
        emotionAdapter = new EmotionListAdapter(new ArrayList<>(), chatType);
        emotionRecycler.setAdapter(emotionAdapter);
        emojiButton = rootView.findViewById(R.id.iv_emoji_btn);
        emotionButton = rootView.findViewById(R.id.iv_emotion_btn);
        emptyView = rootView.findViewById(R.id.empty_view);
        // The emoji tab starts selected. The two tab clicks in onClick keep exactly one of the
        // pair selected.
        emojiButton.setSelected(true);
        emotionButton.setSelected(false);
        emojiButton.setOnClickListener(this);
        emotionButton.setOnClickListener(this);

        //群聊没有语音通话图标
        if (TextUtils.equals(chatType, "CHAT_ROOM")) {
            redPacketView = rootView.findViewById(R.id.iv_red_packet);
            topButton = rootView.findViewById(R.id.iv_top);
            topButton.setOnClickListener(this);
            topButton.setSelected(false);

            // In a chat room the red packet blinks for 2000 ms. The end listener then waits 6000
            // ms and starts the same animation again, so the cycle repeats about every 8 s until
            // onDestroy sets redPacketView to null.
            HintBlinkAnimation blinkAnimation = new HintBlinkAnimation();
            blinkAnimation.setDuration(2000);
            redPacketView.startAnimation(blinkAnimation);

            blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // These checks let onDestroy break the loop: once the field is null, neither
                    // the end callback nor the delayed runnable starts another blink.
                    if (redPacketView == null) {
                        return;
                    }
                    redPacketView.postDelayed(() -> {
                        if (redPacketView == null || blinkAnimation == null) {
                            return;
                        }
                        redPacketView.startAnimation(blinkAnimation);
                    }, 6000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else if (TextUtils.equals(chatType, "GROUP_CHAT")) {
            giftView = rootView.findViewById(R.id.lottie_gift);
            giftRedPointView = rootView.findViewById(R.id.iv_gift_red_point);
            redPacketView = rootView.findViewById(R.id.iv_red_packet);
            magicIndicator = rootView.findViewById(R.id.indicator);
            viewPager = rootView.findViewById(R.id.view_pager);
            audioRecordButton = rootView.findViewById(R.id.iv_audio_record);
            audioRecordText = rootView.findViewById(R.id.tv_audio_record);

            groupWealthButton = rootView.findViewById(R.id.iv_group_wealth);

            muteAllButton = rootView.findViewById(R.id.iv_group_mute_all);
            muteTipLayout = rootView.findViewById(R.id.ll_mute_tip);
            muteTipText = rootView.findViewById(R.id.tv_mute_tip);
            joinApplyCountText = rootView.findViewById(R.id.tv_join_group_apply_count);
            joinApplyButton = rootView.findViewById(R.id.iv_join_group_apply);

            // Only the join-apply button is null-checked. The record, wealth, mute-all and
            // mute-tip views are used directly, so a group-chat layout must contain them.
            audioRecordButton.setOnClickListener(this);
            groupWealthButton.setOnClickListener(this);
            muteAllButton.setOnClickListener(this);
            muteTipLayout.setOnClickListener(this);
            if (joinApplyButton != null) {
                joinApplyButton.setOnClickListener(this);
            }
            extraPanel = new ExtraPanelView(fragment.getActivity(), rootView, actionListener.getListener());
        } else {
            giftView = rootView.findViewById(R.id.lottie_gift);
            giftRedPointView = rootView.findViewById(R.id.iv_gift_red_point);
            videoButton = rootView.findViewById(R.id.iv_video);
            audioButton = rootView.findViewById(R.id.iv_audio);
            if (videoButton != null && audioButton != null) {
                // When media is hidden, the call buttons also get no click listeners, so they can
                // never send action_audio or action_video. setCallIcons still changes their
                // images.
                if (ChatConfig.isMediaHidden()) {
                    audioButton.setVisibility(View.GONE);
                    videoButton.setVisibility(View.GONE);
                } else {
                    audioButton.setVisibility(View.VISIBLE);
                    videoButton.setVisibility(View.VISIBLE);
                    audioButton.setOnClickListener(this);
                    videoButton.setOnClickListener(this);
                }
            }
            magicIndicator = rootView.findViewById(R.id.indicator);
            viewPager = rootView.findViewById(R.id.view_pager);
            audioRecordButton = rootView.findViewById(R.id.iv_audio_record);
            audioRecordButton.setOnClickListener(this);
            audioRecordText = rootView.findViewById(R.id.tv_audio_record);
            fishpondButton = rootView.findViewById(R.id.iv_fishpond);
            fishpondButton.setOnClickListener(this);
            extraPanel = new ExtraPanelView(fragment.getActivity(), rootView, actionListener.getListener());
        }

        // giftView is never looked up for chat rooms, so the gift action exists only in the other
        // two branches.
        if (giftView != null) {
            giftView.setOnClickListener(this);
        }
        if (redPacketView != null) {
            redPacketView.setOnClickListener(this);
        }

        // Every layout must contain rv_list, because it is used without a null check.
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_list);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    try {
                        int childCount = recyclerView.getChildCount();
                        if (childCount > 0) {
                            // For example, a list 1000 px high with 20 px bottom padding whose
                            // last child ends at 700 gives bottomOffset = 1000 - 20 - 700 = 280.
                            // With no children the old value is kept.
                            int bottomOffset = recyclerView.getChildAt(childCount - 1).getBottom();
                            ChatInputBar.this.bottomOffset = recyclerView.getHeight() - recyclerView.getPaddingBottom() - bottomOffset;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        final b.a popupBuilder = new b.a(fragment);
        popupBuilder.a(new f.h.a.a.d.a() {
            @Override
            public int a(int y) {

                // Returns y plus the top container's height, minus bottomOffset only when that is
                // positive. For example, y 500, top height 100 and offset 280 give 320, while an
                // offset of 0 or less gives 600.
                int d = 0;
                if (topContainer != null) {
                    d = topContainer.getHeight();
                }
                if (bottomOffset > 0) {
                    return y - bottomOffset + d;
                }
                return y + d;
            }

            @Override
            public int a() {
                return R.id.rv_list;
            }
        });
        // A true flag scrolls the message list to its end.
        popupBuilder.a((visible, i) -> {
            if (visible) {
                scrollMessagesToEnd();
            }
        });
        // The two no-argument callbacks switch emptyView: a() hides it, while b() scrolls the
        // messages to the end and then shows it.
        popupBuilder.a(new f.h.a.a.d.c.c_2() {
            @Override
            public void a() {
                setEmptyViewVisible(false);
            }

            @Override
            public void b() {
                scrollMessagesToEnd();
                setEmptyViewVisible(true);
            }

            @Override
            public void a(f.h.a.a.g.b.a popupItem) {
                setEmptyViewVisible(true);
                scrollMessagesToEnd();
                // The emoji and topic triggers leave voice mode so the text field comes back. Only
                // the emoji and more triggers notify the listener.
                int viewId = popupItem.getBindingTriggerViewId();

                if (viewId == R.id.iv_emoji) {
                    if (voiceMode && audioRecordText != null && audioRecordButton != null) {
                        voiceMode = false;
                        audioRecordText.setVisibility(View.GONE);
                        audioRecordButton.setImageResource(R.mipmap.icon_chat_voice);
                    }
                    if (actionListener != null && actionListener.getListener() != null) {
                        actionListener.getListener().onClickAction("action_emoji");
                    }
                } else if (viewId == R.id.btn_more) {
                    if (actionListener != null && actionListener.getListener() != null) {
                        actionListener.getListener().onShowMoreAction();
                    }
                } else if (viewId == R.id.iv_topic) {
                    if (voiceMode && audioRecordText != null && audioRecordButton != null) {
                        voiceMode = false;
                        audioRecordText.setVisibility(View.GONE);
                        audioRecordButton.setImageResource(R.mipmap.icon_chat_voice);
                    }
                }
            }

            @Override
            public void a(f.h.a.a.g.b.a popupItem, boolean isLongClick, int viewCenterX,
                          int viewCenterY, int rawCenterX, int rawCenterY) {

            }
        });
        // The popup is built once the position, visibility and item callbacks are all attached.
        popup = popupBuilder.a();

        sendText.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            private int start, count;

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Saves the range of the change for afterTextChanged, which passes only that range
                // to EditTextEmojiHelper.
                this.start = start;
                this.count = count;
                if (!TextUtils.isEmpty(s)) {
                    // One-to-one and group chats swap send and gift: any text shows send and hides
                    // the gift and its red point. Other types keep send visible and only fade it
                    // to 0.3 alpha when the input is empty.
                    if (TextUtils.equals(chatType, "SINGLE_CHAT") || TextUtils.equals(chatType, "GROUP_CHAT")) {
                        sendText.setVisibility(View.VISIBLE);
                        if (giftView != null) {
                            giftView.setVisibility(View.GONE);
                        }
                        if (giftRedPointView != null) {
                            giftRedPointView.setVisibility(View.GONE);
                        }
                    } else {
                        sendText.setAlpha(1f);
                    }
                } else {
                    if (TextUtils.equals(chatType, "SINGLE_CHAT") || TextUtils.equals(chatType, "GROUP_CHAT")) {
                        sendText.setVisibility(View.GONE);
                        if (giftView != null) {
                            giftView.setVisibility(View.VISIBLE);
                        }
                        // Brings the red point back according to giftRedPointVisible instead of
                        // always showing it.
                        updateGiftRedPoint();
                    } else {
                        sendText.setAlpha(0.3f);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    EditTextEmojiHelper.apply(context, s, start, count);
                }
            }
        });

        // Makes this object the picker's listener, so picker taps arrive in insertEmoticon and
        // deleteChar.
        emoticonPicker.show(this);
    }

    private void updateGiftRedPoint() {
        if (giftRedPointView == null) {
            return;
        }
        giftRedPointView.setVisibility(giftRedPointVisible ? View.VISIBLE : View.GONE);
    }

    public void setEmptyViewVisible(boolean visible) {
        if (emptyView != null) {
            if (visible) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void onClick(View v) {
        // Most view ids map to one action string on the listener. If the provider or its listener
        // is null, the tap does nothing.
        if (v.getId() == R.id.tv_send) {
            sendMessage();
        } else if (v.getId() == R.id.iv_image) {
            if (actionListener != null && actionListener.getListener() != null) {
                actionListener.getListener().onClickAction("action_image");
            }
        } else if (v.getId() == R.id.lottie_gift) {
            if (actionListener != null && actionListener.getListener() != null) {
                actionListener.getListener().onClickAction("action_gift");
            }
        } else if (v.getId() == R.id.iv_video) {
            if (actionListener != null && actionListener.getListener() != null) {
                actionListener.getListener().onClickAction("action_video");
            }
        } else if (v.getId() == R.id.iv_audio) {
            if (actionListener != null && actionListener.getListener() != null) {
                actionListener.getListener().onClickAction("action_audio");
            }
        } else if (v.getId() == R.id.iv_red_packet) {
            if (actionListener != null && actionListener.getListener() != null) {
                actionListener.getListener().onClickAction("action_send_red_packet");
            }
        } else if (v.getId() == R.id.iv_top) {
            if (topButton == null) {
                return;
            }
            // When the button is switched on with a non-empty customHint, that hint replaces the
            // current one while hintText stays unchanged. Switching it off, or switching it on
            // with no custom hint, calls setHint(hintText).
            boolean selected = topButton.isSelected();
            topButton.setSelected(!selected);

            if (!selected && !TextUtils.isEmpty(customHint)) {
                inputEdit.setHint(customHint);
            } else {
                setHint(hintText);
            }
        } else if (v.getId() == R.id.iv_emoji_btn) {
            emojiButton.setSelected(true);
            emotionButton.setSelected(false);
            emoticonPicker.setVisibility(View.VISIBLE);
            emotionRecycler.setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_emotion_btn) {
            emojiButton.setSelected(false);
            emotionButton.setSelected(true);
            emoticonPicker.setVisibility(View.GONE);
            emotionRecycler.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.iv_audio_record) {
            // In a one-to-one chat that has a listener, the tap is passed on as action_voice and
            // nothing toggles locally. Other chats, or a missing listener, fall through to
            // toggleVoiceInput.
            if (TextUtils.equals(chatType, "SINGLE_CHAT")) {
                if (actionListener != null && actionListener.getListener() != null) {
                    actionListener.getListener().onClickAction("action_voice");
                    return;
                }
            }

            toggleVoiceInput();
        } else if (v.getId() == R.id.iv_group_wealth) {
            if (actionListener != null && actionListener.getListener() != null) {
                actionListener.getListener().onClickAction("action_group_wealth");
            }
        } else if (v.getId() == R.id.iv_fishpond) {
            if (actionListener != null && actionListener.getListener() != null) {
                actionListener.getListener().onClickAction("action_fishpond");
            }
        } else if (v.getId() == R.id.iv_group_mute_all) {
            if (actionListener != null && actionListener.getListener() != null) {
                actionListener.getListener().onClickAction("action_group_mute_all");
            }
        } else if (v.getId() == R.id.ll_mute_tip) {
            if (actionListener != null && actionListener.getListener() != null) {
                actionListener.getListener().onClickAction("action_group_mute_all_tip");
            }
        } else if (v.getId() == R.id.iv_join_group_apply) {
            if (actionListener != null && actionListener.getListener() != null) {
                actionListener.getListener().onClickAction("action_join_group_apply");
            }
        }
    }

    /**
     * Uses the record text's visibility as the real state, and voiceMode follows it. Entering
     * voice mode also calls hidePopup.
     */
    public void toggleVoiceInput() {
        if (audioRecordText == null || audioRecordButton == null) {
            return;
        }

        if (audioRecordText.getVisibility() == View.VISIBLE) {
            voiceMode = false;
            audioRecordText.setVisibility(View.GONE);
            audioRecordButton.setImageResource(R.mipmap.icon_chat_voice);
        } else {
            voiceMode = true;
            audioRecordText.setVisibility(View.VISIBLE);
            audioRecordButton.setImageResource(R.mipmap.icon_chat_input);
            hidePopup();
        }
    }

    private void sendMessage() {
        String text = inputEdit.getText().toString();
        // Creates the mention helper if it is missing, so isMentionActive can be asked even when
        // no mention was inserted.
        ensureMentionHelper();
        boolean withMention = mentionHelper.isMentionActive();
        // When a mention is active, the empty check and the length check use the mention text.
        // Otherwise they use the raw input.
        String actualText = withMention ? mentionHelper.getMentionText() : text;
        if (TextUtils.isEmpty(actualText)) {
            ToastUtil.show(context, context.getString(R.string.please_input_chat_content));
            return;
        }
        // For example, with maxLength 500 a 501-character text shows the limit toast, and the
        // input stays as it is.
        if (maxLength > 0 && actualText.length() > maxLength) {
            ToastUtil.show(context, context.getString(R.string.chat_input_max_length, maxLength));
            return;
        }
        // Without a listener the method returns before resetInput, so the typed text is kept.
        if (actionListener == null || actionListener.getListener() == null) {
            return;
        }
        // Beautify can only be on in a chat room, because topButton is looked up only there.
        boolean beautify = topButton != null && topButton.isSelected();
        // With a mention and beautify off, the mention text, the raw text and the mention's start
        // and end are sent. With beautify on, the mention data is dropped and the raw text is sent
        // with beautify set to true.
        if (withMention & !beautify) {
            actionListener.getListener().sendTextAtMessage(mentionHelper.getMentionText(),
                    text, mentionHelper.getMentionStart(), mentionHelper.getMentionEnd());
        } else {
            actionListener.getListener().sendTextMessage(text, beautify);
        }
        // Runs only after a send call, so every failed check above leaves the input untouched.
        resetInput();
    }

    /**
     * Creates the helper once and registers it as an extra TextWatcher on the same field, so later
     * calls add no second watcher.
     */
    private void ensureMentionHelper() {
        if (mentionHelper == null) {
            mentionHelper = new MentionInputHelper(context, inputEdit);
            mentionHelper.setCallback(this);
            inputEdit.addTextChangedListener(mentionHelper);
        }
    }

    /**
     * Returns true when the popup was never built.
     */
    public boolean isPopupReady() {
        if (popup != null) {
            return popup.b();
        }
        return true;
    }

    /**
     * Returns false when the popup was never built.
     */
    public boolean isPopupVisible() {
        if (popup != null) {
            return popup.a();
        }

        return false;
    }

    public void hideExtraPanel() {
        if (extraPanel != null) {
            extraPanel.hide();
        }
    }

    public void hidePopup() {
        if (popup != null) {
            popup.c();
        }
    }

    private void scrollMessagesToEnd() {
        if (actionListener != null && actionListener.getListener() != null) {
            actionListener.getListener().scrollMessages(true);
        }
    }

    /**
     * A null or empty hint shows the default input_hint string, while hintText keeps the raw value
     * so later restores behave the same way.
     */
    public void setHint(String hint) {
        hintText = hint;
        inputEdit.setHint(TextUtils.isEmpty(hint) ? context.getString(R.string.input_hint) : hint);
    }

    /**
     * Setting empty text fires the text watcher, which swaps send back to gift. Deselecting the
     * top button means beautify applies to one message only.
     */
    private void resetInput() {
        inputEdit.setText("");
        setHint(hintText);
        if (mentionHelper != null) {
            mentionHelper.reset();
        }
        if (topButton != null) {
            topButton.setSelected(false);
        }
    }

    /**
     * Waits 200 ms or 0 ms, then checks that the context is still valid before asking for the
     * keyboard.
     */
    public void showKeyboard(boolean midDelayed) {
        inputEdit.postDelayed(() -> {
            if (ContextCheckUtil.isValid(context)) {
                if (inputEdit != null) {
                    KeyboardShowUtil.show(inputEdit);
                }
            }
        }, midDelayed ? 200 : 0);
    }

    /**
     * Does nothing when the prompt list is null or empty. The tabs and pager are set up from
     * scratch on each call.
     */
    public void showTopicPrompt(SingleTopicPrompt singleTopic, int mode) {
        if (singleTopic == null || singleTopic.prompt_list == null || singleTopic.prompt_list.isEmpty()) {
            return;
        }
        // One tab title per prompt, taken from its topic field, in list order.
        List<String> stringList = new ArrayList<>();
        for (SingleTopicPrompt.SinglePromptList value : singleTopic.prompt_list) {
            stringList.add(value.topic);
        }
        TabIndicatorHelper.setup(context, magicIndicator, viewPager, stringList,
                false, R.color.color_333333, DensityUtil.dp2px(context, 4),
                R.color.color_999999, R.color.color_333333,
                DensityUtil.dp2px(context, 13), DensityUtil.dp2px(context, 16),
                Typeface.DEFAULT_BOLD, 3);
        viewPager.setAdapter(new TopicPromptAdapter(singleTopic.prompt_list, singlePromptList -> {
            // Mode 1 only appends the prompt text to the input. Any other mode needs a prompt that
            // allows sending and a last_number above zero before its id is reported.
            if (mode == 1) {
                inputEdit.getText().append(singlePromptList.text);
                return;
            }
            if (singlePromptList == null || !singlePromptList.enableSend()) {
                return;
            }
            // A last_number of 0 or less shows the fixed toast instead of reporting the topic.
            if (singleTopic.last_number <= 0) {
                ToastUtil.show(context, "今天已经给他发送过搭讪消息啦，明天再发吧");
                return;
            }
            if (topicListener != null) {
                topicListener.onTopicSelected(singlePromptList.id);
            }
        }));
    }

    public interface EmoticonSelectListener {
        void onEmoticonSelected(EmoticonBean emoticon);
    }

    /**
     * A null or empty list hides the top tab bar and leaves the adapter's old data and click
     * listener in place.
     */
    public void setEmoticons(List<EmoticonBean> emoticon, EmoticonSelectListener listener) {
        if (emoticon == null || emoticon.isEmpty()) {
            emojiTopLayout.setVisibility(View.GONE);
            return;
        }
        emojiTopLayout.setVisibility(View.VISIBLE);
        emotionAdapter.setNewData(emoticon);
        // Looks up the item again by position at click time, so it reports whatever the adapter
        // holds then.
        emotionAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (listener != null) {
                listener.onEmoticonSelected(emotionAdapter.getItem(position));
            }
        });
    }

    /**
     * A state below 1 hides the button. A state of 2 shows it selected, and any other state of 1
     * or more shows it unselected.
     */
    public void setMuteAllState(int state) {
        if (muteAllButton != null) {
            muteAllButton.setVisibility(state < 1 ? View.GONE : View.VISIBLE);
            muteAllButton.setSelected(state == 2);
        }
    }

    /**
     * Each flag picks the call icon when true and the invite icon when false.
     */
    public void setCallIcons(boolean enableVideo, boolean enableAudio) {
        if (audioButton != null) {
            audioButton.setImageResource(enableAudio ? R.mipmap.msg_btn_audio_call : R.mipmap.msg_btn_invite_audio_call);
        }
        if (videoButton != null) {
            videoButton.setImageResource(enableVideo ? R.mipmap.msg_btn_video_call : R.mipmap.msg_btn_invite_video_call);
        }
    }

    /**
     * For example, 5 shows "5", 100 or more shows the holder_99 string, and 0 or less hides both
     * the count and the button.
     */
    public void setJoinApplyCount(int joinApplyCount) {
        if (joinApplyButton != null && joinApplyCountText != null) {
            if (joinApplyCount > 0) {
                joinApplyButton.setVisibility(View.VISIBLE);
                joinApplyCountText.setVisibility(View.VISIBLE);
                String applyCount = joinApplyCount + "";
                if (joinApplyCount >= 100) {
                    applyCount = context.getString(R.string.holder_99);
                }
                joinApplyCountText.setText(applyCount);
            } else {
                joinApplyCountText.setVisibility(View.GONE);
                joinApplyButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The text is updated even when the tip is hidden. An empty message falls back to the is_mute
     * string.
     */
    public void setMuteTip(boolean isMute, String tipMsg) {
        if (muteTipLayout != null && muteTipText != null) {
            muteTipLayout.setVisibility(isMute ? View.VISIBLE : View.GONE);
            muteTipText.setText(TextUtils.isEmpty(tipMsg) ? context.getString(R.string.is_mute) : tipMsg);
        }
    }

    public void onDetach() {
    }

    /**
     * The "/DEL" name acts as backspace through a key event. Any other name replaces the current
     * selection, so a selection from 3 to 7 becomes the name. name must not be null.
     */
    @Override
    public void insertEmoticon(String name) {
        if (inputEdit == null) {
            return;
        }
        Editable editable = inputEdit.getText();
        if (name.equals("/DEL")) {     //点击退格符号删除
            inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            // The lower and upper selection bounds are taken in that order, so a backwards
            // selection gives the same range.
            int start = Math.min(inputEdit.getSelectionStart(), inputEdit.getSelectionEnd());
            int end = Math.max(inputEdit.getSelectionStart(), inputEdit.getSelectionEnd());
            // A negative lower selection bound is raised to 0 before replacing. The emoticon
            // replaces any selected text, also one selected backwards.
            start = Math.max(start, 0);
            editable.replace(start, end, name);
        }
    }

    /**
     * Sends a backspace key-down to the field, so it deletes the same way the hardware key does.
     */
    @Override
    public void deleteChar() {
        inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL));
    }

    /**
     * Creates the mention helper if it is missing, then inserts the mention through it.
     */
    public void showAtMembers(AtUserInfo atInfo) {
        ensureMentionHelper();
        mentionHelper.insertMention(atInfo, true);
    }

    /**
     * Inserts the text at selection right away, while the keyboard request comes 200 ms later.
     */
    @Override
    public void insertText(String content, int selection, int pos) {
        if (inputEdit == null) {
            return;
        }
        showKeyboard(true);
        inputEdit.getEditableText().insert(selection, content);
    }

    /**
     * The end index is selectEnd + selectStart - 1. For example, selectStart 4 and selectEnd 3
     * clear indexes 4 to 7, three characters.
     */
    @Override
    public void deleteRange(int selectStart, int selectEnd) {
        if (inputEdit == null) {
            return;
        }
        showKeyboard(true);
        inputEdit.getEditableText().replace(selectStart, selectEnd + selectStart - 1, "");
    }

    public void setPanelData(PanelData panelData) {
        if (extraPanel != null) {
            extraPanel.setData(panelData);
        }
    }

    private int unreadCount;

    /** Messages that came in below the part of the list shown. */
    public void setUnreadCount(int count) {
        unreadCount = count;
    }

    /**
     * Closes the popup when the screen pauses.
     */
    public void onPause() {
        hidePopup();
    }

    /** Stops the red packet's blinking, which otherwise starts itself again. */
    public void onDestroy() {
        // Setting the field to null makes the pending delayed restart return early as well.
        if (redPacketView != null) {
            redPacketView.clearAnimation();
            redPacketView = null;
        }
    }
}
