/*
 * Adapts a FragmentPagerItems list to a pager. Page count and titles come from the list. getItem
 * builds a new fragment from the entry's class and gives it the entry's arguments.
 */
package app.core.common.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** Makes each page of the pager from its FragmentPagerItems entry. */
public class PagerItemAdapter extends FragmentPagerAdapter {
    private final FragmentPagerItems items;

    public PagerItemAdapter(FragmentManager fm, FragmentPagerItems items) {
        // Only the visible page is resumed; the other pages stay at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        FragmentPagerItems.Item item = items.get(position);
        try {
            // newInstance needs a public no-argument constructor. Without one, the reflective
            // error is rethrown as IllegalStateException.
            Fragment fragment = item.fragment.newInstance();
            fragment.setArguments(item.args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).title;
    }
}
