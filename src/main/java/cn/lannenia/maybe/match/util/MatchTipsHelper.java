package cn.lannenia.maybe.match.util;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds view references that MatchTipsHelper_ViewBinding fills in; every field is null before
 * binding and again after unbind().
 */
public class MatchTipsHelper {
    @BindView
    public ViewGroup clCallingTips;
    @BindView
    public ViewGroup clTips;
    @BindView
    public ImageView ivMatch;
    @BindView
    public LottieAnimationView ltvMatchingFirst;
    @BindView
    public LottieAnimationView ltvMatchingSecond;
    @BindView
    public TextView tvClickableTips;
    @BindView
    public TextView tvLeftMatchTime;
    @BindView
    public TextView tvMuteTime;
    @BindView
    public TextView tvTips;
    @BindView
    public TextView tvTipsCalling;
}
