package cn.lannenia.maybe.match.danmu.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import c.c.b_2;
import c.c.c_2;

import cn.lannenia.maybe.R;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Binds CreateDanmakuDialog's fields. Only send and close get click listeners, and they are kept
 * so unbind can detach them.
 */
public class CreateDanmakuDialog_ViewBinding implements Unbinder {
    public CreateDanmakuDialog target;
    public View tvSendView;
    public View ivCloseView;

    public CreateDanmakuDialog_ViewBinding(final CreateDanmakuDialog createDanmakuDialog, View view) {
        this.target = createDanmakuDialog;
        createDanmakuDialog.viewBg = c_2.a(view, R.id.view_bg, "field 'viewBg'");
        createDanmakuDialog.ivTopIcon = c_2.b(view, R.id.iv_top_icon, "field 'ivTopIcon'", ImageView.class);
        createDanmakuDialog.flexTypeLayout = c_2.b(view, R.id.flex_type_layout, "field 'flexTypeLayout'", FlexboxLayout.class);
        createDanmakuDialog.etContent = c_2.b(view, R.id.et_content, "field 'etContent'", EditText.class);
        createDanmakuDialog.tvLeftLetter = c_2.b(view, R.id.tv_left_letter, "field 'tvLeftLetter'", TextView.class);
        createDanmakuDialog.tvLeftCount = c_2.b(view, R.id.tv_left_count, "field 'tvLeftCount'", TextView.class);
        View send = c_2.a(view, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        createDanmakuDialog.tvSend = c_2.a(send, R.id.tv_send, "field 'tvSend'", TextView.class);
        this.tvSendView = send;
        send.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                createDanmakuDialog.onViewClicked(v);
            }
        });
        createDanmakuDialog.viewZero = c_2.a(view, R.id.view_zero, "field 'viewZero'");
        View close = c_2.a(view, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        createDanmakuDialog.ivClose = c_2.a(close, R.id.iv_close, "field 'ivClose'", ImageView.class);
        this.ivCloseView = close;
        close.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                createDanmakuDialog.onViewClicked(v);
            }
        });
        createDanmakuDialog.clContainer = c_2.b(view, R.id.cl_container, "field 'clContainer'", ConstraintLayout.class);
        createDanmakuDialog.rootView = c_2.b(view, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    }

    /**
     * Nulls the bound fields and detaches both listeners. A second call throws because target is
     * already null.
     */
    @Override
    public void unbind() {
        CreateDanmakuDialog createDanmakuDialog = this.target;
        if (createDanmakuDialog != null) {
            this.target = null;
            createDanmakuDialog.viewBg = null;
            createDanmakuDialog.ivTopIcon = null;
            createDanmakuDialog.flexTypeLayout = null;
            createDanmakuDialog.etContent = null;
            createDanmakuDialog.tvLeftLetter = null;
            createDanmakuDialog.tvLeftCount = null;
            createDanmakuDialog.tvSend = null;
            createDanmakuDialog.viewZero = null;
            createDanmakuDialog.ivClose = null;
            createDanmakuDialog.clContainer = null;
            createDanmakuDialog.rootView = null;
            this.tvSendView.setOnClickListener(null);
            this.tvSendView = null;
            this.ivCloseView.setOnClickListener(null);
            this.ivCloseView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
