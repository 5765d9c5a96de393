/*
 * Shows a message list with a user identified by a uid, and lets the user type text and emoticons
 * and send it. Arguments give the other user's uid and IM id, from which a ChatPresenter is built
 * in onCreate. onViewCreated registers that presenter through ChatListenerHelper, sets up the
 * input listeners and loads the first batch, and onDestroyView undoes the registration. The
 * presenter reports back through the ChatView callbacks, which append items and keep the list at
 * its bottom. Sending bypasses the presenter and posts to a server endpoint, and a reply with
 * friend set to 1 is handed to the hosting StrangerChatActivity.
 */
package cn.lannenia.maybe.message;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.im.bean.keep.SingleChatInfo;
import cn.lannenia.im.ui.adapter.CommonMessageListAdapter;
import cn.lannenia.im.utils.emoji.EmoticonPickerView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.StrangerHistory;
import cn.lannenia.maybe.bean.StrangerResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import f.h.a.a.d.c.c_2;

import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.Map;

import app.core.base.fragment.BaseListFragment;
import app.core.base.mvp.request.BaseRequest;
import app.account.UserSession;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import app.core.common.ParamsBuilder;
import lib.core.common.TextHelper;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.common.toast.ToastUtil;
import app.core.im.ChatListenerHelper;
import lib.core.im.chat.ChatPresenter;
import app.core.chat.input.callback.ChatPanelCallback;
import app.chat.input.emoji.EditTextEmojiHelper;
import app.chat.input.emoji.ChatInputListener;
import app.module.im.session.ConversationItem;
import app.module.im.model.MessageItem;
import lib.core.im.ui.contract.ChatView;

import org.json.JSONObject;

public class StrangerChatFragment extends BaseListFragment<ConversationItem, DefaultViewHolder> implements ChatView {
    /**
     * Falls back to the decimal uid when the IM id argument is missing or empty.
     */
    public String imId;
    /**
     * Read by createAdapter and onLoadFromServer; onLoadFromServer skips its call when this is
     * null.
     */
    public ChatPanelCallback listener;
    @BindView(R.id.emotion_view)
    public EmoticonPickerView mEmotionView;
    @BindView(R.id.et_message)
    public EditText mEtMessage;
    @BindView(R.id.action_send)
    public TextView mTvSend;
    @BindView(R.id.view_empty)
    public View mViewEmpty;
    /**
     * Built in readArguments during onCreate, so it exists before onViewCreated registers it and
     * before the first load.
     */
    public ChatPresenter presenter;
    public f.h.a.a.b panelHelper;
    public TextWatcher textWatcher;
    /**
     * 0 means no uid was given, and sendMessage then sends nothing.
     */
    public long uid;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        readArguments();
    }

    /**
     * Example: uid 42 with an empty IM id gives imId "42", while a non-empty IM id wins over the
     * uid. Nickname and avatar are read and dropped. With no arguments at all, uid stays 0 and the
     * presenter is built with a null imId.
     */
    public final void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.uid = arguments.getLong("PARAMS_UID", 0);
            this.imId = arguments.getString("PARAMS_IM_ID", "");
            arguments.getString("PARAMS_NICK_NAME", "");
            arguments.getString("PARAMS_AVATAR", "");
            if (TextUtils.isEmpty(this.imId) && this.uid != 0) {
                this.imId = String.valueOf(this.uid);
            }
        }
        this.presenter = new ChatPresenter(this, this.imId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stranger_chat;
    }

    @Override
    public BaseQuickAdapter<ConversationItem, DefaultViewHolder> createAdapter() {
        // The adapter gets the listener value held at this moment; a later setMessageCallback
        // changes only the field.
        return new CommonMessageListAdapter(null, this.listener);
    }

    /**
     * Returns false until setupInputListeners has built panelHelper.
     */
    @Override
    public boolean handleBackPressed() {
        f.h.a.a.b helper = this.panelHelper;
        if (helper != null) {
            return helper.a();
        }
        return false;
    }

    /**
     * Undoes the text watcher and IM observer registration made in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        // The watcher is null if setupInputListeners never ran, so removal is skipped in that
        // case.
        TextWatcher textWatcher = this.textWatcher;
        if (textWatcher != null) {
            this.mEtMessage.removeTextChangedListener(textWatcher);
        }
        super.onDestroyView();
        ChatListenerHelper.unregister(this.mContext, this.presenter);
    }

    @Override
    public long getLastMessageTime() {
        // 0 when the list is empty, otherwise the time of the last item; onMessagesLoaded uses the
        // 0 to tell a first load from a later one.
        return getData().isEmpty() ? 0 : CollectionsKt.last(getData()).getMessageTime();
    }

    @Override
    public void onUpFetch() {
        super.onUpFetch();
        loadData();
    }

    /** Every batch, the first and each older one, comes from the presenter. */
    @Override
    public void loadData(boolean isLoadMore, int page, boolean isShouldCache) {
        // isLoadMore, page and isShouldCache are not used here.
        this.presenter.loadMessages();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Registration comes before the input setup and the first load; onDestroyView unregisters
        // this same presenter.
        ChatListenerHelper.register(this.mContext, this.presenter);
        setupInputListeners();
        loadData();
    }

    public final void setupInputListeners() {
        f.h.a.a.b.a builder = new f.h.a.a.b.a(this);
        // When the callback reports visible, the list jumps to its bottom; mViewEmpty's visibility
        // follows the flag either way.
        builder.a((visible, height) -> {
            if (visible) {
                scrollToBottom(false);
            }
            this.mViewEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
        });
        // Two of the four callbacks show mViewEmpty and jump to the bottom; the other two do
        // nothing.
        builder.a(new c_2() {
            @Override
            public void b() {
                StrangerChatFragment.this.mViewEmpty.setVisibility(View.VISIBLE);
                StrangerChatFragment.this.scrollToBottom(false);
            }

            @Override
            public void a() {
            }

            @Override
            public void a(f.h.a.a.g.b.a panel) {
                StrangerChatFragment.this.mViewEmpty.setVisibility(View.VISIBLE);
                StrangerChatFragment.this.scrollToBottom(false);
            }

            @Override
            public void a(f.h.a.a.g.b.a panel, boolean portrait, int oldWidth, int oldHeight, int width, int height) {
            }
        });
        // Stored so handleBackPressed can pass back presses to it.
        this.panelHelper = builder.a();
        this.textWatcher = new TextWatcher() {
            // Start offset and changed-character count of the latest edit, saved in onTextChanged
            // for use in afterTextChanged. Typing one character at offset 3 stores 3 and 1.
            private int lastEnd;
            private int lastStart;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                this.lastStart = start;
                this.lastEnd = count;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // The send button hides whenever the text is empty, including right after a
                    // successful send clears the input.
                    StrangerChatFragment.this.setSendVisible(TextUtils.isEmpty(editable.toString()));
                    EditTextEmojiHelper.apply(StrangerChatFragment.this.mContext, editable, this.lastStart, this.lastEnd);
                }
            }
        };
        this.mEtMessage.addTextChangedListener(this.textWatcher);
        this.mEmotionView.show(new ChatInputListener() {
            @Override
            public void deleteChar() {
                EditText editText = StrangerChatFragment.this.mEtMessage;
                if (editText != null) {
                    // Key code 67 is KeyEvent.KEYCODE_DEL and action 0 is ACTION_DOWN, so this
                    // acts as one backspace press; no key-up event follows.
                    editText.dispatchKeyEvent(new KeyEvent(0, 67));
                }
            }

            @Override
            public void insertEmoticon(String str) {
                EditText editText = StrangerChatFragment.this.mEtMessage;
                if (editText == null) {
                    return;
                }
                Editable text = editText.getText();
                // The picker's "/DEL" entry is handled as a backspace rather than inserted as
                // text.
                if (str.equals("/DEL")) {
                    StrangerChatFragment.this.mEtMessage.dispatchKeyEvent(new KeyEvent(0, 67));
                    return;
                }
                // Example: selection start 7 and end 3 replaces offsets 3 to 7; with the cursor at
                // 5 and nothing selected, the emoticon goes in at 5.
                int selectionStart = StrangerChatFragment.this.mEtMessage.getSelectionStart();
                int selectionEnd = StrangerChatFragment.this.mEtMessage.getSelectionEnd();
                // Replaces the current selection, or inserts at the cursor when nothing is
                // selected. A negative lower selection bound is clamped to 0.
                text.replace(Math.max(Math.min(selectionStart, selectionEnd), 0), Math.max(selectionStart, selectionEnd), str);
            }
        });
    }

    @Override
    public void onMessagesLoaded(List<ConversationItem> list, boolean hasMore) {
        // Read before adding, so 0 means the list was empty and this is the first batch, which
        // jumps to the bottom without animation.
        long lastTime = getLastMessageTime();
        if (list != null) {
            addData(list, true, true, hasMore);
        }
        if (lastTime == 0) {
            scrollToBottom(false);
        }
        if (this.mAdapter != null) {
            // Fetching older messages from the top stays enabled only while hasMore is true.
            this.mAdapter.setUpFetchEnable(hasMore);
        }
    }

    @Override
    public void onMessageUpdated(IMMessage message) {
    }

    @Override
    public void setMessageCallback(ChatPanelCallback callback) {
        this.listener = callback;
    }

    @Override
    public void onMessageReceived(MessageItem message) {
        addItem(message);
        // Animated scroll here, unlike the jump used after the first load.
        scrollToBottom(true);
    }

    @Override
    public void onChatInfoLoaded(SingleChatInfo singleChatInfo) {
    }

    @Override
    public void onLoadFromServer(boolean loaded, int count, boolean hasMore) {
        ChatPanelCallback callback = this.listener;
        if (callback != null) {
            // The loaded flag, count and hasMore are ignored; only the action name is passed on.
            callback.onAction("load_message_server");
        }
    }

    @Override
    public void onItemViewClick(View view, int position) {
    }

    @OnClick({R.id.action_send, R.id.iv_call})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.action_send) {
            EditText editText = this.mEtMessage;
            if (editText != null) {
                CharSequence content = TextHelper.trim(editText.getText());
                // Whitespace-only input trims to empty and sends nothing.
                if (content.length() != 0) {
                    sendMessage(content);
                    return;
                }
                return;
            }
            return;
        }
        if (id == R.id.iv_call) {
            // No call is placed from here; a fixed toast is shown instead.
            ToastUtil.show(this.mContext, "成为好友才可以拨打视频电话哦");
        }
    }

    // The send button is hidden while the input is empty
    public final void setSendVisible(boolean textEmpty) {
        if (textEmpty) {
            this.mTvSend.setVisibility(View.GONE);
        } else {
            this.mTvSend.setVisibility(View.VISIBLE);
        }
    }

    public final void sendMessage(final CharSequence charSequence) {
        // With uid 0 nothing is sent, and the send button keeps its state.
        if (this.uid != 0) {
            // Disabled so a second tap cannot send again while the request runs; onError and the
            // non-friend success branch enable it again.
            this.mTvSend.setEnabled(false);
            Map<String, Object> params = new RequestParams.RequestParamsBuilder().build(this.mContext);
            ParamsBuilder builder = ParamsBuilder.create();
            builder.put("content", charSequence);
            builder.put("stranger_uid", Long.valueOf(this.uid));
            // The JSON body carries the text and the other user's uid, while the common params
            // from RequestParamsBuilder go to postJson as a separate map.
            JSONObject body = builder.build();
            BaseRequest.request(this, ApiClient.getInstance().postJson(ApiUrls.STRANGER_SEND_MESSAGE, body.toString(), params, new GsonRequest(StrangerResult.class)), new ApiCallback<StrangerResult>() {
                @Override
                public void onError(ApiException apiException) {
                    super.onError(apiException);
                    StrangerChatFragment.this.mTvSend.setEnabled(true);
                    ToastUtil.show(StrangerChatFragment.this.mContext, apiException.getMessage());
                }

                @Override
                public void onSuccess(StrangerResult strangerResult) {
                    super.onSuccess(strangerResult);
                    // friend == 1 hands over to StrangerChatActivity.setFriend(true) and stops
                    // there: the button stays disabled, the input is not cleared and no item is
                    // added.
                    if (strangerResult.friend == 1) {
                        FragmentActivity activity = StrangerChatFragment.this.getActivity();
                        if (activity instanceof StrangerChatActivity) {
                            ((StrangerChatActivity) activity).setFriend(true);
                            return;
                        }
                        return;
                    }
                    StrangerChatFragment.this.mTvSend.setEnabled(true);
                    StrangerChatFragment.this.mEtMessage.setText("");
                    // The sent text appears as a local item built from the current user's session
                    // data and the device clock, not from the server's reply.
                    StrangerHistory strangerHistory = new StrangerHistory();
                    strangerHistory.avatar = UserSession.getAvatar();
                    strangerHistory.nickname = UserSession.getNickName();
                    strangerHistory.from = UserSession.getUid();
                    strangerHistory.create_time = System.currentTimeMillis();
                    strangerHistory.content = charSequence.toString();
                    StrangerChatFragment.this.addItem(strangerHistory);
                    StrangerChatFragment.this.scrollToBottom(true);
                }
            });
        }
    }
}
