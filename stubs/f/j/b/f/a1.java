// Stands in for FaceUnity's beauty-parameter holder (obfuscated name a1): the values the beauty panel edits; f() applies them, g() releases them.
package f.j.b.f;

import java.util.HashMap;
import java.util.Map;

public class a1 {
    private final Map<String, Float> values = new HashMap<>();
    private boolean applied;

    public void set(String name, float value) {
        values.put(name, value);
    }

    public Float get(String name) {
        return values.get(name);
    }

    public void f() {
        applied = true;
    }

    public void g() {
        applied = false;
        values.clear();
    }

    public boolean isApplied() {
        return applied;
    }
}
