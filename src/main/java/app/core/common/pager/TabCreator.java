package app.core.common.pager;

import androidx.fragment.app.Fragment;

import java.util.List;

/** Makes the pages of a tabbed screen, one per tab title. */
public interface TabCreator {
    interface Factory {
        List<Fragment> createFragments();
    }
}
