/*
 * Upgrade reminder screen built on BaseActivity; it adds no setup of its own and reports itself as
 * not cancelable.
 */
package cn.lannenia.maybe.update;

import android.os.Bundle;

import cn.lannenia.base.activity.BaseActivity;

/**
 * 升级提醒弹层
 */
public class DialogActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

}
