package com.privitor.android.util;

import android.view.View;

/**
 * Interfaz para listeners de pulsación y pulsación larga sobre elementos de una lista.
 * */
public interface RecyclerItemClickListener {
    public void onItemClick(View view, int position);
    /**
     * The return value tells the caller whether the long press was handled.
     */
    public boolean onItemLongClick(View view, int position);
}
