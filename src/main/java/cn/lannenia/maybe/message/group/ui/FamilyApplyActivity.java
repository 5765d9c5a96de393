/*
 * Routes /message/family_apply_for to a screen hosting the FamilyApplyFragment from
 * createFragment, and gives it the family-review title string once the base onCreate has run.
 */
package cn.lannenia.maybe.message.group.ui;

import android.os.Bundle;

import app.core.base.ui.BaseFragment;
import app.groupchat.ui.FamilyApplyFragment;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.main.BaseFragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/message/family_apply_for")
public class FamilyApplyActivity extends BaseFragmentActivity {
    @Override
    public BaseFragment createFragment() {
        return new FamilyApplyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.family_review));
    }
}
