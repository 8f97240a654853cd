/*
 * Lists waiting-list requests as cards showing service, entry date and centre name, plus the state
 * of any cancellation request tied to each one. onBindViewHolder formats the entry date and turns
 * the cancellation state into a label and a check icon. updateItem finds one request by a
 * composite id and marks it as having a pending cancellation, redrawing just that row, while
 * setLeq replaces the whole list. Clicks and long clicks pass the layout position to the shared
 * RecyclerItemClickListener.
 */
package es.elbelix.android.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.android.util.RecyclerItemClickListener;
import com.privitor.citaprevia.restws.client.beans.SolicitudLeqBean;

import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class ListaEsperaAdapter extends RecyclerView.Adapter<ListaEsperaAdapter.ViewHolder> {

    /**
     * Same list the caller passed in. setLeq and updateItem both modify it in place.
     */
    private final List<SolicitudLeqBean> mLeq;
    private final RecyclerItemClickListener mListener;

    public ListaEsperaAdapter(List<SolicitudLeqBean> leq, RecyclerItemClickListener listener) {
        mLeq = leq;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SolicitudLeqBean solicitudLeq = mLeq.get(position);

        solicitudLeq.getCentro();
        solicitudLeq.getActividad();
        solicitudLeq.getPosicion();

        // The entry date is shown as a two-digit day, two-digit month and four-digit year,
        // formatted with the app's default locale.
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy", ConstantesInternas.DEFAULT_LOCALE);
        String fechaEntrada = formato.format(solicitudLeq.getEntrada().getTime());

        String servicio = solicitudLeq.getServicio();
        String nombreCentro = solicitudLeq.getNombreCentro();

        String contentDescription = servicio + "\n" + nombreCentro;

        holder.mIconoLeq.setImageResource(R.drawable.ic_surgeon_white);
        holder.mServicio.setText(servicio);
        holder.mFecha.setText(fechaEntrada);
        holder.mCentro.setText(nombreCentro);
        holder.mCard.setContentDescription(contentDescription.toLowerCase());

        String estadoCancelacion = solicitudLeq.getEstadoSolicitudCancelacionAsociada();
        // Only "P" or "C", in either case, counts. Empty, null or any other value leaves both
        // flags false, which hides the label and the check icon.
        boolean pendiente = !TextUtils.isEmpty(estadoCancelacion) && estadoCancelacion.equalsIgnoreCase("P");
        boolean cancelado = !TextUtils.isEmpty(estadoCancelacion) && estadoCancelacion.equalsIgnoreCase("C");
        boolean mostrarEstado = pendiente || cancelado;

        // Example: "p" shows etiqueta_estado_leq_p with no check icon, while "C" shows
        // etiqueta_estado_leq_c and the check icon.
        String textoEstado = mostrarEstado ? holder.mEstadoCancelacion.getContext().getString(pendiente ? R.string.etiqueta_estado_leq_p : R.string.etiqueta_estado_leq_c) : "";
        holder.mEstadoCancelacion.setText(textoEstado);
        holder.mEstadoCancelacion.setVisibility(mostrarEstado ? View.VISIBLE : View.GONE);
        holder.mIconoDobleCheck.setVisibility(cancelado ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mLeq.size();
    }

    public SolicitudLeqBean getItem(int position) {
        return mLeq.get(position);
    }

    public void setLeq(List<SolicitudLeqBean> leq) {
        mLeq.clear();
        if (leq != null) {
            mLeq.addAll(leq);
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing for an empty or null id, or when no row matches. On a match the request is made
     * non-cancellable and its cancellation state is set to "P", so only that row is rebound,
     * showing the pending label without the check icon.
     */
    public void updateItem(String id) {
        if (!TextUtils.isEmpty(id)) {
            int position = getItemPosition(id);
            if (position >= 0) {
                SolicitudLeqBean solicitud = mLeq.get(position);
                solicitud.setAnulable(false);
                solicitud.setEstadoSolicitudCancelacionAsociada("P");
                notifyItemChanged(position);
            }
        }
    }

    /**
     * idSolicitud must split on '#' into at least three parts, with the first and third parsable
     * as long; otherwise ArrayIndexOutOfBoundsException or NumberFormatException is thrown.
     * Example: "123#ABC#4" returns the index of the first request with his 123, norden 4 and gfh
     * "ABC", or -1 if there is none.
     */
    private int getItemPosition(String idSolicitud) {
        int posicion = 0;

        String[] params = idSolicitud.split("#");

        long his = Long.valueOf(params[0]);
        String gfh = params[1];
        long norden = Long.valueOf(params[2]);

        // A linear scan returns the first match, so any later duplicate with the same key is never
        // updated.
        for (SolicitudLeqBean solicitud : mLeq) {
            if ((solicitud.getHis() == his) && (solicitud.getNorden() == norden) && solicitud.getGfh().equals(gfh)) {
                return posicion;
            }
            posicion++;
        }

        return -1;
    }

    /**
     * Here the first text view holds the service, the second the entry date, the third the centre
     * name, and the fourth the cancellation state label.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final CardView mCard;
        final ImageView mIconoLeq;
        final TextView mServicio;
        final TextView mFecha;
        final TextView mCentro;
        final TextView mEstadoCancelacion;
        final ImageView mIconoDobleCheck;
        final View mSelectedOverlay;

        ViewHolder(View itemView) {
            super(itemView);
            mCard = itemView.findViewById(R.id.card);
            mIconoLeq = itemView.findViewById(R.id.cardImageView);
            mServicio = itemView.findViewById(R.id.cardTextView1);
            mFecha = itemView.findViewById(R.id.cardTextView2);
            mCentro = itemView.findViewById(R.id.cardTextView3);
            mEstadoCancelacion = itemView.findViewById(R.id.cardTextView4);
            mIconoDobleCheck = itemView.findViewById(R.id.doubleCheck);
            mSelectedOverlay = itemView.findViewById(R.id.selected_overlay);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            mListener.onItemClick(view, this.getLayoutPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            return mListener.onItemLongClick(view, this.getLayoutPosition());
        }
    }
}
