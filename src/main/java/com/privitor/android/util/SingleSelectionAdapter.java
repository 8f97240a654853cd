/*
 * Adds to a RecyclerView adapter the tracking of at most one selected position. It also refreshes
 * only the rows whose selected state changes.
 */
package com.privitor.android.util;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SingleSelectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * -1 means that no item is selected.
     */
    private int mSelectedItem = -1;

    public boolean isSelected(int position) {
        return position == mSelectedItem;
    }

    /**
     * Toggling the selected position clears the selection; any other position replaces it. Both
     * the old row and the new row are refreshed. For example, with 2 selected, toggle(5) redraws
     * rows 2 and 5, and toggle(5) again redraws only row 5.
     */
    public void toggleSelection(int position) {
        int oldSelected = mSelectedItem;
        if (oldSelected == position) {
            mSelectedItem = -1;
        } else {
            mSelectedItem = position;
        }
        if (oldSelected != -1) {
            notifyItemChanged(oldSelected);
        }
        notifyItemChanged(position);
    }

    public void clearSelection() {
        int oldSelected = mSelectedItem;
        if (oldSelected != -1) {
            mSelectedItem = -1;
            notifyItemChanged(oldSelected);
        }
    }

    public int getSelectedItemIndex() {
        return mSelectedItem;
    }

}
