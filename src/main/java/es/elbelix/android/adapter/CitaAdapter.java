/*
 * Binds primary-care appointments to cards. Each card shows the doctor's name, the formatted date,
 * a centre line worded by appointment type, an icon, a past marker with a relative time and the
 * selection overlay, and video appointments also get an enabled or disabled call button. Unlike
 * CitaAEAdapter, this adapter owns its list: the constructor and setCitas copy the given lists
 * into mCitas, so later changes to the caller's lists show up only after setCitas runs again.
 * removeItem locates a row with getItemPosition and removes it with a single-row notification.
 * Taps and long taps are forwarded to the listener with the layout position.
 */
package es.elbelix.android.adapter;

import static android.text.format.DateUtils.MINUTE_IN_MILLIS;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.android.util.RecyclerItemClickListener;
import com.privitor.android.util.SingleSelectionAdapter;
import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.CitaBean;
import com.privitor.citaprevia.restws.client.beans.ProfesionalBean;

import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.R;
import es.elbelix.android.model.Profesional;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CitaAdapter extends SingleSelectionAdapter<CitaAdapter.ViewHolder> {

    private final RecyclerItemClickListener mListener;

    /**
     * This list is filled only through setCitas and is never the caller's list, so clearing it
     * leaves the caller's lists intact.
     */
    private final List<CitaBean> mCitas = new ArrayList<>();
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        final CardView mCard;
        final ImageView mFotoTipoCita;
        final ImageView mDoubleCheck;
        final TextView mFacultativoCita;
        final TextView mCentroCita;
        final TextView mFechaCita;
        final TextView mCaducidadCita;
        final View mSelectedOverlay;
        final Button mButton, mButtonDisabled;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mCard = itemView.findViewById(R.id.card);
            mFotoTipoCita = itemView.findViewById(R.id.cardImageView);
            mDoubleCheck = itemView.findViewById(R.id.doubleCheck);
            mFacultativoCita = itemView.findViewById(R.id.cardTextView2);
            mCentroCita = itemView.findViewById(R.id.cardTextView3);
            mFechaCita = itemView.findViewById(R.id.cardTextView1);
            mCaducidadCita = itemView.findViewById(R.id.cardTextView4);
            mSelectedOverlay = itemView.findViewById(R.id.selected_overlay);
            mButton = itemView.findViewById(R.id.buttonVC);
            mButtonDisabled = itemView.findViewById(R.id.buttonVCDisabled);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void onClick(final View v) {
            mListener.onItemClick(v, getLayoutPosition());
        }

        @Override
        public boolean onLongClick(final View v) {
            return mListener.onItemLongClick(v, getLayoutPosition());
        }
    }

    public CitaAdapter(@NonNull List<CitaBean> citas, @Nullable List<CitaBean> citasCMA, RecyclerItemClickListener listener) {
        super();

        setCitas(citas, citasCMA);

        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.cardview_list_item,
                parent,
                false
        );
        return new ViewHolder(view);
    }

    @Override
    @SuppressWarnings("SpellCheckingInspection")
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Context context = holder.mFotoTipoCita.getContext();
        final CitaBean cita = mCitas.get(position);

        final DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", ConstantesInternas.DEFAULT_LOCALE);
        formatter.setTimeZone(ConstantesInternas.DEFAULT_TIMEZONE);

        final ProfesionalBean profesionalBean = cita.getProfesional();
        // A Profesional model is built from the bean's fields. Its getRecurso(true) supplies the
        // icon resource, and its getEspecialidad feeds the spoken description.
        final Profesional profesional = new Profesional(profesionalBean.getNombre(),
                profesionalBean.getNombreEspecialidad(),profesionalBean.getAgenda(),
                profesionalBean.getActo(),profesionalBean.getIapp());
        holder.mFacultativoCita.setText(cita.getProfesional().getNombre());
        // Fecha de la cita
        holder.mFechaCita.setText(formatter.format(cita.getFecha()));

        // This is the default icon; telephone and video appointments replace it below.
        holder.mFotoTipoCita.setImageResource(profesional.getRecurso(true));

        // Recycled holders keep the previous item's call buttons: only a video appointment shows one.
        holder.mButton.setVisibility(View.GONE);
        holder.mButtonDisabled.setVisibility(View.GONE);
        // The type comes from getIdActo, compared case-insensitively. "demnp", "cita_tel_ped" and
        // "cita_tel_mf" are telephone appointments with the call icon, and "videm" is a video
        // appointment. Any other act gets the "CITA PRESENCIAL - " prefix before the centre name.
        if (cita.getIdActo().equalsIgnoreCase("demnp") || cita.getIdActo().equalsIgnoreCase("cita_tel_ped") ||
                cita.getIdActo().equalsIgnoreCase("cita_tel_mf")){
            // Cita telefónica: se muestra el centro
            holder.mCentroCita.setText(cita.getProfesional().getCentro().getNombre());
            holder.mFotoTipoCita.setImageResource(R.drawable.ic_call);
        } else {

            if(cita.getIdActo().equalsIgnoreCase("videm")) {
                holder.mCentroCita.setText(cita.getProfesional().getCentro().getNombre());
                holder.mFotoTipoCita.setImageResource(R.drawable.ic_mio);
                // getIsAvailable picks the active or the disabled button, so a video appointment
                // always shows exactly one of them.
                if (cita.getIsAvailable()) {
                    holder.mButton.setVisibility(View.VISIBLE);
                    holder.mButtonDisabled.setVisibility(View.GONE);
                } else {
                    holder.mButton.setVisibility(View.GONE);
                    holder.mButtonDisabled.setVisibility(View.VISIBLE);
                }
            } else {
                holder.mCentroCita.setText("CITA PRESENCIAL" + " - " + cita.getProfesional().getCentro().getNombre());
            }

        }

        final boolean mostrarMarcaCaducidad = cita.isPasada();

        holder.mCaducidadCita.setVisibility(mostrarMarcaCaducidad ? View.VISIBLE : View.GONE);
        // The double check copies the expiry label's visibility, so the two appear together and
        // only for past appointments.
        holder.mDoubleCheck.setVisibility(holder.mCaducidadCita.getVisibility());
        String caducidadCita = "";
        // The relative span has minute resolution. caducidadCita stays empty for future
        // appointments and is used only in the past-appointment description.
        if (cita.isPasada()) {
            caducidadCita = Utils.getRelativeTimeSpanString(cita.getFecha(), MINUTE_IN_MILLIS);
            holder.mCaducidadCita.setText(caducidadCita);
        }
        holder.mSelectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);

        //Texto detallado para accesibilidad
        if (Utils.isAccessibilityEnabled(context)) {
            final String contentDescription;

            // For "Programada" in any letter case the preposition is left empty. Any other or
            // empty specialty gets the accesibilidad_label_prep_de string before it.
            final boolean isProgramada = !TextUtils.isEmpty(profesional.getEspecialidad()) &&
                    profesional.getEspecialidad().equalsIgnoreCase("Programada");

            final CharSequence preposicion = isProgramada ?
                    "" :
                    context.getString(R.string.accesibilidad_label_prep_de);

            if (cita.isPasada()) {
                contentDescription = context.getString(R.string.accesibilidad_card_cita_ap_pasada,
                        preposicion,
                        profesional.getEspecialidad(),
                        caducidadCita,
                        holder.mFechaCita.getText(),
                        holder.mFacultativoCita.getText(),
                        holder.mCentroCita.getText());
            } else {
                contentDescription = context.getString(R.string.accesibilidad_card_cita_ap,
                        preposicion,
                        profesional.getEspecialidad(),
                        holder.mFechaCita.getText(),
                        holder.mFacultativoCita.getText(),
                        holder.mCentroCita.getText());
            }

            // The description reuses the texts already placed in the views, so it matches what is
            // shown, and it is lowercased before being set.
            holder.mCard.setContentDescription(contentDescription.toLowerCase());
        }

    }

    @Override
    public int getItemCount() {
        return mCitas.size();
    }

    public CitaBean getItem(final int position) {
        return mCitas.get(position);
    }

    /**
     * Null, empty or unknown ids do nothing. Otherwise the row is removed from mCitas, and
     * notifyItemRemoved shifts the rows below it up.
     */
    public void removeItem(final String idCita) {

        if ((idCita != null) && !idCita.equals("")) {
            final int position = getItemPosition(idCita);

            if (position >= 0) {
                mCitas.remove(position);
                notifyItemRemoved(position);
            }
        }
    }


    /**
     * The result holds regular appointments first and CMA ones after. A null list adds nothing, so
     * two nulls leave the adapter empty.
     */
    public void setCitas(@Nullable List<CitaBean> citas, @Nullable List<CitaBean> citasCMA) {
        mCitas.clear();
        if (citas != null) {
            mCitas.addAll(citas);
        }
        if (citasCMA != null) {
            mCitas.addAll(citasCMA);
        }
        notifyDataSetChanged();
    }

    /**
     * Linear search comparing idCita with equals. It returns the first index, or -1 when nothing
     * matches, including on an empty list.
     */
    public int getItemPosition(final String idCita) {

        int i = 0;
        for (final CitaBean cita: mCitas) {
            if (cita.getIdCita().equals(idCita)) {
                return i;
            }
            i++;
        }


        return -1;
    }

}
