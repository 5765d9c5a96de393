// Stands in for the panel-switch library (obfuscated f.h.a.a.b): opens one panel at a time in place of the keyboard.
package f.h.a.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Each panel view (f.h.a.a.g.b.a) under the fragment's view opens when its trigger view is tapped
 * and closes when it is tapped again or the text field is tapped. The panels sit in the layout
 * under the content, so the layout itself makes the content shorter while one is open.
 */
public class b {
    private final View root;
    private final List<f.h.a.a.g.b.a> panels = new ArrayList<>();
    private final List<f.h.a.a.d.b> keyboardListeners;
    private final List<f.h.a.a.d.c.c_2> panelListeners;
    private f.h.a.a.g.b.a open;

    private b(a builder) {
        root = builder.fragment.getView();
        keyboardListeners = builder.keyboardListeners;
        panelListeners = builder.panelListeners;
        collect(root);
        for (f.h.a.a.g.b.a panel : panels) {
            panel.setVisibility(View.GONE);
            View trigger = root.findViewById(panel.getBindingTriggerViewId());
            if (trigger != null) {
                trigger.setOnClickListener(v -> {
                    if (open == panel) {
                        showKeyboard();
                    } else {
                        showPanel(panel);
                    }
                });
            }
        }
    }

    private void collect(View view) {
        if (view instanceof f.h.a.a.g.b.a) {
            panels.add((f.h.a.a.g.b.a) view);
        } else if (view instanceof EditText) {
            view.setOnClickListener(v -> showKeyboard());
            // The first tap on an unfocused field only focuses it and fires no click.
            view.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && open != null) {
                    showKeyboard();
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        }
    }

    private void showPanel(f.h.a.a.g.b.a panel) {
        closePanel();
        open = panel;
        panel.setVisibility(View.VISIBLE);
        for (f.h.a.a.d.b listener : keyboardListeners) {
            listener.a(false, 0);
        }
        for (f.h.a.a.d.c.c_2 listener : panelListeners) {
            listener.a(panel);
        }
        // A panel with no content only reports its trigger (a sheet or an action) and stays closed.
        if (panel.getChildCount() == 0) {
            closePanel();
        }
    }

    private void showKeyboard() {
        closePanel();
        for (f.h.a.a.d.b listener : keyboardListeners) {
            listener.a(true, 0);
        }
        for (f.h.a.a.d.c.c_2 listener : panelListeners) {
            listener.a();
        }
    }

    private void closePanel() {
        if (open != null) {
            open.setVisibility(View.GONE);
            open = null;
        }
    }

    /** Whether a panel is open. */
    public boolean a() {
        return open != null;
    }

    /** Whether nothing is open. */
    public boolean b() {
        return open == null;
    }

    /** Closes whatever is open. */
    public void c() {
        closePanel();
        for (f.h.a.a.d.c.c_2 listener : panelListeners) {
            listener.b();
        }
    }

    public static class a {
        private final Fragment fragment;
        private final List<f.h.a.a.d.b> keyboardListeners = new ArrayList<>();
        private final List<f.h.a.a.d.c.c_2> panelListeners = new ArrayList<>();

        public a(Fragment fragment) {
            this.fragment = fragment;
        }

        /** Nothing is measured: the layout places the content above the open panel. */
        public a a(f.h.a.a.d.a measurer) {
            return this;
        }

        public a a(f.h.a.a.d.b listener) {
            keyboardListeners.add(listener);
            return this;
        }

        public a a(f.h.a.a.d.c.c_2 listener) {
            panelListeners.add(listener);
            return this;
        }

        public b a() {
            return new b(this);
        }
    }
}
