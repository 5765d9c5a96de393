/*
 * An ordered list of pager pages, each holding a title, a fragment class and its arguments.
 * Creator appends pages in call order, and PagerItemAdapter reads them by position.
 */
package app.core.common.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/** The pages of a pager: each a title and the fragment class made with its arguments. */
public class FragmentPagerItems extends ArrayList<FragmentPagerItems.Item> {

    public static class Item {
        public final String title;
        public final Class<? extends Fragment> fragment;
        public final Bundle args;

        Item(String title, Class<? extends Fragment> fragment, Bundle args) {
            this.title = title;
            this.fragment = fragment;
            this.args = args;
        }
    }

    public static class Creator {
        private final FragmentPagerItems items = new FragmentPagerItems();

        /**
         * The context is accepted but not kept.
         */
        public Creator(Context context) {
        }

        public Creator add(String title, Class<? extends Fragment> fragment, Bundle args) {
            items.add(new Item(title, fragment, args));
            return this;
        }

        public FragmentPagerItems create() {
            // Returns the builder's own list, not a copy, so later add calls still change it.
            return items;
        }
    }
}
