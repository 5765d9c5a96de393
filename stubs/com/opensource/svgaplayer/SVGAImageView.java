// Stand-in for the SVGA player's SVGAImageView (com.opensource.svgaplayer, not served): an image view that
// keeps the animation it was given and whether it is playing; it renders no frames.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    private boolean animating;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(new SVGADrawable(videoItem));
    }

    public void startAnimation() {
        animating = getDrawable() instanceof SVGADrawable;
    }

    public void stopAnimation() {
        animating = false;
    }

    public void clear() {
        animating = false;
        setImageDrawable(null);
    }

    public boolean isAnimating() {
        return animating;
    }
}
