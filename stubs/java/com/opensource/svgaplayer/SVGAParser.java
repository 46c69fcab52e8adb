package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the SVGA player's parser, which is not served and not rebuilt: the asset is read off
 * the UI thread and decoded as one still image.
 */
public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);
        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    /**
     * Decodes the asset as one bitmap and ignores playCallback; the library's parser reads the
     * SVGA format into an animation.
     */
    public void decodeFromAssets(String assetName, ParseCompletion callback, Object playCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = context.getAssets().open(assetName)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Bitmap frame = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (frame != null) {
                            callback.onComplete(new SVGAVideoEntity(frame));
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        }).start();
    }
}
