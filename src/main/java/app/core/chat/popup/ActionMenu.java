/*
 * Builds a platform PopupMenu from ActionItems and shows it at once. The caller gets the menu back
 * and can dismiss it.
 */
package app.core.chat.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import app.chat.session.ActionItem;

/**
 * A menu of actions shown at a view; choosing an entry runs its action.
 */
public class ActionMenu {

    public static PopupMenu show(Context context, View anchor, ActionItem... items) {
        PopupMenu menu = new PopupMenu(context, anchor);
        for (int i = 0; i < items.length; i++) {
            // Each item's array index is used as both its id and its order. The click listener
            // uses that id to find the item again in items.
            menu.getMenu().add(0, i, i, items[i].getTitle());
        }
        menu.setOnMenuItemClickListener(menuItem -> {
            Runnable action = items[menuItem.getItemId()].getAction();
            if (action != null) {
                action.run();
            }
            return true;
        });
        menu.show();
        return menu;
    }
}
