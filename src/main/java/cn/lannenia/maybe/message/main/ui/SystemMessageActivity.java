/*
 * Hosts a SystemMessageFragment under the system-message route and sets a system-message title. It
 * also hands the base activity a statistics payload for this screen. That payload is built by
 * EventTracker from fixed arguments.
 */
package cn.lannenia.maybe.message.main.ui;

import android.os.Bundle;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.main.BaseFragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import message.list.ui.SystemMessageFragment;
import app.core.base.ui.BaseFragment;
import app.core.common.stat.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/message/system_notice")
public class SystemMessageActivity extends BaseFragmentActivity {

    @Override
    public BaseFragment createFragment() {
        return new SystemMessageFragment();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate so that the title view exists.
        setTitleText(getString(R.string.title_system_message));
    }

    @Override
    public JSONObject getStatisticsJson() {
        // The payload is rebuilt on every call, and both arguments are constants.
        return EventTracker.build(-124L, 5);
    }
}
