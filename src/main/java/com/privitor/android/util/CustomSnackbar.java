/*
 * Shows a Snackbar on a given view with a larger, multi-line message and lets a tap on the bar
 * dismiss it. The short overload fills in top gravity and the primary dark colour and then
 * delegates to the long one.
 */
package com.privitor.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import es.elbelix.android.R;

public class CustomSnackbar {

    public static void showCustomSnackbar(Context mContext, View v, String message, int duration) {
        showCustomSnackbar(mContext ,v, message, duration, Gravity.TOP, mContext.getResources().getColor(R.color.my_primary_dark), mContext.getResources().getColor(R.color.my_primary_dark));
    }

    public static void showCustomSnackbar(Context mContext, View v, String message, int duration, int gravity, int backgroundColor, int textColor) {
        Snackbar snackbar = Snackbar.make(v, message, duration);

        View sbView = snackbar.getView();
        // Looks up the Snackbar's own message view by its library id, so the text can be restyled
        // before the bar is shown.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextSize(15);
        textView.setMaxLines(6);
        // Allows up to six lines with no ellipsis, so long messages wrap instead of being cut off
        // with dots.
        textView.setEllipsize(null);
        snackbar.show();

        // dismiss snackbar
        sbView.setOnClickListener(v1 -> snackbar.dismiss());
    }

    private static Drawable getRoundRectShape(int radius, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(radius);
        shape.setColor(color);

        return shape;
    }
}
