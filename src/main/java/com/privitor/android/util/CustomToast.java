/*
 * Shows toasts through the application context, either as plain text or as a custom TextView with
 * a fixed height and the app's colours. Every duration other than Toast.LENGTH_SHORT is turned
 * into Toast.LENGTH_LONG.
 */
package com.privitor.android.util;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import es.elbelix.android.R;

public class CustomToast {

    /**
     * Passed as a duration, these become LENGTH_LONG: 5000 is not LENGTH_SHORT, so the toast lasts
     * the platform's long length, not 5 seconds.
     */
    public static final int LENGTH_5000_MS = 5000;
    public static final int LENGTH_12000_MS = 12000;

    public static void showToast(Context mContext, CharSequence text, int duration) {
        Toast.makeText(mContext.getApplicationContext(), text, duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context mContext, CharSequence text, int duration, int height) {
        Toast toast = Toast.makeText(mContext.getApplicationContext(), text, duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        TextView tv = new TextView(mContext.getApplicationContext());
        tv.setText(text);
        tv.setHeight(height);
        tv.setTextColor(mContext.getResources().getColor(R.color.my_primary_text));
        tv.setTextSize(10);
        tv.setBackgroundColor(mContext.getResources().getColor(R.color.my_primary_dark));
        toast.setView(tv);
        toast.setDuration(duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.show();

    }

    /**
     * Resolves the string resource first, then follows the plain-text path.
     */
    public static void showToast(Context mContext, int resId, int duration) {
        showToast(mContext, mContext.getString(resId), duration);
    }
}
