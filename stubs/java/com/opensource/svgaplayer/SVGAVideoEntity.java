package com.opensource.svgaplayer;

import android.graphics.Bitmap;

/**
 * Stand-in for a decoded SVGA animation (the SVGA player is not served): one still image.
 */
public class SVGAVideoEntity {
    /**
     * A single bitmap, unlike the library's multi-frame entity.
     */
    public final Bitmap frame;

    public SVGAVideoEntity(Bitmap frame) {
        this.frame = frame;
    }
}
