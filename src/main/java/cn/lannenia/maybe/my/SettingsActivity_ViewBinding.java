/*
 * Connects SettingsActivity to its inflated views. The constructor finds each required view by id
 * and stores it in the activity's fields. It also gives the four clickable title and logout views
 * debounced listeners that forward to SettingsActivity.onClick. unbind reverses this: it nulls the
 * activity fields and removes those listeners, and works only once.
 */
package cn.lannenia.maybe.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.maybe.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a second unbind uses this to detect repeat calls.
   */
  public SettingsActivity target;

  /**
   * The four click views are kept only so that unbind can remove their listeners.
   */
  public View rightTitleClickView;
  public View titleClickView;
  public View backClickView;
  public View logoutClickView;

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field in that error.
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mLayoutUserPhone = Utils.findRequiredView(source, R.id.layout_user_phone, "field 'mLayoutUserPhone'");
    target.mLayoutWeChat = Utils.findRequiredView(source, R.id.layout_wechat, "field 'mLayoutWeChat'");
    target.mLayoutCommonProblem = Utils.findRequiredView(source, R.id.layout_common_problem, "field 'mLayoutCommonProblem'");
    target.mLayoutUserProtocol = Utils.findRequiredView(source, R.id.layout_user_protocol, "field 'mLayoutUserProtocol'");
    target.mLayoutCancelAccount = Utils.findRequiredView(source, R.id.layout_cancel_account, "field 'mLayoutCancelAccount'");
    target.layoutTrendBlock = Utils.findRequiredView(source, R.id.layout_trend_block, "field 'layoutTrendBlock'");
    target.mLayoutPrivacyProtocol = Utils.findRequiredView(source, R.id.layout_privacy_protocol, "field 'mLayoutPrivacyProtocol'");
    target.mLayoutClearCache = Utils.findRequiredView(source, R.id.layout_clear_cache, "field 'mLayoutClearCache'");
    target.mLayoutSettingPrivacy = Utils.findRequiredView(source, R.id.layout_settings_privacy, "field 'mLayoutSettingPrivacy'");
    target.mLayoutVerName = Utils.findRequiredView(source, R.id.ll_setting_item_ver_name, "field 'mLayoutVerName'");
    target.mLayoutPrivacySwitcher = Utils.findRequiredView(source, R.id.layout_switch_privacy, "field 'mLayoutPrivacySwitcher'");
    View view;
    // One lookup serves both the TextView field and the click wiring.
    view = Utils.findRequiredView(source, R.id.tv_title_layout_right, "field 'mTvRightTitle' and method 'onClick'");
    // castView checks that the view is a TextView and throws with the description if it is not.
    target.mTvRightTitle = Utils.castView(view, R.id.tv_title_layout_right, "field 'mTvRightTitle'", TextView.class);
    rightTitleClickView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before its shared enabled flag
    // is reset on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_layout_title, "field 'mTvTitle' and method 'onClick'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title_layout_title, "field 'mTvTitle'", TextView.class);
    titleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back and logout views get only a click listener, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_title_layout_back, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    logoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Throws on a second call, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the activity stop holding views after its layout is gone.
    target.mRootView = null;
    target.mLayoutUserPhone = null;
    target.mLayoutWeChat = null;
    target.mLayoutCommonProblem = null;
    target.mLayoutUserProtocol = null;
    target.mLayoutCancelAccount = null;
    target.layoutTrendBlock = null;
    target.mLayoutPrivacyProtocol = null;
    target.mLayoutClearCache = null;
    target.mLayoutSettingPrivacy = null;
    target.mLayoutVerName = null;
    target.mLayoutPrivacySwitcher = null;
    target.mTvRightTitle = null;
    target.mTvTitle = null;

    // Removing listeners breaks the references from the views back to the activity through the
    // anonymous listeners.
    rightTitleClickView.setOnClickListener(null);
    rightTitleClickView = null;
    titleClickView.setOnClickListener(null);
    titleClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    logoutClickView.setOnClickListener(null);
    logoutClickView = null;
  }
}
