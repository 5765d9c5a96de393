/*
 * Draws the signed-in user's card at the top of the home list. convert ignores the HomeItem and
 * reads the UserInfo cached in UserSession. If none is cached it returns early, and the row keeps
 * whatever an earlier bind set. Otherwise it fills in the nickname, avatar, ID, relationship
 * counts, visitor badge, profile and real-auth icons. It also registers child views whose taps
 * reach the owning adapter's child-click listener by view id.
 */
package app.ui.home.provider;

import android.view.View;
import android.widget.TextView;

import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.UserInfo;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.example.work.view.AvatarView;

import app.account.UserSession;
import app.chat.setting.HomeItem;

/**
 * user card item provider.
 */
public class UserCardProvider extends BaseItemProvider<HomeItem, DefaultViewHolder> {

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_user_card_layout;
    }

    @Override
    public void convert(DefaultViewHolder helper, HomeItem homeItem, int position) {
        UserInfo userInfo = UserSession.getUserInfo();
        if (userInfo == null) return;
        helper.setText(R.id.tv_home_fragment_user_nick, userInfo.nick_name)
                .<AvatarView>getView(R.id.avatar_view).loadAvatar(userInfo.avatar, userInfo.avatar_dress);
        helper.setText(R.id.tv_me_fragment_maybe_id, "ID:" + userInfo.maybe_id);
        helper.setText(R.id.action_follow, userInfo.friends + "")
                .setText(R.id.action_love, userInfo.my_lovers + "")
                .setText(R.id.action_like, userInfo.admirers + "");

        TextView tvNewVisitor = helper.getView(R.id.new_visitor_num_tv);
        // The badge is hidden for 0 or fewer visitors. From 100 up a fixed string resource
        // replaces the number, so 99 shows "99" while 100 shows the resource text.
        tvNewVisitor.setVisibility(userInfo.new_visitors > 0 ? View.VISIBLE : View.GONE);
        if (userInfo.new_visitors < 100) {
            tvNewVisitor.setText(String.valueOf(userInfo.new_visitors));
        } else {
            tvNewVisitor.setText(R.string.user_home_full_visitors_num_text);
        }

        // In setGone the boolean means visible, so the status icon is always shown. The
        // complete-profile icon wins; otherwise a non-zero sex picks the boy icon and 0 picks the
        // noquery icon.
        helper.setGone(R.id.user_info_status_iv, true);
        if (UserSession.isProfileComplete()) {
            helper.setImageResource(R.id.user_info_status_iv, R.drawable.me_user_info_complete_query);
        } else {
            helper.setImageResource(R.id.user_info_status_iv, UserSession.getSex() != 0 ? R.drawable.me_user_info_complete_boy_query : R.drawable.me_user_info_complete_noquery);
        }

        helper.setVisible(R.id.iv_real_auth, true);
        // The checks run in order pass, pending, deny, and the first true one picks the icon; if
        // none is true the normal icon is used.
        helper.setImageResource(R.id.iv_real_auth, userInfo.isRealAuthPass() ? R.drawable.me_user_info_real_auth_pass : userInfo.isRealAuthPending() ? R.drawable.me_user_info_real_auth_waiting : userInfo.isRealAuthDeny() ? R.drawable.me_user_info_real_auth_deny : R.drawable.me_user_info_real_auth_normal);
        // add click action
        helper.addOnClickListener(R.id.tv_home_fragment_user_nick,
                R.id.avatar_view,
                R.id.cl_action_follow,
                R.id.cl_action_like,
                R.id.cl_action_visit,
                R.id.cl_action_love,
                R.id.cl_action_super_view,
                R.id.action_follow_bg,
                R.id.action_like_bg,
                R.id.action_love_bg,
                R.id.user_info_status_iv,
                R.id.tv_me_fragment_maybe_id,
                R.id.iv_real_auth);
    }
}
