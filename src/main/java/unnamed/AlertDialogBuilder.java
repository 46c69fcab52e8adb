/*
 * Collects a message, a cancelable flag, a positive button text and a callback through chained
 * setters; build then makes a MaterialDialog with a single positive button. message and
 * positiveText are string resource ids that are resolved only in build, so both must be set first,
 * because id 0 names no string. A tap on the button passes the dialog itself to the callback's
 * onPositive.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;

public class AlertDialogBuilder {

    private final Activity activity;
    private int message;
    /**
     * Back can dismiss the dialog unless cancelable(false) is called.
     */
    private boolean cancelable = true;
    private int positiveText;
    private MaterialDialog.ButtonCallback callback;

    public AlertDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public AlertDialogBuilder message(int message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder positiveText(int positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public AlertDialogBuilder onPositive(MaterialDialog.ButtonCallback callback) {
        this.callback = callback;
        return this;
    }

    public MaterialDialog build() {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setMessage(activity.getString(message));
        dialog.setCancelable(cancelable);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(positiveText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                callback.onPositive(dialog);
            }
        });
        return dialog;
    }
}
