/*
 * Fills in the ten view fields of a MatchTipsHelper from an inflated view tree, and later clears
 * them. The constructor looks up each field by resource id, and unbind nulls the same fields so
 * the helper stops holding the views. The two must run in that order, once each.
 */
package cn.lannenia.maybe.match.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.maybe.R;

import com.airbnb.lottie.LottieAnimationView;

public class MatchTipsHelper_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value is how unbind detects that it has
     * already run.
     */
    public MatchTipsHelper target;

    public MatchTipsHelper_ViewBinding(MatchTipsHelper matchTipsHelper, View view) {
        this.target = matchTipsHelper;
        // Each lookup throws if the id is absent under view or the view found is not of the given
        // class, and the quoted text names the field in that error. Lookups run in this order, so
        // a failure part way leaves the earlier fields already set.
        matchTipsHelper.clTips = Utils.findRequiredViewAsType(view, R.id.cl_tips, "field 'clTips'", ViewGroup.class);
        matchTipsHelper.tvClickableTips = Utils.findRequiredViewAsType(view, R.id.tv_clickable_tips, "field 'tvClickableTips'", TextView.class);
        matchTipsHelper.ivMatch = Utils.findRequiredViewAsType(view, R.id.iv_match, "field 'ivMatch'", ImageView.class);
        matchTipsHelper.tvLeftMatchTime = Utils.findRequiredViewAsType(view, R.id.tv_left_match_time, "field 'tvLeftMatchTime'", TextView.class);
        matchTipsHelper.ltvMatchingFirst = Utils.findRequiredViewAsType(view, R.id.ltv_matching_first, "field 'ltvMatchingFirst'", LottieAnimationView.class);
        matchTipsHelper.ltvMatchingSecond = Utils.findRequiredViewAsType(view, R.id.ltv_matching_second, "field 'ltvMatchingSecond'", LottieAnimationView.class);
        matchTipsHelper.tvTips = Utils.findRequiredViewAsType(view, R.id.tv_tips, "field 'tvTips'", TextView.class);
        matchTipsHelper.clCallingTips = Utils.findRequiredViewAsType(view, R.id.cl_calling_tips, "field 'clCallingTips'", ViewGroup.class);
        matchTipsHelper.tvTipsCalling = Utils.findRequiredViewAsType(view, R.id.tv_tips_calling, "field 'tvTipsCalling'", TextView.class);
        matchTipsHelper.tvMuteTime = Utils.findRequiredViewAsType(view, R.id.tv_matching_tip, "field 'tvMuteTime'", TextView.class);
    }

    @Override
    public void unbind() {
        // Only the fields set in the constructor are nulled; the helper object itself stays usable
        // but no longer holds any views.
        MatchTipsHelper matchTipsHelper = this.target;
        if (matchTipsHelper != null) {
            this.target = null;
            matchTipsHelper.clTips = null;
            matchTipsHelper.tvClickableTips = null;
            matchTipsHelper.ivMatch = null;
            matchTipsHelper.tvLeftMatchTime = null;
            matchTipsHelper.ltvMatchingFirst = null;
            matchTipsHelper.ltvMatchingSecond = null;
            matchTipsHelper.tvTips = null;
            matchTipsHelper.clCallingTips = null;
            matchTipsHelper.tvTipsCalling = null;
            matchTipsHelper.tvMuteTime = null;
            return;
        }
        // Reached only on a second call, because the first call nulls target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
