/*
 * Binds specialist-care appointments to cards. Each card shows the date or a mailbox label, the
 * specialty, the centre, a status tag, a past-date marker and a selection overlay, and video
 * consultations also get a join button that opens the appointment's link through an ACTION_VIEW
 * intent. Row taps and long taps go to the listener with the layout position, and selection state
 * comes from the SingleSelectionAdapter base through isSelected. The constructor's list is used
 * directly, so setCitas clears and refills that same list object and updateItem changes beans
 * inside it. updateItem finds its row with getItemPosition and then rebinds only that row.
 */
package es.elbelix.android.adapter;

import static android.text.format.DateUtils.MINUTE_IN_MILLIS;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.android.util.RecyclerItemClickListener;
import com.privitor.android.util.SingleSelectionAdapter;
import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.CitaEspBean;

import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class CitaAEAdapter extends SingleSelectionAdapter<CitaAEAdapter.ViewHolder> {

    private final RecyclerItemClickListener mListener;

    private final List<CitaEspBean> mCitas;


    /**
     * Besides taps, the holder forwards long clicks. The listener's boolean result tells Android
     * whether the long press was consumed.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        final CardView mCard;
        final ImageView mFotoTipoCita;
        final TextView mFacultativoCita;
        final TextView mCentroCita;
        final TextView mFechaCita;
        final TextView mEstadoCita;
        final ImageView mDoubleCheck;
        final View mSelectedOverlay;
        final Button mButton, mButtonDisabled;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mCard = itemView.findViewById(R.id.card);
            mFotoTipoCita = itemView.findViewById(R.id.cardImageView);
            mFacultativoCita = itemView.findViewById(R.id.cardTextView2);
            mCentroCita = itemView.findViewById(R.id.cardTextView3);
            mFechaCita = itemView.findViewById(R.id.cardTextView1);
            mEstadoCita = itemView.findViewById(R.id.cardTextView4);
            mDoubleCheck = itemView.findViewById(R.id.doubleCheck);
            mSelectedOverlay = itemView.findViewById(R.id.selected_overlay);
            mButton = itemView.findViewById(R.id.buttonVC);
            mButtonDisabled = itemView.findViewById(R.id.buttonVCDisabled);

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


    public CitaAEAdapter(final List<CitaEspBean> citas, final RecyclerItemClickListener listener) {
        super();

        mCitas = citas;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.cardview_list_item,
                viewGroup,
                false
        );
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        final Context context = viewHolder.mFotoTipoCita.getContext();

        final CitaEspBean cita = mCitas.get(position);


        // A video consultation is detected either by its service code or by its service name, both
        // compared case-insensitively.
        final boolean esCitaVideoconsulta = (cita.getCodPrestacion()!=null && cita.getCodPrestacion().equalsIgnoreCase("Z014924") ||
                cita.getPrestacion().equalsIgnoreCase("VIDEOCONSULTA"));
        // A null date marks an appointment still waiting for a slot. The card then shows the
        // mailbox label and a question icon instead of a date.
        final boolean pendienteFecha = (cita.getFechaCita() == null);

        final DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", ConstantesInternas.DEFAULT_LOCALE);
        formatter.setTimeZone(ConstantesInternas.DEFAULT_TIMEZONE);

        viewHolder.mFacultativoCita.setText(cita.getEspecialidad()); //Mostrar la especialidad
        viewHolder.mCentroCita.setText(cita.getCentro()); //Mostrar el centro


        // For dated appointments the icon reflects their state: a history icon once past, a phone
        // icon for telephone appointments and a building icon otherwise. A video consultation
        // overrides any of these further down.
        if (!pendienteFecha) {
            viewHolder.mFechaCita.setText(formatter.format(cita.getFechaCita()));
            if (cita.isPasada()) {
                viewHolder.mFotoTipoCita.setImageResource(R.drawable.ic_history_white_90dp);
            } else {
                if (cita.isCitaTel()) {
                    viewHolder.mFotoTipoCita.setImageResource(R.drawable.ic_phone_incoming_90dp);
                } else {
                    viewHolder.mFotoTipoCita.setImageResource(R.drawable.ic_hospital_building_white_90dp);
                }
            }
        } else {
            viewHolder.mFechaCita.setText(R.string.etiqueta_cita_buzón);
            viewHolder.mFotoTipoCita.setImageResource(R.drawable.ic_calendar_question_white_90dp);
        }


        //Estado de la cita
        //"M" -> Modificada
        //"A" -> Anulada
        viewHolder.mEstadoCita.setVisibility(View.GONE);
        // Both status views are hidden first because recycled holders keep the previous row's
        // visibility. Each branch below turns on only what it needs.
        viewHolder.mDoubleCheck.setVisibility(View.GONE);


        final boolean esCitaPasada = cita.isPasada();
        final boolean mostrarMarcaCitaModificada;
        String caducidadCita = "", textoEstado = "";
        // Past appointments show a relative time span with minute resolution and the double check,
        // and never a status tag.
        if (esCitaPasada) {
            caducidadCita = Utils.getRelativeTimeSpanString(cita.getFechaCita(), MINUTE_IN_MILLIS);
            viewHolder.mEstadoCita.setVisibility(View.VISIBLE);
            viewHolder.mDoubleCheck.setVisibility(View.VISIBLE);
            viewHolder.mEstadoCita.setText(caducidadCita);
            mostrarMarcaCitaModificada = false;
        } else {
            final String estado = cita.getEstado();
            boolean citaModificada = ((estado != null) && estado.equalsIgnoreCase("M"));
            boolean citaAnulada = ((estado != null) && estado.equalsIgnoreCase("A"));
            // Status "C" counts as mailbox only while there is no date, so a dated "C" appointment
            // shows no tag.
            boolean citaBuzon = ((estado != null) && estado.equalsIgnoreCase("C") && pendienteFecha);
            boolean citaModificadaTel = ((estado != null) && estado.equalsIgnoreCase("W"));

            // "W" uses the w label and every other status uses the m label; cancelled or mailbox
            // rows override this with the a label below. For example, estado "A" gives the a text,
            // a visible tag and mostrarMarcaCitaModificada true. A null estado leaves all flags
            // false, so the m text is set but the tag stays hidden.
            int resIdEstado;
            if (citaModificadaTel) {
                resIdEstado = R.string.etiqueta_estado_cita_w;
            } else {
                resIdEstado = R.string.etiqueta_estado_cita_m;
            }

            mostrarMarcaCitaModificada = (citaModificada || citaAnulada || citaModificadaTel);

            textoEstado = viewHolder.mEstadoCita.getContext().getString((citaAnulada || citaBuzon) ? R.string.etiqueta_estado_cita_a : resIdEstado);
            viewHolder.mEstadoCita.setText(textoEstado);
            viewHolder.mEstadoCita.setVisibility((citaModificada || citaAnulada || citaModificadaTel || citaBuzon) ? View.VISIBLE : View.GONE);
        }

        // INVISIBLE, unlike GONE, still reserves the overlay's space when the row is not selected.
        viewHolder.mSelectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);

        // Recycled holders keep the previous item's call buttons: only a video consultation shows one.
        viewHolder.mButton.setVisibility(View.GONE);
        viewHolder.mButtonDisabled.setVisibility(View.GONE);
        if (esCitaVideoconsulta || cita.getPrestacion().equalsIgnoreCase("VIDEOCONSULTA")) {
            viewHolder.mFotoTipoCita.setImageResource(R.drawable.ic_videoconsulta);
            // isAvailable decides between the active button and the disabled one, so a video
            // consultation always shows exactly one of them.
            if (cita.isAvailable()) {
                viewHolder.mButton.setVisibility(View.VISIBLE);
                viewHolder.mButtonDisabled.setVisibility(View.GONE);
            } else {
                viewHolder.mButton.setVisibility(View.GONE);
                viewHolder.mButtonDisabled.setVisibility(View.VISIBLE);
            }
        }

        // The handler is replaced on every bind. It reads getvCLink from this bind's bean at tap
        // time, and Android chooses the app that opens the parsed URI.
        viewHolder.mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent iVC = new Intent(Intent.ACTION_VIEW, Uri.parse(cita.getvCLink()));
                // Lanza el navegador indicado en la URI
                view.getContext().startActivity(iVC);
            }
        });



        //Texto detallado para accesibilidad
        if (Utils.isAccessibilityEnabled(context)) {
            // The spoken description is built only when accessibility is on. It chooses mailbox,
            // past, modified or plain wording, reuses the texts already placed in the views and is
            // lowercased before being set.
            final String descripcionCita;

            if (pendienteFecha) {
                descripcionCita = context.getString(R.string.accesibilidad_card_cita_ae_buzon,
                        cita.getEspecialidad(),
                        viewHolder.mFechaCita.getText(),
                        viewHolder.mCentroCita.getText());
            } else {
                if (cita.isPasada()) {
                    descripcionCita = context.getString(R.string.accesibilidad_card_cita_ae_pasada,
                            cita.getEspecialidad(),
                            caducidadCita,
                            viewHolder.mFechaCita.getText(),
                            viewHolder.mCentroCita.getText());
                } else if (mostrarMarcaCitaModificada) {
                    descripcionCita = context.getString(R.string.accesibilidad_card_cita_ae_modificada,
                            cita.getEspecialidad(),
                            textoEstado,
                            viewHolder.mFechaCita.getText(),
                            viewHolder.mCentroCita.getText());
                } else {
                    descripcionCita = context.getString(R.string.accesibilidad_card_cita_ae,
                            cita.getEspecialidad(),
                            viewHolder.mFechaCita.getText(),
                            viewHolder.mCentroCita.getText());
                }
            }

            viewHolder.mCard.setContentDescription(descripcionCita.toLowerCase());
        }
    }

    @Override
    public int getItemCount() {
        return mCitas.size();
    }

    public CitaEspBean getItem(final int position) {
        return mCitas.get(position);
    }

    public void updateItem(final String idCita, final String estado) {

        // Null, empty or unknown ids (position -1) change nothing. Otherwise the bean takes the
        // new estado and is marked as not modifiable by phone, and notifyItemChanged rebinds just
        // that row so the new status tag shows.
        if ((idCita != null) && !idCita.equals("")) {
            final int position = getItemPosition(idCita);

            if (position >= 0) {
                final CitaEspBean cita = mCitas.get(position);
                cita.setEstado(estado);
                cita.setModificableTel(false);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * The result holds citas, then the non-modifiable ones, then the additional ones, skipping any
     * null list. Because mCitas is the constructor's list, the caller's list is emptied and
     * refilled here. A full notifyDataSetChanged follows since every position may change.
     */
    public void setCitas(final List<CitaEspBean> citas, final List<CitaEspBean> citasNoModificables, final List<CitaEspBean> citasAdicionales) {
        mCitas.clear();
        if (citas != null) {
            mCitas.addAll(citas);
        }
        if (citasNoModificables != null) {
            mCitas.addAll(citasNoModificables);
        }
        if (citasAdicionales != null) {
            mCitas.addAll(citasAdicionales);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first match, or -1. Dated appointments match on idCita and undated
     * ones on numPeticion. For example, an undated row whose numPeticion equals the given string
     * is found even when its idCita differs.
     */
    public int getItemPosition(final String idCita) {

        int i = 0;
        for (final CitaEspBean cita : mCitas) {
            if ((cita.getFechaCita() != null) && cita.getIdCita().equals(idCita)) { //Cita con fecha
                return i;
            } else if ((cita.getFechaCita() == null) && cita.getNumPeticion().equals(idCita)) { //Cita sin fecha (buzón)
                return i;
            }
            i++;
        }

        return -1;
    }

}
