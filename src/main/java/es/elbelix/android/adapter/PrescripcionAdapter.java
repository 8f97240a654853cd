/*
 * Binds a list of prescription beans to card views in a RecyclerView and forwards taps and long
 * presses on a card to a RecyclerItemClickListener along with the card's position. Each bind fills
 * the type icon, the nomenclator text and a start/end date line, then checks chronic prescriptions
 * for an end date that falls within the next seven days. When one does, a relative-time expiry
 * notice is shown. The backing list is shared with the caller and refilled in place by
 * setPrescripciones, which then refreshes the whole list.
 */
package es.elbelix.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.android.util.RecyclerItemClickListener;
import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.PrescripcionBean;

import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.R;
import es.elbelix.android.model.DetallePrescripcion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class PrescripcionAdapter extends RecyclerView.Adapter<PrescripcionAdapter.ViewHolder> {

    /**
     * setPrescripciones clears and refills this same list object, so the list given to the
     * constructor must support clear and addAll, and the caller's reference sees those changes.
     */
    private final List<PrescripcionBean> mPrescripciones;
    private final RecyclerItemClickListener mListener;

    public PrescripcionAdapter(List<PrescripcionBean> list, RecyclerItemClickListener listener){
        mPrescripciones = list;
        mListener = listener;
    }

    @Override
    public PrescripcionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout parameters, with attachToRoot false, because
        // RecyclerView attaches the item view itself.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_list_item, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The context comes from a view inside the holder and is only used to resolve string
        // resources below.
        final Context mContext = holder.mFotoTipoPrescripcion.getContext();
        PrescripcionBean prescripcion = mPrescripciones.get(position);

        // Lowercased at the card, this gives accessibility services a two-line description of name
        // and type.
        String mCardDescription = prescripcion.getNomenclator() + "\n" + prescripcion.getTipoPrescripcion();

        holder.mFotoTipoPrescripcion.setImageResource(DetallePrescripcion.getFotoTipoPrescripcion(prescripcion));
        holder.mNomenclator.setText(prescripcion.getNomenclator());
        holder.mFecha.setText(mContext.getString(R.string.etiqueta_fechas_prescripcion,
                prescripcion.getFechaInicio(), prescripcion.getFechaFin()));
        holder.mCard.setContentDescription(mCardDescription.toLowerCase());
        // Stays false unless the expiry check succeeds, so a parse failure or a non-chronic
        // prescription hides the notice.
        boolean expired = false;

        // Solo en las prescripciones crónicas se avisa de la caducidad próxima.
        if (prescripcion.isCronica() && !TextUtils.isEmpty(prescripcion.getFechaFin())) {
            Calendar today = Calendar.getInstance(ConstantesInternas.DEFAULT_TIMEZONE);
            Utils.clearCalendarTime(today);
            // Today's calendar, normalised by clearCalendarTime and then moved seven days ahead,
            // is the cut-off for the warning.
            today.add(Calendar.DATE, 7);

            try {
                // Parseamos la fecha de caducidad para saber si cae dentro de los siguientes 7 dias.
                Calendar expirationDate = Calendar.getInstance(ConstantesInternas.DEFAULT_TIMEZONE);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", ConstantesInternas.DEFAULT_LOCALE);
                // The end date must be in day/month/year form; any other text throws
                // ParseException and skips the notice.
                expirationDate.setTime(sdf.parse(prescripcion.getFechaFin()));
                Utils.clearCalendarTime(expirationDate);

                // For example, with today at 10/03 the cut-off is 17/03, so an end date of 15/03
                // shows the notice and 20/03 does not; dates already in the past also pass this
                // test.
                if (today.compareTo(expirationDate) >= 0) {
                    // Texto relativo con la fecha de caducidad.
                    String expirationDateStr = Utils.getRelativeTimeSpanString(expirationDate.getTime(),
                            DateUtils.DAY_IN_MILLIS).toLowerCase();
                    holder.mCaducidadProxima.setText(mContext.getString(R.string.etiqueta_caducidad_prescripcion,
                            expirationDateStr));
                    expired = true;
                }
            } catch (ParseException e) {
                // Only a warning is logged; expired remains false and the notice is hidden below.
                Log.w("ElbeLix",
                        "Error al parsear la fecha de finalizaci\u00f3n de la prescripci\u00f3n cr\u00f3nica");
            }
        }
        // Visibility is set on every bind because holders are recycled and may still show text
        // from an earlier item.
        holder.mCaducidadProxima.setVisibility(expired? View.VISIBLE : View.GONE);

        // De momento no se usa este texto en las tarjetas.
        holder.mTipoPrescripcion.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return mPrescripciones.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public PrescripcionBean getItem(int position){
        return mPrescripciones.get(position);
    }

    /**
     * A null argument leaves the adapter empty rather than failing.
     */
    public void setPrescripciones(List<PrescripcionBean> prescripciones){
        mPrescripciones.clear();
        if (prescripciones != null) {
            mPrescripciones.addAll(prescripciones);
        }
        // Whole-list refresh, since the old and new contents are not compared.
        notifyDataSetChanged();
    }

    /**
     * Inner (non-static) class so the click handlers can reach the adapter's listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        final CardView mCard;
        final ImageView mFotoTipoPrescripcion;
        final TextView mNomenclator;
        final TextView mFecha;
        final TextView mTipoPrescripcion;
        final TextView mCaducidadProxima;
        final ImageView mWarning;
        final View mSelectedOverlay;

        public ViewHolder(View itemView) {
            super(itemView);
            mCard = itemView.findViewById(R.id.card);
            mFotoTipoPrescripcion = itemView.findViewById(R.id.cardImageView);
            mNomenclator = itemView.findViewById(R.id.cardTextView1);
            mFecha = itemView.findViewById(R.id.cardTextView3);
            mTipoPrescripcion = itemView.findViewById(R.id.cardTextView2);
            mCaducidadProxima = itemView.findViewById(R.id.cardTextView4);
            mWarning = itemView.findViewById(R.id.doubleCheck);
            mSelectedOverlay = itemView.findViewById(R.id.selected_overlay);
            // The whole card is the click target; both handlers report getLayoutPosition, the
            // position as currently laid out.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) { mListener.onItemClick(view, getLayoutPosition()); }

        @Override
        public boolean onLongClick(View view) { return mListener.onItemLongClick(view, getLayoutPosition()); }
    }
}
