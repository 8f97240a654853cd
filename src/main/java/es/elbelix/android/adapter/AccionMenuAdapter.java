/*
 * Shows a list of menu actions as cards in a RecyclerView, each with an icon and a name, and
 * passes each tap to the listener given at construction together with the tapped row's layout
 * position. The adapter keeps the caller's list itself rather than a copy. addItem therefore
 * changes that same list and notifies the view of the insertion, while getItem, getItemCount and
 * existsItem read it directly.
 */
package es.elbelix.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.android.util.RecyclerItemClickListener;

import es.elbelix.android.R;
import es.elbelix.android.model.AccionMenu;

import java.util.List;

public class AccionMenuAdapter extends RecyclerView.Adapter<AccionMenuAdapter.ViewHolder> {

    private final RecyclerItemClickListener mListener;

    private final List<AccionMenu> mAccionesMenu;


    /**
     * The holder looks up the card, icon and label once when it is created. The whole item view is
     * the click target, so a tap anywhere on the card reaches mListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final CardView mCard;
        final ImageView mIconoAccion;
        final TextView mNombreAccion;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mCard = itemView.findViewById(R.id.card);
            mIconoAccion = itemView.findViewById(R.id.cardImageView);
            mNombreAccion = itemView.findViewById(R.id.cardTextView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            mListener.onItemClick(v, getLayoutPosition());
        }
    }

    public AccionMenuAdapter(final List<AccionMenu> accionesMenu, final RecyclerItemClickListener listener) {
        super();

        mAccionesMenu = accionesMenu;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_accion_item, viewGroup, false
        );
        return new ViewHolder(view);
    }

    @Override
    @SuppressWarnings("SpellCheckingInspection")
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final AccionMenu accionMenu = mAccionesMenu.get(position);

        viewHolder.mIconoAccion.setImageResource(accionMenu.getIcono());
        viewHolder.mNombreAccion.setText(accionMenu.getNombre());
        // The name also becomes the card's content description, so screen readers announce the
        // same text that is shown.
        viewHolder.mCard.setContentDescription(accionMenu.getNombre());
    }

    @Override
    public int getItemCount() {
        return mAccionesMenu.size();
    }

    public AccionMenu getItem(final int position) {
        return mAccionesMenu.get(position);
    }

    /**
     * position must lie between 0 and the list size inclusive, or List.add throws.
     * notifyItemInserted lets the RecyclerView add just the new row instead of rebinding
     * everything.
     */
    public void addItem(final int position, final AccionMenu accionMenu) {
        mAccionesMenu.add(position, accionMenu);
        notifyItemInserted(position);
    }

    /**
     * Linear scan that compares names with exact, case-sensitive equals. It stops at the first
     * match and returns false on an empty list.
     */
    public boolean existsItem(final String nombreMenu) {
        boolean existe = false;
        for (final AccionMenu menu: mAccionesMenu) {
            if (menu.getNombre().equals(nombreMenu)) {
                existe = true;
                break;
            }
        }
        return existe;
    }
}
