package app.common;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** One blink that draws the eye to a view: it fades to 30% and back. */
public class HintBlinkAnimation extends Animation {
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.setAlpha(1f - 0.7f * (float) Math.sin(Math.PI * interpolatedTime));
    }
}
