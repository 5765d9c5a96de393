/*
 * Inflates the match guide layout into a wrap-content popup, binds its view fields through
 * ButterKnife and puts the given tips text in tvTips; onClick simply dismisses the popup.
 */
package cn.lannenia.maybe.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import cn.lannenia.maybe.R;

/** A match guide tip shown as a popup; its views are bound by MatchGuidePopupWindow_ViewBinding. */
public class MatchGuidePopupWindow extends PopupWindow {
    public TextView tvTips;
    public ImageView ivClose;

    public MatchGuidePopupWindow(Context context, CharSequence tips) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_match_guide, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This has to run before tvTips is used, since the binding fills the public fields.
        ButterKnife.bind(this, getContentView());
        tvTips.setText(tips);
    }

    public void onClick(View view) {
        dismiss();
    }
}
