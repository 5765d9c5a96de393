// Stands in for the guide-overlay library's component (obfuscated name c_2): the view a guide shows and where.
package f.c.a;

import android.view.LayoutInflater;
import android.view.View;

public interface c_2 {
    /** The component's view. */
    View a(LayoutInflater inflater);

    /** The anchor side of the target. */
    int a();

    /** How the view fits to the anchor. */
    int b();

    /** The x offset in dp. */
    int c();

    /** The y offset in dp. */
    int d();
}
