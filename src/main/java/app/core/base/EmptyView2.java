package app.core.base;

import android.view.View;

/**
 * What a list shows while it has no rows.
 */
public interface EmptyView2 {
    View getView();

    /** Finishes the view before it is handed to a list. */
    default void build() {
    }
}
