/*
 * Connects a CheckDanmakuDialog to the views under a root view, and later disconnects it. The
 * constructor writes each bound view into the dialog's public fields. For each of the five
 * clickable views, it also keeps its own reference and installs a listener that forwards to the
 * dialog's onViewClicked. unbind reverses both steps, using the kept references to remove the
 * listeners, and may run only once per binding.
 */
package cn.lannenia.maybe.match.danmu.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

public class CheckDanmakuDialog_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the dialog's fields; unbind sets it to null, which also marks this
     * binding as cleared.
     */
    public CheckDanmakuDialog target;
    /**
     * These keep the clickable views themselves, so unbind can detach their listeners even though
     * it has already nulled the dialog's matching fields.
     */
    public View tvVipCheckView;
    public View tvReplyView;
    public View tvSendView;
    public View ivCloseView;
    public View tvReportView;

    /**
     * findRequiredViewAsType and castView throw IllegalStateException when an id is absent under
     * the root or the view has another type. A layout missing any of these fourteen ids therefore
     * fails here, not later through a null field.
     */
    public CheckDanmakuDialog_ViewBinding(final CheckDanmakuDialog checkDanmakuDialog, View view) {
        this.target = checkDanmakuDialog;
        checkDanmakuDialog.ivTopIcon = Utils.findRequiredViewAsType(view, R.id.iv_top_icon, "field 'ivTopIcon'", ImageView.class);
        checkDanmakuDialog.ivAvatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'ivAvatar'", NetImageView.class);
        checkDanmakuDialog.tvNick = Utils.findRequiredViewAsType(view, R.id.tv_nick, "field 'tvNick'", TextView.class);
        checkDanmakuDialog.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", TextView.class);
        checkDanmakuDialog.etContent = Utils.findRequiredViewAsType(view, R.id.et_content, "field 'etContent'", EditText.class);
        checkDanmakuDialog.tvLeftLetter = Utils.findRequiredViewAsType(view, R.id.tv_left_letter, "field 'tvLeftLetter'", TextView.class);
        // Each clickable view is found once as a plain View, kept for unbind, then cast for the
        // typed field. The error text names both the field and the method, so a missing id reports
        // everything that depends on it.
        View vipCheck = Utils.findRequiredView(view, R.id.tv_vip_check, "field 'tvVipCheck' and method 'onViewClicked'");
        checkDanmakuDialog.tvVipCheck = Utils.castView(vipCheck, R.id.tv_vip_check, "field 'tvVipCheck'", TextView.class);
        this.tvVipCheckView = vipCheck;
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has been handled, so a quick double tap calls onViewClicked only once. The view passed
        // on lets the handler tell the five sources apart by id.
        vipCheck.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                checkDanmakuDialog.onViewClicked(v);
            }
        });
        View reply = Utils.findRequiredView(view, R.id.tv_reply, "field 'tvReply' and method 'onViewClicked'");
        checkDanmakuDialog.tvReply = Utils.castView(reply, R.id.tv_reply, "field 'tvReply'", TextView.class);
        this.tvReplyView = reply;
        reply.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                checkDanmakuDialog.onViewClicked(v);
            }
        });
        View send = Utils.findRequiredView(view, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        checkDanmakuDialog.tvSend = Utils.castView(send, R.id.tv_send, "field 'tvSend'", TextView.class);
        this.tvSendView = send;
        send.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                checkDanmakuDialog.onViewClicked(v);
            }
        });
        checkDanmakuDialog.clContainer = Utils.findRequiredViewAsType(view, R.id.cl_container, "field 'clContainer'", ConstraintLayout.class);
        checkDanmakuDialog.tvLeftCount = Utils.findRequiredViewAsType(view, R.id.tv_left_count, "field 'tvLeftCount'", TextView.class);
        View close = Utils.findRequiredView(view, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        checkDanmakuDialog.ivClose = Utils.castView(close, R.id.iv_close, "field 'ivClose'", ImageView.class);
        this.ivCloseView = close;
        close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                checkDanmakuDialog.onViewClicked(v);
            }
        });
        checkDanmakuDialog.rootView = Utils.findRequiredViewAsType(view, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
        View report = Utils.findRequiredView(view, R.id.tv_report, "field 'tvReport' and method 'onViewClicked'");
        checkDanmakuDialog.tvReport = Utils.castView(report, R.id.tv_report, "field 'tvReport'", TextView.class);
        this.tvReportView = report;
        report.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                checkDanmakuDialog.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        CheckDanmakuDialog checkDanmakuDialog = this.target;
        // target doubles as the cleared flag. The first call nulls it, so a second call reaches
        // the throw below instead of dereferencing views that are already null.
        if (checkDanmakuDialog != null) {
            this.target = null;
            checkDanmakuDialog.ivTopIcon = null;
            checkDanmakuDialog.ivAvatar = null;
            checkDanmakuDialog.tvNick = null;
            checkDanmakuDialog.tvContent = null;
            checkDanmakuDialog.etContent = null;
            checkDanmakuDialog.tvLeftLetter = null;
            checkDanmakuDialog.tvVipCheck = null;
            checkDanmakuDialog.tvReply = null;
            checkDanmakuDialog.tvSend = null;
            checkDanmakuDialog.clContainer = null;
            checkDanmakuDialog.tvLeftCount = null;
            checkDanmakuDialog.ivClose = null;
            checkDanmakuDialog.rootView = null;
            checkDanmakuDialog.tvReport = null;
            // Each anonymous listener captures the dialog, so a view still holding one would keep
            // the dialog reachable; that is why the listeners are detached.
            this.tvVipCheckView.setOnClickListener(null);
            this.tvVipCheckView = null;
            this.tvReplyView.setOnClickListener(null);
            this.tvReplyView = null;
            this.tvSendView.setOnClickListener(null);
            this.tvSendView = null;
            this.ivCloseView.setOnClickListener(null);
            this.ivCloseView = null;
            this.tvReportView.setOnClickListener(null);
            this.tvReportView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
