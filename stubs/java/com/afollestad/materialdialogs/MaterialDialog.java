/*
 * Unlike the library's, this MaterialDialog extends AlertDialog.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the material-dialogs library at the API this code uses (not served): a plain
 * AlertDialog, and the button callback that AlertDialogBuilder calls.
 */
public class MaterialDialog extends AlertDialog {

    public MaterialDialog(Context context) {
        super(context);
    }

    public abstract static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }
    }
}
