/*
 * Shows images in views through Universal Image Loader, initialising its shared loader with the
 * default configuration on first use, so callers need no setup step.
 */
package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenmen.palmchat.AppContext;

public class ImageLoadHelper {

    private static final ImageLoadHelper INSTANCE = new ImageLoadHelper();

    public static ImageLoadHelper getInstance() {
        return INSTANCE;
    }

    public void display(String url, ImageView view, DisplayImageOptions options) {
        ImageLoader loader = ImageLoader.getInstance();
        // The check and the init run under the lock, so two threads cannot both initialise;
        // displayImage itself runs outside the lock.
        synchronized (this) {
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(AppContext.getContext()));
            }
        }
        loader.displayImage(url, view, options);
    }
}
