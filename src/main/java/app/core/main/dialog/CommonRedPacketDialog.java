package app.core.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chat.guide.BaseDialog2;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.CommonRedPackageBean;

/**
 * A cash red packet that was received: its name and limit, the reward title and the amount with
 * its unit.
 */
public class CommonRedPacketDialog extends BaseDialog2 {
    public String type;

    public CommonRedPacketDialog(Context context) {
        super(context);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_red_packet);
        findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
    }

    /** type names the packet's kind ("TYPE_CHAT"); no caller shows what the flag changes, so it changes nothing. */
    public void show(CommonRedPackageBean bean, String type, boolean flag) {
        this.type = type;
        show();
        ((TextView) findViewById(R.id.tvName)).setText(bean.getName());
        ((TextView) findViewById(R.id.tvDesc)).setText(bean.getDesc());
        ((TextView) findViewById(R.id.tvTitle)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.tvTip)).setText(bean.getTip());
        ((TextView) findViewById(R.id.tvRewardTitle)).setText(bean.getReward_title());
        ((TextView) findViewById(R.id.tvReward)).setText(bean.getReward_amount() + bean.getReward_unit());
    }
}
