/*
 * Each show call builds a new content view from the bean: the remark text above a centered open
 * button, on white. It then centers the dialog and shows it.
 */
package app.core.main.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.RedPackageBean;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.chat.guide.BaseDialog2;

/** A red packet that can be opened: who sent it, its remark, and the open button. */
public class RedPacketOpenDialog extends BaseDialog2 {

    public RedPacketOpenDialog(Context context) {
        super(context);
    }

    public void show(RedPackageBean bean, Function0<Unit> onOpen) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.color.color_FFFFFF);
        TextView remark = new TextView(getContext());
        remark.setId(R.id.tv_red_packet_remark);
        remark.setText(bean.remark);
        root.addView(remark);
        TextView open = new TextView(getContext());
        open.setId(R.id.tv_red_packet_open);
        open.setText(R.string.red_packet_open);
        open.setGravity(Gravity.CENTER);
        // The dialog is dismissed before onOpen runs, so the open step starts with this dialog
        // already closed. Each tap invokes the callback once.
        open.setOnClickListener(v -> {
            dismiss();
            onOpen.invoke();
        });
        root.addView(open);
        setContentView(root);
        setGravity(Gravity.CENTER);
        show();
    }
}
