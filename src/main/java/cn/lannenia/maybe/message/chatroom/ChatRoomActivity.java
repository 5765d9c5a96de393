/*
 * Hosts the chat-room fragment for the route /chat/chat_room, reading the room ids, a nickname and
 * an optional prefetched ChatRoomBean from the launching intent. Room data comes either from that
 * intent or from a ChatRoomPresenter fetch. Each result goes through setRoomInfo, which records
 * it, sets the title's right-hand notice link and passes it to the fragment. onResume fetches
 * again while the stored bean still reports sends left, and a failed fetch either closes the
 * screen or shows a notice dialog, depending on the error code.
 */
package cn.lannenia.maybe.message.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import app.core.base.ui.BaseFragment;
import app.core.common.ParamsBuilder;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.stat.EventTracker;
import app.core.common.toast.ToastUtil;
import app.core.im.ChatRoomMemberRepository;
import app.account.UserSession;
import app.chat.guide.CommonDialog;
import app.core.main.dialog.DialogCallback;
import app.chatroom.ui.ChatRoomFragment;
import app.chatroom.ui.ChatRoomPresenter;
import deeplink.RouterUtils;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.ChatRoomBean;
import cn.lannenia.maybe.bean.CommonNoticeDialogBean;
import cn.lannenia.maybe.dialog.BaseDialog;
import cn.lannenia.maybe.main.BaseFragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.json.JSONObject;

@Route(path = "/chat/chat_room")
public class ChatRoomActivity extends BaseFragmentActivity {

    /**
     * Set in createFragment; setRoomInfo and onActivityResult both reach the fragment through this
     * field and skip the call while it is null.
     */
    public ChatRoomFragment presenter;

    /**
     * Last bean applied by setRoomInfo; onResume reads its send_msg_limit to decide whether to
     * fetch again.
     */
    public ChatRoomBean mRoomBean;

    //聊天室ID
    public long mRoomId;
    /**
     * Passed as a string to ChatRoomMemberRepository.exitRoom when a fetch fails with code 1201.
     */
    public long mImRoomId;

    @Override
    public BaseFragment createFragment() {
        presenter = new ChatRoomFragment();
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoot.setBackgroundResource(R.color.color_FFFFFF);
        adjustStatusBar();
        showTopImage();
        Intent intent = getIntent();
        if (intent != null) {
            String nickName = intent.getStringExtra("nick");
            // Both ids default to 0 when the extra is absent, and that 0 is then used for any
            // fetch.
            mRoomId = intent.getLongExtra("room_id", 0);
            mImRoomId = intent.getLongExtra("im_room_id", 0);
            ChatRoomBean bean = intent.getParcelableExtra("object");
            if (!TextUtils.isEmpty(nickName)) {
                setTitleAligned(nickName, Gravity.START | Gravity.CENTER_VERTICAL);
            }
            // A bean passed in the intent is applied at once with no request; only its absence
            // triggers loadRoomInfo.
            if (bean == null) {
                loadRoomInfo(mRoomId, mImRoomId);
            } else {
                setRoomInfo(bean);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //仍有剩余发言次数时重新加载房间信息
        if (mRoomBean != null && mRoomBean.send_msg_limit != null && mRoomBean.send_msg_limit.left_msg_cnt > 0) {
            // No fetch runs while mRoomBean or its send_msg_limit is null, for example before the
            // first load has finished, and none runs once left_msg_cnt reaches 0.
            loadRoomInfo(mRoomId, mImRoomId);
        }
    }

    /** The fragment starts the camera from this screen (request 200), so its answer is handed on to the fragment. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public JSONObject buildStatParams() {
        ParamsBuilder builder = ParamsBuilder.create();
        // A sex of 0 is reported as "2" and any other value as "1".
        builder.put("sex", UserSession.getSex() == 0 ? "2" : "1");
        builder.put("room_id", String.valueOf(mRoomId));
        return EventTracker.build(-16L, 5, builder.build().toString());
    }

    public void loadRoomInfo(long roomId, long imRoomId) {
        // A new loader is built on each call and kept final so the error path can send LEAVE_ROOM
        // through the same instance.
        final ChatRoomPresenter roomLoader = new ChatRoomPresenter(this, this);
        roomLoader.loadChatRoom(roomId, new ApiCallback<ChatRoomBean>() {
            @Override
            public void onError(ApiException e) {
                // Code 1201 shows the server message, leaves the member room, reports LEAVE_ROOM
                // and closes the screen.
                if (e.getCode() == 1201) {
                    ToastUtil.show(mActivity, e.getMessage());
                    ChatRoomMemberRepository.exitRoom(String.valueOf(imRoomId));
                    roomLoader.sendRoomEvent(roomId, "LEAVE_ROOM");
                    finish();
                } else if (e.getCode() == 1302 && e.getData() instanceof CommonNoticeDialogBean) {
                    CommonNoticeDialogBean data = (CommonNoticeDialogBean) e.getData();
                    BaseDialog dialog = new CommonDialog(mActivity);
                    dialog.setMessageText(data.desc);
                    dialog.setMessageCenter(true);
                    dialog.setConfirmText(data.desc);
                    dialog.setCallback(new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            // Confirming opens the payload's scheme through the router.
                            RouterUtils.openUrl(data.scheme);
                        }
                    });
                    dialog.showDialog();
                }
            }

            @Override
            public void onSuccess(ChatRoomBean bean) {
                // A null result leaves the previous room info untouched.
                if (bean == null) return;
                setRoomInfo(bean);
            }
        });
    }

    public final void setRoomInfo(ChatRoomBean bean) {
        this.mRoomBean = bean;
        // The right-hand title text and its click are set only for a non-empty tip; the lambda
        // opens the notice_url of the bean passed in here.
        if (!TextUtils.isEmpty(bean.notice_tip)) {
            setTitleRightText(bean.notice_tip);
            onTitleRightClick(v -> RouterUtils.openUrl(bean.notice_url));
        }
        if (presenter != null) {
            presenter.setRoomInfo(mRoomBean);
        }
    }

    @Override
    public boolean canSwipeBack() {
        return false;
    }
}
