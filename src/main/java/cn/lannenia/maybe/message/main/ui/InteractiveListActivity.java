/*
 * Hosts an InteractiveFragment inside the shared fragment-activity shell and gives it a message
 * title; ARouter opens it by its route path.
 */
package cn.lannenia.maybe.message.main.ui;

import android.os.Bundle;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.main.BaseFragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import message.list.ui.InteractiveFragment;
import app.core.base.ui.BaseFragment;

@Route(path = "/message/interactive/list")
public class InteractiveListActivity extends BaseFragmentActivity {

    @Override
    public BaseFragment createFragment() {
        // A new fragment instance is returned each time the base class asks for one.
        return new InteractiveFragment();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, once the base activity has built its layout.
        setTitleText(getString(R.string.contact_title_message));
    }
}
