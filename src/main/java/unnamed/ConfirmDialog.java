/*
 * A two-button confirm dialog laid out from confirm_dialog. DialogBuilder gathers a title,
 * optional content, the button texts, a width and a callback, and create passes the builder itself
 * to the constructor, which reads its fields directly. Each button forwards to onPositive or
 * onNegative with the dialog, and neither button dismisses it, so the callback has to close it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmen.lianxiaoxin.R;

public class ConfirmDialog extends Dialog {

    /**
     * Both methods do nothing by default, so a caller overrides only the one it needs.
     */
    public static class DialogCallback {
        public void onPositive(ConfirmDialog dialog) {
        }

        public void onNegative(ConfirmDialog dialog) {
        }
    }

    public ConfirmDialog(Activity activity, DialogBuilder builder) {
        super(activity);
        setContentView(R.layout.confirm_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(builder.title);
        // The content view is made visible only when content is given; LinkMovementMethod makes
        // clickable spans in it respond to taps, which is why content is a CharSequence rather
        // than a String.
        if (builder.content != null) {
            TextView content = findViewById(R.id.dialog_content);
            content.setText(builder.content);
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setVisibility(View.VISIBLE);
        }
        TextView positive = findViewById(R.id.dialog_positive);
        positive.setText(builder.positiveText);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.callback.onPositive(ConfirmDialog.this);
            }
        });
        TextView negative = findViewById(R.id.dialog_negative);
        negative.setText(builder.negativeText);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.callback.onNegative(ConfirmDialog.this);
            }
        });
        // The width comes from the builder, in pixels or as a LayoutParams constant, and is
        // WRAP_CONTENT by default; the height always wraps its content.
        getWindow().setLayout(builder.width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class DialogBuilder {
        private final Activity activity;
        private String title;
        private CharSequence content;
        private String positiveText;
        private String negativeText;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * A no-op callback is the default, so button taps do nothing unless callback is called.
         */
        private DialogCallback callback = new DialogCallback();

        public DialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public DialogBuilder title(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public DialogBuilder positiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public DialogBuilder negativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public DialogBuilder width(int width) {
            this.width = width;
            return this;
        }

        public DialogBuilder callback(DialogCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * create can be called more than once; each dialog reads the builder's fields as they are
         * at that moment and shares its callback.
         */
        public ConfirmDialog create() {
            return new ConfirmDialog(activity, this);
        }
    }
}
