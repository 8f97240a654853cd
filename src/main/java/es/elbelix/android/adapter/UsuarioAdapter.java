/*
 * Supplies card views for user rows read from a Cursor, showing name, the cia value and date of
 * birth plus a round initials image. A set of selected positions, changed through addSelection,
 * removeSelection and clearSelection, tints the selected cards' backgrounds. A map of notices
 * keyed by cia decides whether a badge is shown on each card. The badge scales in when it goes
 * from hidden to visible.
 */
package es.elbelix.android.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.cursoradapter.widget.CursorAdapter;

import com.privitor.android.util.TextDrawable;

import es.elbelix.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsuarioAdapter extends CursorAdapter {

    /**
     * Holds list positions, not row ids, so selections refer to whatever row is at that position
     * after a requery.
     */
    private List<Integer> mSelection;
    private Map<String, List<String>> mAvisos = new HashMap<String, List<String>>();

    public UsuarioAdapter(Context context, Cursor cursor) {
        // The false flag turns off automatic requery; the cursor is only replaced by the caller.
        super(context, cursor, false);

        mSelection = new ArrayList<>();
    }

    @Override
    public View getView(int pos, View inView, ViewGroup parent) {
        // The cast below requires the root of cardview_list_item to be a CardView.
        View v = super.getView(pos, inView, parent);

        // Cambiar el color de fondo si está seleccionado.
        Boolean selected = mSelection.contains(pos);
        ((CardView) v).setCardBackgroundColor(selected? v.getContext().getResources().getColor(R.color.my_primary_light2) : Color.WHITE);
        return v;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return mInflater.inflate(R.layout.cardview_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView mTextView1 = view.findViewById(R.id.cardTextView1);
        TextView mTextView2 = view.findViewById(R.id.cardTextView2);
        TextView mTextView3 = view.findViewById(R.id.cardTextView3);
        ImageView mImageView = view.findViewById(R.id.cardImageView);
        View mBadge = view.findViewById(R.id.cardBadge);
        // The cursor must provide nombre, cia and fecha_nacimiento columns; bindView reads them by
        // name on each row.
        String nombre = cursor.getString(cursor.getColumnIndex("nombre"));
        String cia = cursor.getString(cursor.getColumnIndex("cia"));
        mTextView1.setText(nombre);
        mTextView2.setText(cia);
        mTextView3.setText(cursor.getString(cursor.getColumnIndex("fecha_nacimiento")));

        // Iniciales a partir de la parte del nombre tras la coma
        String[] parts = nombre.substring(nombre.lastIndexOf(",") + 1, nombre.length()).trim().split(" ");
        String drawableText = parts[0].substring(0, 1) + (parts.length > 1? parts[1].substring(0, 1) : "");
        mImageView.setImageDrawable(TextDrawable.builder().buildRound(drawableText.toUpperCase(),
                context.getResources().getColor(R.color.my_primary_light)));
        mImageView.setBackgroundResource(0);
        mImageView.setPadding(0, 0, 0, 0);
        view.setContentDescription(nombre.toLowerCase());

        // Mostrar badge de avisos?
        boolean vacunasPendientesAviso = mAvisos.containsKey(cia);
        // The badge shows when the cia has a non-null notice list that is not exactly the single
        // entry "vac": ["vac"] hides it, while ["vac","x"] or an empty list shows it.
        vacunasPendientesAviso = vacunasPendientesAviso && (mAvisos.get(cia) != null
                && (mAvisos.get(cia).size() != 1 || !mAvisos.get(cia).get(0).equals("vac")));

        int prev = mBadge.getVisibility();
        int next = vacunasPendientesAviso? View.VISIBLE : View.GONE;
        // prev is the state of the reused view, so the animation plays only when a hidden badge
        // becomes visible, not on every rebind.
        boolean animate = next == View.VISIBLE && prev == View.GONE;

        mBadge.setVisibility(next);
        if (animate) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.fab_scale_up);
            mBadge.startAnimation(animation);
        }
    }

    public void clearSelection(){
        mSelection = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void addSelection(int position){
        mSelection.add(position);
        notifyDataSetChanged();
    }

    public void removeSelection(int position){
        // The cast to Object calls List.remove(Object), which removes the matching value instead
        // of the element at that index.
        mSelection.remove((Object) position);
        notifyDataSetChanged();
    }

    public void setAvisos(Map<String, List<String>> avisos) {
        // No refresh is triggered here; new notices take effect when rows are next bound.
        mAvisos = avisos;
    }
}
