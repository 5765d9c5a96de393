// Stands in for the panel-switch library's panel view (obfuscated f.h.a.a.g.b.a).
package f.h.a.a.g.b;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A panel that opens in place of the keyboard when the view it is bound to is tapped. The layout
 * names that view by its id name in android:tag.
 */
public class a extends FrameLayout {

    public a(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getBindingTriggerViewId() {
        Object tag = getTag();
        if (tag == null) {
            return View.NO_ID;
        }
        return getResources().getIdentifier(tag.toString(), "id", getContext().getPackageName());
    }
}
