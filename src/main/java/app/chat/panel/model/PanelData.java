package app.chat.panel.model;

import java.util.List;

/** The entries of a chat's extra panel: each shows its title and hands its action to the chat. */
public class PanelData {
    public List<Item> items;

    public static class Item {
        public String title;
        public String action;
    }
}
