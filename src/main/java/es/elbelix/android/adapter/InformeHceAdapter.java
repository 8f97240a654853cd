/*
 * Shows clinical-history reports as cards, each with an icon picked from the report's section
 * code, the description and the report date. onBindViewHolder reads each
 * DetalleInformeHistoriaClinicaBean, gets the icon through getIconResource and hides the card
 * parts this list does not use. setInformesHce refills the constructor's list in place and redraws
 * all rows. Taps and long presses reach the RecyclerItemClickListener with the layout position,
 * and getItem returns the bean at that position.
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
import com.privitor.citaprevia.restws.client.beans.DetalleInformeHistoriaClinicaBean;

import es.elbelix.android.R;

import java.util.List;

public class InformeHceAdapter extends RecyclerView.Adapter<InformeHceAdapter.ViewHolder> {

    /**
     * Held by reference; setInformesHce clears and refills this exact list, so the caller's list
     * changes too.
     */
    private final List<DetalleInformeHistoriaClinicaBean> mListaInformesHce;

    private final RecyclerItemClickListener mListener;

    public InformeHceAdapter(List<DetalleInformeHistoriaClinicaBean> listaInformesHce, RecyclerItemClickListener listener) {
        mListaInformesHce = listaInformesHce;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DetalleInformeHistoriaClinicaBean informe = mListaInformesHce.get(position);

        String descripcion = informe.getDescripcion();
        String fecha = informe.getFechaInforme();
        // Accessibility text is the description and the date on two lines, lower-cased below with
        // the default locale.
        String contentDescription = descripcion + "\n" + fecha;

        holder.mIconoInforme.setImageResource(getIconResource(informe.getSeccion()));
        holder.mDescripcion.setText(descripcion);
        holder.mFecha.setText(fecha);
        holder.mCard.setContentDescription(contentDescription.toLowerCase());

        // Reports use only two text lines, so the third and fourth text views and the check icon
        // are hidden on every bind, which also resets cards recycled from other rows.
        holder.mTexto.setVisibility(View.GONE);
        holder.mEstado.setVisibility(View.GONE);
        holder.mIconoDobleCheck.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mListaInformesHce.size();
    }

    public DetalleInformeHistoriaClinicaBean getItem(int position) {
        return mListaInformesHce.get(position);
    }

    /**
     * A null argument leaves the list empty. Because the list is the caller's own object, the
     * caller sees the same change.
     */
    public void setInformesHce(List<DetalleInformeHistoriaClinicaBean> informesHce) {
        mListaInformesHce.clear();
        if (informesHce != null) {
            mListaInformesHce.addAll(informesHce);
        }
        notifyDataSetChanged();
    }

    /**
     * Section codes match exactly and are case-sensitive. For example, "LAB" gives the test-tube
     * icon, while "lab" or any unknown code gives the open-folder icon. A null section throws
     * NullPointerException in the switch.
     */
    private int getIconResource(String seccion) {
        switch (seccion) {
            case "ANP":
                return R.drawable.ic_microscope_white_90dp;
            case "CCR":
                return R.drawable.ic_colon_white_90dp;
            case "LAB":
                return R.drawable.ic_test_tube_white_90dp;
            case "RX":
                return R.drawable.ic_radio_white_90dp;
            case "HOS":
                return R.drawable.ic_hospital_building_white_90dp;
            case "URG":
                return R.drawable.ic_emergency;
            case "TAO":
                return R.drawable.ic_heart_pulse_white_90dp;
            case "SCM":
                return R.drawable.ic_ribbon_white_90dp;
            default:
                return R.drawable.ic_folder_open_outline_white_90dp;
        }
    }

    /**
     * Views are found once per inflated card. mTexto and mEstado are only ever hidden by this
     * adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final CardView mCard;
        final ImageView mIconoInforme;
        final TextView mDescripcion;
        final TextView mFecha;
        final TextView mTexto;
        final TextView mEstado;
        final ImageView mIconoDobleCheck;
        final View mSelectedOverlay;

        ViewHolder(View itemView) {
            super(itemView);
            mCard = itemView.findViewById(R.id.card);
            mIconoInforme = itemView.findViewById(R.id.cardImageView);
            mDescripcion = itemView.findViewById(R.id.cardTextView1);
            mFecha = itemView.findViewById(R.id.cardTextView2);
            mTexto = itemView.findViewById(R.id.cardTextView3);
            mEstado = itemView.findViewById(R.id.cardTextView4);
            mIconoDobleCheck = itemView.findViewById(R.id.doubleCheck);
            mSelectedOverlay = itemView.findViewById(R.id.selected_overlay);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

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
