/*
 * Stand-in for MaterialShowcaseView's sequence: it shows its showcases one after another, each
 * once the previous one is dismissed.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;

import java.util.ArrayDeque;
import java.util.Queue;

public class MaterialShowcaseSequence {

    private final Queue<MaterialShowcaseView> items = new ArrayDeque<>();

    public MaterialShowcaseSequence(Activity activity) {
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView view) {
        items.add(view);
        return this;
    }

    public void start() {
        MaterialShowcaseView next = items.poll();
        if (next != null) {
            next.show(this::start);
        }
    }
}
