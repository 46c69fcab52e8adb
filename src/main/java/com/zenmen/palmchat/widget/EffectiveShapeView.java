/*
 * An ImageView that can be inflated from layout XML through its two-argument constructor; it adds
 * no drawing of its own.
 */
package com.zenmen.palmchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EffectiveShapeView extends ImageView {

    public EffectiveShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
