// Stand-in for the SVGA player's SVGADrawable (com.opensource.svgaplayer, not served): draws nothing.
package com.opensource.svgaplayer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class SVGADrawable extends ColorDrawable {
    public final SVGAVideoEntity videoItem;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        super(Color.TRANSPARENT);
        this.videoItem = videoItem;
    }
}
