package app.hash.render;

import app.hash.FURenderer;
import f.j.b.f.a1;

/**
 * The beauty values of a call, bound to the beauty panel; start applies them through the shared
 * renderer, stop releases them.
 */
public class BeautyRenderer extends a1 {

    public void start() {
        FURenderer.getInstance().start();
        f();
    }

    public void stop() {
        g();
    }
}
