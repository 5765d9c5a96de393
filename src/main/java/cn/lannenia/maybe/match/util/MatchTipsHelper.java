/*
 * Holds the views of the match tips layout as public fields, which a separate binding class fills
 * in by resource id so that other code can read and change them directly.
 */
package cn.lannenia.maybe.match.util;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import cn.lannenia.maybe.R;

public class MatchTipsHelper {
    @BindView(R.id.cl_calling_tips)
    public ViewGroup clCallingTips;
    @BindView(R.id.cl_tips)
    public ViewGroup clTips;
    @BindView(R.id.iv_match)
    public ImageView ivMatch;
    @BindView(R.id.ltv_matching_first)
    public LottieAnimationView ltvMatchingFirst;
    @BindView(R.id.ltv_matching_second)
    public LottieAnimationView ltvMatchingSecond;
    @BindView(R.id.tv_clickable_tips)
    public TextView tvClickableTips;
    @BindView(R.id.tv_left_match_time)
    public TextView tvLeftMatchTime;
    /**
     * This field is bound to the tv_matching_tip id, not to an id matching the field's own name.
     */
    @BindView(R.id.tv_matching_tip)
    public TextView tvMuteTime;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.tv_tips_calling)
    public TextView tvTipsCalling;
}
