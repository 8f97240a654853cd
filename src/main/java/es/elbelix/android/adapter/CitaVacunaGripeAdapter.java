/*
 * Shows flu-vaccine appointments as cards in a RecyclerView, with service, date and centre text
 * for each CitaGripeBean and a label plus check icon for appointments whose date has already
 * passed. The adapter keeps the list it was given rather than a copy, and setCitas refills that
 * same list in place before redrawing every row. Clicks and long clicks on a card go to the shared
 * RecyclerItemClickListener with the card's layout position, and getItem maps that position back
 * to the bean.
 */
package es.elbelix.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.android.util.RecyclerItemClickListener;
import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.CitaGripeBean;

import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CitaVacunaGripeAdapter extends RecyclerView.Adapter<CitaVacunaGripeAdapter.ViewHolder> {

    /**
     * Held by reference: setCitas clears and refills this same list, so the caller's list changes
     * along with the adapter's.
     */
    private final List<CitaGripeBean> mCitas;

    private final RecyclerItemClickListener mListener;

    public CitaVacunaGripeAdapter(List<CitaGripeBean> citas, RecyclerItemClickListener listener) {
        mCitas = citas;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Runs on every reuse of a holder, so the expiry label and icon visibility are set in both
     * directions each time; otherwise a recycled card could keep the label of a previous, expired
     * item.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CitaGripeBean cita = mCitas.get(position);

        holder.mIcono.setImageResource(R.drawable.ic_needle_white_90dp);
        holder.mPrestacion.setText(cita.getDescprestacion());
        holder.mFecha.setText(cita.getFecha());
        holder.mCentro.setText(cita.getCentro());

        // Comprobar si la cita está caducada
        Date fechaCita = Utils.getFechaFromString(cita.getFecha(), "dd/MM/yyyy HH:mm");
        // The date text is parsed as day/month/year hour:minute and compared with the current time
        // in the app's default zone. If parsing yields null, the appointment counts as not
        // expired. For example, a date one minute before now makes caducada true.
        boolean caducada = (fechaCita != null) && fechaCita.before(Calendar.getInstance(ConstantesInternas.DEFAULT_TIMEZONE).getTime());

        holder.mCaducidadCita.setVisibility(caducada ? View.VISIBLE : View.GONE);
        // Copies the label's visibility, so this line has to run after the label's visibility is
        // set just above.
        holder.mIconoDobleCheck.setVisibility(holder.mCaducidadCita.getVisibility());

        if (caducada) {
            holder.mCaducidadCita.setText(R.string.etiqueta_cita_pasada);
        }

        // %n inserts the platform line separator, so screen readers get service, date and centre
        // as three lines. The text is lower-cased with the default locale.
        String contentDescription = String.format("%s%n%s%n%s", cita.getDescprestacion(), cita.getFecha(), cita.getCentro());
        holder.mCard.setContentDescription(contentDescription.toLowerCase());
    }

    @Override
    public int getItemCount() {
        return mCitas.size();
    }

    public CitaGripeBean getItem(int position) {
        return mCitas.get(position);
    }

    /**
     * A null list leaves the adapter empty. notifyDataSetChanged redraws all rows because no
     * per-item difference is computed.
     */
    public void setCitas(List<CitaGripeBean> citas) {
        mCitas.clear();
        if (citas != null) {
            mCitas.addAll(citas);
        }
        notifyDataSetChanged();
    }

    /**
     * Views are looked up once per inflated card from the shared cardview_list_item layout. In
     * this adapter the first text view holds the date and the third holds the service.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final CardView mCard;
        final ImageView mIcono;
        final TextView mFecha;
        final TextView mCentro;
        final TextView mPrestacion;
        final TextView mCaducidadCita;
        final ImageView mIconoDobleCheck;
        final View mSelectedOverlay;

        ViewHolder(View itemView) {
            super(itemView);
            mCard = itemView.findViewById(R.id.card);
            mIcono = itemView.findViewById(R.id.cardImageView);
            mFecha = itemView.findViewById(R.id.cardTextView1);
            mCentro = itemView.findViewById(R.id.cardTextView2);
            mPrestacion = itemView.findViewById(R.id.cardTextView3);
            mCaducidadCita = itemView.findViewById(R.id.cardTextView4);
            mIconoDobleCheck = itemView.findViewById(R.id.doubleCheck);
            mSelectedOverlay = itemView.findViewById(R.id.selected_overlay);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * getLayoutPosition reports the position from the latest layout pass, which is the row the
         * user actually saw and tapped.
         */
        @Override
        public void onClick(View view) {
            mListener.onItemClick(view, getLayoutPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            return mListener.onItemLongClick(view, getLayoutPosition());
        }
    }
}
