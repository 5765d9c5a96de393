// Stand-in for the SVGA player's SVGAVideoEntity (com.opensource.svgaplayer, not served): the parsed
// animation, here only the address it came from.
package com.opensource.svgaplayer;

import java.net.URL;

public class SVGAVideoEntity {
    public final URL source;

    public SVGAVideoEntity(URL source) {
        this.source = source;
    }
}
