/*
 * Hosts one user's trend list under the "/trend/user_trends" route: createFragment gives the base
 * activity a new UserTrendFragment, and onCreate sets the screen title only after super.onCreate
 * has run.
 */
package cn.lannenia.maybe.trend.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.core.base.ui.BaseFragment;
import app.trend.list.UserTrendFragment;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.main.BaseFragmentActivity;

/**
 * One user's trends (the "uid" extra): the host of UserTrendFragment.
 */
@Route(path = "/trend/user_trends")
public class UserTrendActivity extends BaseFragmentActivity {

    @Override
    public BaseFragment createFragment() {
        return new UserTrendFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.user_trends_title));
    }
}
