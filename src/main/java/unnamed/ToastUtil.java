/*
 * Shows short toasts using the application context; showError falls back to the common_error
 * string when the text is null or empty.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.zenmen.lianxiaoxin.R;
import com.zenmen.palmchat.AppContext;

public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showError(String text) {
        show(TextUtils.isEmpty(text) ? AppContext.getContext().getString(R.string.common_error) : text);
    }
}
