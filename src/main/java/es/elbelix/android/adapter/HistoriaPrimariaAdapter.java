/*
 * Lists primary-care clinical history events as cards, choosing the icon and two lines of text
 * from each event's type code. onBindViewHolder gets what to show from getIconResource, getText1
 * and getText2, renders both lines as HTML, and builds an accessibility description from the same
 * strings. setEventos refills the constructor's list in place and redraws all rows. Taps and long
 * presses go, with the layout position, to the shared RecyclerItemClickListener.
 */
package es.elbelix.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.android.util.RecyclerItemClickListener;
import com.privitor.citaprevia.restws.client.beans.EventoHCBean;

import es.elbelix.android.R;

import java.util.List;

public class HistoriaPrimariaAdapter extends RecyclerView.Adapter<HistoriaPrimariaAdapter.ViewHolder> {

    /**
     * Same list object the caller passed in, not a copy; setEventos mutates it, so the caller sees
     * the change.
     */
    private final List<EventoHCBean> mListaEventos;
    private final RecyclerItemClickListener mListener;

    public HistoriaPrimariaAdapter(List<EventoHCBean> listaEventos, RecyclerItemClickListener listener) {
        mListaEventos = listaEventos;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The fourth text view and the check icon are never used for events. They are hidden on every
     * bind because holders from the shared layout are recycled between adapters' rows.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EventoHCBean evento = mListaEventos.get(position);

        String descripcion = evento.getDescripcion();
        String texto1 = getText1(holder.mTexto1.getContext(), evento);
        String texto2 = getText2(holder.mTexto2.getContext(), evento);
        // The description joins the unparsed strings, while the visible lines go through
        // HtmlCompat, so any markup in them is only interpreted on screen.
        String contentDescription = descripcion + "\n" + texto1 + "\n" + texto2;

        holder.mIconoInforme.setImageResource(getIconResource(evento.getTipoEvento()));
        holder.mDescripcion.setText(descripcion);
        // Flag 0 equals FROM_HTML_MODE_LEGACY, so both lines are parsed the same way.
        holder.mTexto1.setText(HtmlCompat.fromHtml(texto1, 0));
        holder.mTexto2.setText(HtmlCompat.fromHtml(texto2, HtmlCompat.FROM_HTML_MODE_LEGACY));
        holder.mCard.setContentDescription(contentDescription.toLowerCase());
        // Only closed diagnoses (EV_DIAG_CER) produce a non-empty second line, so every other type
        // hides it.
        holder.mTexto2.setVisibility(TextUtils.isEmpty(texto2) ? View.GONE : View.VISIBLE);

        holder.mEstado.setVisibility(View.GONE);
        holder.mIconoDobleCheck.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mListaEventos.size();
    }

    public EventoHCBean getItem(int position) {
        return mListaEventos.get(position);
    }

    public void setEventos(List<EventoHCBean> listaEventos) {
        mListaEventos.clear();
        if (listaEventos != null) {
            mListaEventos.addAll(listaEventos);
        }
        notifyDataSetChanged();
    }

    /**
     * tipoEvento must not be null, because a switch on a null String throws NullPointerException.
     * Unknown codes fall back to the needle icon.
     */
    private int getIconResource(String tipoEvento) {
        switch (tipoEvento) {
            case "EV_DIAG_ABI":
                return R.drawable.ic_clipboard_pulse_outline_white_90dp;
            case "EV_DIAG_CER":
                return R.drawable.ic_clipboard_check_outline_white_90dp;
            case "EV_ALERG":
                return R.drawable.ic_clipboard_alert_outline_white_90dp;
            default:
                return R.drawable.ic_needle_white_90dp;
        }
    }

    /**
     * Example: EV_DIAG_CER gives the etiqueta_fecha_inicio label formatted with the start date.
     * EV_ALERG gives the status label. EV_DIAG_ABI, or any other code, gives the bare start date.
     */
    private String getText1(Context context, EventoHCBean evento) {
        switch (evento.getTipoEvento()) {
            case "EV_DIAG_CER":
                return context.getString(R.string.etiqueta_fecha_inicio, evento.getFechaInicio());
            case "EV_ALERG":
                return context.getString(R.string.etiqueta_estado, evento.getEstado());
            default:
                return evento.getFechaInicio();
        }
    }

    /**
     * Returns the discharge-date label only for EV_DIAG_CER. The empty string returned for every
     * other type is what makes onBindViewHolder hide mTexto2.
     */
    private String getText2(Context context, EventoHCBean evento) {
        return evento.getTipoEvento().equals("EV_DIAG_CER") ? context.getString(R.string.etiqueta_fecha_alta, evento.getFechaAlta()) : "";
    }

    /**
     * In this adapter the first text view holds the description, and the second and third hold the
     * two event lines from getText1 and getText2.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final CardView mCard;
        final ImageView mIconoInforme;
        final TextView mDescripcion;
        final TextView mTexto1;
        final TextView mTexto2;
        final TextView mEstado;
        final ImageView mIconoDobleCheck;
        final View mSelectedOverlay;

        ViewHolder(View itemView) {
            super(itemView);
            mCard = itemView.findViewById(R.id.card);
            mIconoInforme = itemView.findViewById(R.id.cardImageView);
            mDescripcion = itemView.findViewById(R.id.cardTextView1);
            mTexto1 = itemView.findViewById(R.id.cardTextView2);
            mTexto2 = itemView.findViewById(R.id.cardTextView3);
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
