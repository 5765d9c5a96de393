/*
 * Routes /message/friend/list to a screen whose content is the FriendListFragment returned by
 * createFragment, and gives that screen the friend-list title string after the base onCreate has
 * run.
 */
package cn.lannenia.maybe.message.friend;

import android.os.Bundle;

import app.core.base.ui.BaseFragment;
import app.module.main.message.friend.FriendListFragment;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.main.BaseFragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/message/friend/list")
public class FriendListActivity extends BaseFragmentActivity {

    @Override
    public BaseFragment createFragment() {
        return new FriendListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.title_message_friend));
    }
}
