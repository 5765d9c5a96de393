/*
 * Shows a match result and lets the user start a call; it closes on the close button, on a
 * hang-up, or after a 15-second timeout. showMatch shows the dialog, fills in the avatar,
 * nickname, message and the current user's sex icon, sets replyMode and starts the timeout;
 * tapping call posts a MatchEvent and restarts the timer. Every close path goes through dismiss,
 * which cancels the timer and, when pendingRelease is true, posts MatchEvent(3, type) for each
 * active match type. A HangUpEvent closes the dialog with pendingRelease false. The dialog is
 * registered on EventBus while shown and unregistered in onStop.
 */
package cn.lannenia.maybe.match.danmu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AVChatExtraMessage;
import cn.lannenia.maybe.bean.MatchResultBean;

import lib.core.app.event.HangUpEvent;
import lib.core.app.event.MatchEvent;
import lib.core.app.match.state.MatchState;
import app.account.UserSession;
import app.core.common.stat.EventTracker;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class DanmakuMatchDialog extends Dialog {
    @BindView(R.id.bg_button)
    public View bgButton;
    public Context context;
    public MatchResultBean matchResult;
    @BindView(R.id.iv_avatar)
    public NetImageView ivAvatar;
    @BindView(R.id.iv_sex)
    public ImageView ivSex;
    public Handler mHandler;
    @BindView(R.id.tv_call)
    public TextView tvCall;
    @BindView(R.id.tv_info)
    public TextView tvInfo;
    @BindView(R.id.tv_nick_name)
    public TextView tvNickName;
    @BindView(R.id.tv_reply_content)
    public TextView tvReplyContent;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    /**
     * Starts false and only showMatch sets it to true. A dialog shown through plain show()
     * therefore posts MatchEvent(2) on call instead of the reply event.
     */
    public boolean replyMode = false;
    /**
     * Read by cancelMatch during dismiss. finishMatch sets it before dismissing, and showMatch
     * resets it to true.
     */
    public boolean pendingRelease = true;
    /**
     * Calls finishMatch(true, true) when the timer expires, so a timeout also stops active
     * matches.
     */
    public Runnable timeoutTask = () -> finishMatch(true, true);
    /**
     * 15000 ms, that is 15 seconds, counted from showMatch or from the last call tap.
     */
    public int timeoutMillis = 15000;

    public DanmakuMatchDialog(Context context) {
        super(context, R.style.DanmakuDialog);
        this.context = context;
        this.mHandler = new Handler();
    }

    public void finishMatch(boolean release, boolean byTimeout) {
        // Must be set before dismiss, because dismiss calls cancelMatch, which reads it.
        this.pendingRelease = release;
        dismiss();
    }

    public final void showCallHint() {
        this.tvTips.setVisibility(View.GONE);
        this.tvCall.setVisibility(View.VISIBLE);
    }

    public void cancelMatch() {
        Handler handler = this.mHandler;
        if (handler != null) {
            // Removes the pending timeout so it cannot fire after the dialog is gone.
            handler.removeCallbacksAndMessages(null);
        }
        // Stop any running match unless the dialog was closed by a hang-up.
        if (this.pendingRelease) {
            // The two types are checked independently, so when both are active, two stop events
            // are posted.
            if (MatchState.getInstance().isMatchTypeOneActive()) {
                EventBus.getDefault().post(new MatchEvent(3, 1));
            }
            if (MatchState.getInstance().isMatchTypeTwoActive()) {
                EventBus.getDefault().post(new MatchEvent(3, 2));
            }
        }
    }

    @Override
    public void dismiss() {
        // Dialog.cancel also ends in dismiss, so a back-press cancel takes this path too.
        super.dismiss();
        cancelMatch();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_danmaku_match);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER_VERTICAL);
        }
        showCallHint();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHangUp(HangUpEvent hangUpEvent) {
        if (isShowing()) {
            finishMatch(false, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters on every stop so the next show registers again. show checks isRegistered
        // because EventBus throws when the same object registers twice.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.iv_close, R.id.tv_call})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            EventTracker.trackClick(this.context, -142L, 9);
            finishMatch(true, false);
        } else if (id != R.id.tv_call) {
        } else {
            EventTracker.trackClick(this.context, -141L, 9);
            // Replaces the call button with the tips, so it cannot be tapped again during this
            // wait.
            this.tvTips.setVisibility(View.VISIBLE);
            this.tvCall.setVisibility(View.GONE);
            this.bgButton.setVisibility(View.GONE);
            if (this.replyMode) {
                AVChatExtraMessage message = new AVChatExtraMessage(this.matchResult);
                EventBus.getDefault().post(new MatchEvent(1, message));
            } else {
                EventBus.getDefault().post(new MatchEvent(2));
            }
            // Restarts the timeout from this tap. Without the removal, an older pending timeout
            // could close the dialog early.
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler.postDelayed(this.timeoutTask, this.timeoutMillis);
        }
    }

    @Override
    public void show() {
        super.show();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void showMatch(MatchResultBean matchResultBean) {
        String str;
        if (matchResultBean == null) {
            return;
        }
        // show() comes first because the first show runs onCreate, which binds the views written
        // below.
        show();
        EventTracker.trackView(this.context, -14L, 9);
        this.pendingRelease = true;
        this.replyMode = true;
        this.matchResult = matchResultBean;
        this.ivAvatar.loadImage(matchResultBean.avatar, R.drawable.danmaku_match_avatar_default);
        this.tvNickName.setText(matchResultBean.nick);
        // The icon follows the signed-in user's sex from UserSession, not the matched user's; a
        // value of 1 selects the male drawable.
        this.ivSex.setImageResource(UserSession.getSex() == 1 ? R.drawable.danmaku_match_sex_male : R.drawable.danmaku_match_sex_female);
        Map<String, String> map = matchResultBean.extra;
        // Both uid keys must exist. With content: a from_uid equal to the own uid gives "TA
        // responded to your danmaku", otherwise "you responded to TA's danmaku". Without content:
        // an own from_uid gives "TA is someone you really want to meet", otherwise the default
        // compliment, which is also used when the keys are missing.
        if (map != null && map.containsKey("to_uid") && matchResultBean.extra.containsKey("from_uid")) {
            if (matchResultBean.extra.containsKey("content")) {
                if (TextUtils.equals(matchResultBean.extra.get("from_uid"), UserSession.getUid() + "")) {
                    str = "TA回应了你的弹幕：\n" + matchResultBean.extra.get("content");
                } else {
                    str = "你回应了TA的弹幕：\n" + matchResultBean.extra.get("content");
                }
            } else if (TextUtils.equals(matchResultBean.extra.get("from_uid"), UserSession.getUid() + "")) {
                str = "TA是你超级想见的人哦";
            } else {
                str = "TA觉得你很可爱，很想认识你哦~";
            }
        } else {
            str = "TA觉得你很可爱，很想认识你哦~";
        }
        this.tvReplyContent.setText(str);
        this.tvTips.setVisibility(View.GONE);
        this.bgButton.setVisibility(View.VISIBLE);
        this.tvCall.setText("和TA聊聊");
        this.tvCall.setVisibility(View.VISIBLE);
        this.mHandler.removeCallbacksAndMessages(null);
        this.mHandler.postDelayed(this.timeoutTask, this.timeoutMillis);
    }
}
