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

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(View.generateViewId());
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
