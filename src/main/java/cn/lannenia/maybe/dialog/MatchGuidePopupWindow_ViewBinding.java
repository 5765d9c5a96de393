/*
 * Wires a MatchGuidePopupWindow to its inflated view. The constructor finds the tips text and the
 * close icon and stores them on the target's fields. It also routes close-icon clicks to the
 * target's onClick. The close view is also held in view2131296841 so that unbind can detach its
 * listener. unbind reverses all of this and may run only once; a second call throws.
 */
package cn.lannenia.maybe.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.maybe.R;

public class MatchGuidePopupWindow_ViewBinding implements Unbinder {
    public MatchGuidePopupWindow target;
    public View view2131296841;

    public MatchGuidePopupWindow_ViewBinding(MatchGuidePopupWindow matchGuidePopupWindow, View view) {
        this.target = matchGuidePopupWindow;
        matchGuidePopupWindow.tvTips = Utils.findRequiredViewAsType(view, R.id.tv_tips, "field 'tvTips'", TextView.class);
        // The close icon is looked up once and used for both the ivClose field and the click
        // handler; a missing id fails with the quoted description.
        View closeView = Utils.findRequiredView(view, R.id.iv_close, "field 'ivClose' and method 'onClick'");
        matchGuidePopupWindow.ivClose = Utils.castView(closeView, R.id.iv_close, "field 'ivClose'", ImageView.class);
        this.view2131296841 = closeView;
        // DebouncingOnClickListener drops a repeat click that arrives before it has re-enabled
        // itself, so onClick is not run twice for a double tap.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                matchGuidePopupWindow.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MatchGuidePopupWindow matchGuidePopupWindow = this.target;
        // target doubles as the bound flag: it is nulled first, so any later call falls through to
        // the throw below.
        if (matchGuidePopupWindow != null) {
            this.target = null;
            matchGuidePopupWindow.tvTips = null;
            matchGuidePopupWindow.ivClose = null;
            this.view2131296841.setOnClickListener(null);
            this.view2131296841 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
