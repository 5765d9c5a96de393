/*
 * Wraps one mutable CharSequence, left null by the no-argument constructor.
 */
package app.ui.util;

public class TextItem {

    public CharSequence text;

    public TextItem(CharSequence text, CharSequence tag) {
        this.text = text;
    }

    public TextItem() {
    }
}
