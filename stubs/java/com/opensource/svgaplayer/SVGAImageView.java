package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the SVGA player's view (the library is not served): an ImageView that shows the
 * drawable it is given when started.
 */
public class SVGAImageView extends ImageView {

    public int loops;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    /**
     * Only invalidates here; the library's startAnimation plays the animation.
     */
    public void startAnimation() {
        invalidate();
    }
}
