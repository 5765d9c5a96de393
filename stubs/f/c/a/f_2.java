// Stands in for the guide-overlay library's builder (obfuscated name f_2): a dimmed overlay over a target view that a tap dismisses.
package f.c.a;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class f_2 {

    /** Told when the guide is shown (a) and dismissed. */
    public interface b {
        void onDismiss();

        void a();
    }

    private View target;
    private int alpha = 150;
    private b listener;
    private final List<c_2> components = new ArrayList<>();

    /** The view the guide points at. */
    public f_2 a(View target) {
        this.target = target;
        return this;
    }

    /** The overlay's alpha, 0 to 255. */
    public f_2 a(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** The highlight's corner; nothing is drawn but the overlay. */
    public f_2 b(int corner) {
        return this;
    }

    /** The highlight's paddings; nothing is drawn but the overlay. */
    public f_2 c(int padding) {
        return this;
    }

    public f_2 d(int padding) {
        return this;
    }

    public f_2 e(int padding) {
        return this;
    }

    public f_2 a(b listener) {
        this.listener = listener;
        return this;
    }

    public f_2 a(c_2 component) {
        components.add(component);
        return this;
    }

    public Guide a() {
        return new Guide();
    }

    /** A built guide; a(activity) shows it over the activity until tapped. */
    public class Guide {
        public void a(Activity activity) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            FrameLayout overlay = new FrameLayout(activity);
            overlay.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            LayoutInflater inflater = LayoutInflater.from(activity);
            for (c_2 component : components) {
                overlay.addView(component.a(inflater));
            }
            overlay.setOnClickListener(v -> {
                content.removeView(overlay);
                if (listener != null) {
                    listener.onDismiss();
                }
            });
            content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.a();
            }
        }
    }
}
