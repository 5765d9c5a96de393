/*
 * Connects a MessageFragment to the views of its layout through ButterKnife's Unbinder contract.
 * The constructor fills the fragment's view fields from the source view, including the pager, its
 * MagicIndicator, the notice count and the parts of the inform banner. It gives the status icon,
 * the one-key pickup icon and the friend icon a debouncing click listener that calls
 * clickToFriend. unbind nulls those fields, removes the three listeners, and throws if called
 * again on the same binding.
 */
package cn.lannenia.maybe.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.maybe.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MessageFragment_ViewBinding implements Unbinder {
    public MessageFragment target;

    /**
     * Held only so unbind can detach the listeners; the friend icon has no field on the fragment
     * at all.
     */
    public View viewIvOneKeyPickup;

    public View viewIvFriend;

    public View viewIvStatus;

    public MessageFragment_ViewBinding(final MessageFragment target, View source) {
        this.target = target;
        // Every lookup is required: a missing id or a view of the wrong class stops binding with
        // an exception carrying the quoted description.
        target.tv_notice_count = Utils.findRequiredViewAsType(source, R.id.tv_notice_count, "field 'tv_notice_count'", TextView.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
        View view = Utils.findRequiredView(source, R.id.iv_status, "field 'mIvStatus' and method 'clickToFriend'");
        target.mIvStatus = Utils.castView(view, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
        this.viewIvStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Three different icons call clickToFriend, so that method has to branch on the
                // view it receives to act per icon.
                target.clickToFriend(v);
            }
        });
        target.mIvStatusGuide = Utils.findRequiredViewAsType(source, R.id.iv_status_guide, "field 'mIvStatusGuide'", ImageView.class);
        // Bound as a plain View because no cast is requested, so any view class with this id is
        // accepted.
        target.mViewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mViewStatusBar'");
        View view2 = Utils.findRequiredView(source, R.id.iv_one_key_pickup, "field 'ivOneKeyPickup' and method 'clickToFriend'");
        target.ivOneKeyPickup = Utils.castView(view2, R.id.iv_one_key_pickup, "field 'ivOneKeyPickup'", ImageView.class);
        this.viewIvOneKeyPickup = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickToFriend(v);
            }
        });
        target.clLayout = Utils.findRequiredViewAsType(source, R.id.cl_layout, "field 'clLayout'", ConstraintLayout.class);
        target.tvInformTitle = Utils.findRequiredViewAsType(source, R.id.tv_inform_title, "field 'tvInformTitle'", TextView.class);
        target.tvInformContent = Utils.findRequiredViewAsType(source, R.id.tv_inform_content, "field 'tvInformContent'", TextView.class);
        target.tvInformOpen = Utils.findRequiredViewAsType(source, R.id.tv_inform_open, "field 'tvInformOpen'", TextView.class);
        target.ivInformClose = Utils.findRequiredViewAsType(source, R.id.iv_inform_close, "field 'ivInformClose'", ImageView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
        View view3 = Utils.findRequiredView(source, R.id.iv_friend, "method 'clickToFriend'");
        this.viewIvFriend = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickToFriend(v);
            }
        });
    }

    @Override
    public void unbind() {
        MessageFragment messageFragment = this.target;
        // target doubles as the bound flag: it is null only after a previous unbind.
        if (messageFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        messageFragment.tv_notice_count = null;
        messageFragment.view_pager = null;
        messageFragment.mIvStatus = null;
        messageFragment.mIvStatusGuide = null;
        messageFragment.mViewStatusBar = null;
        messageFragment.ivOneKeyPickup = null;
        messageFragment.clLayout = null;
        messageFragment.tvInformTitle = null;
        messageFragment.tvInformContent = null;
        messageFragment.tvInformOpen = null;
        messageFragment.ivInformClose = null;
        messageFragment.indicator = null;
        // Clearing each listener means the view no longer holds the listener that captured the
        // fragment.
        this.viewIvStatus.setOnClickListener(null);
        this.viewIvStatus = null;
        this.viewIvOneKeyPickup.setOnClickListener(null);
        this.viewIvOneKeyPickup = null;
        this.viewIvFriend.setOnClickListener(null);
        this.viewIvFriend = null;
    }
}
