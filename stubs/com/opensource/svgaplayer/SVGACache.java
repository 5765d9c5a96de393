// Stand-in for the SVGA player's SVGACache (com.opensource.svgaplayer, not served): the player keeps no animation files here, so nothing is cached.
package com.opensource.svgaplayer;

public class SVGACache {
    public static final SVGACache INSTANCE = new SVGACache();

    public String buildCacheKey(String url) {
        return Integer.toHexString(url.hashCode());
    }

    public boolean isCached(String key) {
        return false;
    }
}
