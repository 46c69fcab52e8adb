/*
 * The helper takes over the chip's click listener when it is built, and it reads the margins from
 * the callback at every layout, so changed margins take effect at the next updateLayout. show lays
 * the chip out at once, so it never appears at a stale position.
 */
package unnamed;

import android.view.View;

/**
 * Shows, hides and places the floating chip: against its parent's right edge, its top kept between
 * the callback's margins. A tap goes to the callback.
 */
public class FloatViewHelper {

    public interface FloatViewCallback {
        void onFloatClick();
        int getMarginTop();
        int getMarginBottom();
    }

    private final View chip;
    private final FloatViewCallback callback;

    public FloatViewHelper(View chip, FloatViewCallback callback) {
        this.chip = chip;
        this.callback = callback;
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatViewHelper.this.callback.onFloatClick();
            }
        });
    }

    public void show() {
        chip.setVisibility(View.VISIBLE);
        updateLayout();
    }

    public void hide() {
        chip.setVisibility(View.GONE);
    }

    /**
     * Called on every animation frame, so it reads the width being set rather than the last laid out.
     */
    public void updateLayout() {
        View parent = (View) chip.getParent();
        // Before the chip is attached, there is no parent to measure against, so nothing moves.
        if (parent == null) {
            return;
        }
        // The chip's right edge is placed on the parent's right edge.
        chip.setX(parent.getWidth() - chip.getLayoutParams().width);
        // For example, a parent 1000 high, a bottom margin of 50 and a chip 80 high give a lowest
        // top of 870; with a top margin of 100, a chip at y 900 moves to 870 and one at y 40 moves
        // to 100.
        float bottom = parent.getHeight() - callback.getMarginBottom() - chip.getHeight();
        chip.setY(Math.max(callback.getMarginTop(), Math.min(chip.getY(), bottom)));
    }
}
