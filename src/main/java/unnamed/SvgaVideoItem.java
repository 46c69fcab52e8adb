package unnamed;

import android.graphics.Bitmap;

/**
 * Stand-in for a decoded SVGA animation (the SVGA player is not served): one still image.
 */
public class SvgaVideoItem {
    public final Bitmap frame;

    public SvgaVideoItem(Bitmap frame) {
        this.frame = frame;
    }
}
