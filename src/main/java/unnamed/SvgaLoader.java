package unnamed;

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
public class SvgaLoader {

    public interface SvgaLoadCallback {
        void onLoaded(SvgaVideoItem videoItem);
        void onError();
    }

    private final Context context;

    public SvgaLoader(Context context) {
        this.context = context;
    }

    public void load(String assetName, SvgaLoadCallback callback, Object unused) {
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
                            callback.onLoaded(new SvgaVideoItem(frame));
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        }).start();
    }
}
