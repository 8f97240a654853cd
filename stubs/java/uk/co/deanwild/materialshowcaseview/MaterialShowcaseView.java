/*
 * Stand-in for MaterialShowcaseView (a library that no registry serves): an overlay over the
 * activity that dims the screen except round the target view, shows a text and a dismiss button,
 * and, with singleUse, is shown only once per id.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {

    private static final String PREFS = "material_showcaseview_prefs";

    private final Activity activity;
    private final TextView contentView;
    private final Button dismissButton;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private int maskColour = Color.argb(170, 0, 0, 0);
    private int delay;
    private int shapePadding;
    private String singleUseId;
    private Runnable onDismissed;

    MaterialShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        contentView = new TextView(activity);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(18);
        dismissButton = new Button(activity);
        dismissButton.setOnClickListener(v -> dismiss());
        box.addView(contentView);
        box.addView(dismissButton);
        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public boolean hasFired() {
        return singleUseId != null && prefs().getBoolean(singleUseId, false);
    }

    void show(Runnable onDismissed) {
        if (hasFired()) {
            if (onDismissed != null) {
                onDismissed.run();
            }
            return;
        }
        this.onDismissed = onDismissed;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The overlay is added at once after the delay with no fade-in, whereas the library
        // animates the showcase in.
        decor.postDelayed(() -> decor.addView(this,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)), delay);
    }

    private void dismiss() {
        if (singleUseId != null) {
            prefs().edit().putBoolean(singleUseId, true).apply();
        }
        ((ViewGroup) getParent()).removeView(this);
        if (onDismissed != null) {
            onDismissed.run();
        }
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(maskColour);
        if (target != null) {
            int[] here = new int[2];
            int[] there = new int[2];
            getLocationInWindow(here);
            target.getLocationInWindow(there);
            float radius = Math.max(target.getWidth(), target.getHeight()) / 2f + shapePadding;
            canvas.drawCircle(there[0] - here[0] + target.getWidth() / 2f,
                    there[1] - here[1] + target.getHeight() / 2f, radius, clearPaint);
        }
    }

    public static class Builder {

        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setDismissText(String text) {
            view.dismissButton.setText(text);
            return this;
        }

        public Builder setContentText(int textId) {
            view.contentView.setText(textId);
            return this;
        }

        public Builder setMaskColour(int colour) {
            view.maskColour = colour;
            return this;
        }

        public Builder setDelay(int delay) {
            view.delay = delay;
            return this;
        }

        public Builder setShapePadding(int padding) {
            view.shapePadding = padding;
            return this;
        }

        public Builder singleUse(String id) {
            view.singleUseId = id;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }

        public MaterialShowcaseView show() {
            view.show(null);
            return view;
        }
    }
}
