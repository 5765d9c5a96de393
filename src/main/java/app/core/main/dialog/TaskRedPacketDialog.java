/*
 * The layout is set in onCreate, which runs on the first show(). That is why show(bean, type,
 * onOpen) calls show() before it looks up and fills the views. The open button only runs onOpen;
 * the dialog stays up until dismissDialog or the close icon.
 */
package app.core.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.guide.BaseDialog2;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.CommonRedPackageBean;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A task's red packet, still closed: the task's title and name; opening it runs onOpen (which shows the reward).
 */
public class TaskRedPacketDialog extends BaseDialog2 {
    public String type;

    public TaskRedPacketDialog(Context context) {
        super(context);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_red_packet);
        findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
    }

    /** type names the task's kind (the link's mission_type). */
    public void show(CommonRedPackageBean bean, String type, Function0<Unit> onOpen) {
        this.type = type;
        // This must come first: before the first show the content view is not set, and the lookups
        // below would find no views.
        show();
        ((TextView) findViewById(R.id.tvTitle)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.tvName)).setText(bean.getName());
        findViewById(R.id.tvOpen).setOnClickListener(v -> onOpen.invoke());
    }

    public void dismissDialog() {
        dismiss();
    }
}
