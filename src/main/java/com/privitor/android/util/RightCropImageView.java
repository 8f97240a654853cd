/*
 * Displays an image scaled to fill its whole frame and anchored to the bottom-right corner, so any
 * overflow is cropped from the left and top. Every constructor switches to matrix scaling, and
 * setFrame rebuilds the image matrix each time the view's bounds are assigned.
 */
package com.privitor.android.util;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RightCropImageView extends AppCompatImageView {

    public RightCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public RightCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public RightCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int frameLeft, int frameTop, int frameRight, int frameBottom) {
        float frameWidth = frameRight - frameLeft;
        float frameHeight = frameBottom - frameTop;

        float intrinsicWidth = getDrawable().getIntrinsicWidth();
        float intrinsicHeight = getDrawable().getIntrinsicHeight();

        // The larger ratio makes the image cover the frame in both directions. For example, a
        // 100x100 frame and a 200x100 drawable give max(0.5, 1) = 1.
        float scale = Math.max(frameWidth / intrinsicWidth, frameHeight
                / intrinsicHeight);

        Matrix matrix = getImageMatrix();
        matrix.setScale(scale, scale, 0, 0);
        // This shifts left by the horizontal overflow and up by the vertical overflow, so the
        // right and bottom edges meet the frame. In the example above, x moves by -(200 - 100) =
        // -100 and y by 0.
        matrix.postTranslate(-1 * (intrinsicWidth * scale - frameWidth), frameHeight - (intrinsicHeight * scale));

        setImageMatrix(matrix);

        return super.setFrame(frameLeft, frameTop, frameRight, frameBottom);
    }
}
