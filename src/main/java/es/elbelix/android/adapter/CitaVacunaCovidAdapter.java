/*
 * Binds vaccination appointments to cards showing a needle icon, the service description, the date
 * text exactly as received and the centre. A past marker is added when that date falls before the
 * current time. The date arrives as a string and is parsed only to decide the marker. The
 * constructor's list is used directly, so setCitas clears and refills the caller's own list. Taps
 * and long taps go to the listener with the row's layout position.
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
import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.vacunaCovid.CitaCovidBean;

import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CitaVacunaCovidAdapter extends RecyclerView.Adapter<CitaVacunaCovidAdapter.ViewHolder> {
    
    private final RecyclerItemClickListener mListener;

    private final List<CitaCovidBean> mCitas;


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        final CardView mCard;
        final ImageView mIcono;
        final TextView mFecha;
        final TextView mCentro;
        final TextView mPrestacion;
        final TextView mCaducidadCita;
        final ImageView mIconoDobleCheck;
        final View mSelectedOverlay;

        /**
         * In this card cardTextView1 holds the date, cardTextView2 the centre and cardTextView3
         * the service. That order differs from the other appointment cards that share this layout.
         */
        ViewHolder(@NonNull final View itemView) {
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

        @Override
        public void onClick(final View v) {
            mListener.onItemClick(v, getLayoutPosition());
        }

        @Override
        public boolean onLongClick(final View v) {
            return mListener.onItemLongClick(v, getLayoutPosition());
        }
    }


    public CitaVacunaCovidAdapter(final List<CitaCovidBean> citas, final RecyclerItemClickListener listener) {
        super();

        mCitas = citas;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_list_item,
                viewGroup,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final CitaCovidBean cita = mCitas.get(position);

        viewHolder.mIcono.setImageResource(R.drawable.ic_needle_white_90dp);
        viewHolder.mPrestacion.setText(cita.getDescprestacion());
        viewHolder.mFecha.setText(cita.getFecha());
        viewHolder.mCentro.setText(cita.getCentro());

        // Parsing uses the same pattern as the displayed text. A null result counts as not past,
        // so no marker shows. Now is read from a Calendar in DEFAULT_TIMEZONE; a date one minute
        // earlier is before it, so the label and the double check both become visible.
        final Date fechaCita = Utils.getFechaFromString(cita.getFecha(), "dd/MM/yyyy HH:mm");
        final boolean mostrarMarcaCaducidad = ((fechaCita != null) && fechaCita.before(Calendar.getInstance(ConstantesInternas.DEFAULT_TIMEZONE).getTime()));
        viewHolder.mCaducidadCita.setVisibility(mostrarMarcaCaducidad ? View.VISIBLE : View.GONE);
        viewHolder.mIconoDobleCheck.setVisibility(viewHolder.mCaducidadCita.getVisibility());

        if (mostrarMarcaCaducidad) {
            // Here the label is a fixed string rather than a relative time span.
            viewHolder.mCaducidadCita.setText(R.string.etiqueta_cita_pasada);
        }


        // The description is built on every bind, whether or not accessibility is on. It joins the
        // three fields with platform line separators and is lowercased.
        final String contentDescription = String.format("%s%n%s%n%s",
                cita.getDescprestacion(),
                cita.getFecha(),
                cita.getCentro());
        viewHolder.mCard.setContentDescription(contentDescription.toLowerCase());
    }

    @Override
    public int getItemCount() {
        return mCitas.size();
    }

    public CitaCovidBean getItem(final int position) {
        return mCitas.get(position);
    }

    /**
     * A null list leaves the adapter empty, and notifyDataSetChanged rebinds every row.
     */
    public void setCitas(final List<CitaCovidBean> citas) {
        mCitas.clear();
        if (citas != null) {
            mCitas.addAll(citas);
        }
        notifyDataSetChanged();
    }

}
