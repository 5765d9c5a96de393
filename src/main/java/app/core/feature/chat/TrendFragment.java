/*
 * Hosts a feed fragment in a plain FrameLayout whose id must stay the same across recreation, so
 * the child fragment manager can reattach the restored child to it. onCreateView picks the id,
 * onSaveInstanceState stores it, and onViewCreated adds the feed only on a fresh start. refresh
 * asks each hosted feed child to reload.
 */
package app.core.feature.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.base.ui.BaseFragment;
import app.core.feature.home.TabRefreshable;
import app.trend.list.TrendListFragment;

/**
 * The main screen's trends tab: hosts the trends feed (TrendListFragment, type "all"); tapping the tab again
 * reloads it.
 */
public class TrendFragment extends BaseFragment implements TabRefreshable {

    private static final String KEY_CONTAINER_ID = "trend_container_id";

    private int containerId = View.NO_ID;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // After process death the field starts as NO_ID, so the saved id is read back first. A
        // newly generated id would leave the restored child without its container.
        if (containerId == View.NO_ID && savedInstanceState != null) {
            containerId = savedInstanceState.getInt(KEY_CONTAINER_ID, View.NO_ID);
        }
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        root.setId(containerId);
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With saved state the restored child already exists, and adding another would stack two
        // feeds in one container.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(view.getId(), new TrendListFragment("all")).commitNow();
        }
    }

    @Override
    public void refresh() {
        for (androidx.fragment.app.Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof TrendListFragment) {
                ((TrendListFragment) child).autoRefresh();
            }
        }
    }
}
