package cn.lannenia.maybe.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.guide.BaseDialog2;
import app.core.common.DensityUtil;

/**
 * A sheet of actions at the bottom of the screen: each item runs its action and closes the sheet. A cancel
 * item (isCancel true) is set apart below the others.
 */
public class BottomDialog extends BaseDialog2 {
    private final LinearLayout items;

    public BottomDialog(Context context) {
        super(context);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(Color.WHITE);
        setContentView(items);
        setGravity(Gravity.BOTTOM);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public BottomDialog addItem(String text, View.OnClickListener listener) {
        return addItem(text, null, listener);
    }

    public BottomDialog addItem(String text, Boolean isCancel, View.OnClickListener listener) {
        TextView item = new TextView(mContext);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Boolean.TRUE.equals(isCancel) ? Color.GRAY : Color.BLACK);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mContext, 52));
        if (Boolean.TRUE.equals(isCancel)) {
            params.topMargin = DensityUtil.dp2px(mContext, 8);
        }
        item.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        items.addView(item, params);
        return this;
    }

    /** A view of the caller's own under the items. */
    public BottomDialog addCustomView(View view) {
        items.addView(view);
        return this;
    }
}
