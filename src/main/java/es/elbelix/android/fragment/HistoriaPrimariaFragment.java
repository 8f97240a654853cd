/*
 * Lists clinical-history events of one type chosen by mTipoEvento. The host activity must
 * implement OnFragmentInteractionListener. A swipe refresh asks it for data, and it pushes results
 * back through actualizarHistoriaPrimaria or reports failure through mostrarError. The full list
 * is kept so actualizarTipoEvento can switch type without reloading. An empty result fades in a
 * type-specific image and message in place of the list. The views are bound in onViewCreated, so
 * the public update methods must run after it.
 */
package es.elbelix.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privitor.android.util.RecyclerItemClickListener;
import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.EventoHCBean;

import es.elbelix.android.R;
import es.elbelix.android.adapter.HistoriaPrimariaAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoriaPrimariaFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerItemClickListener {

	/**
	 * Duration used for every fade between the empty view and the list.
	 */
	private static final long FADE_DURATION_MS = 400;

	private SwipeRefreshLayout mSwipeLayout;
	private View mEmptyView;
	private TextView mEmptyViewText;
	private ImageView mEmptyViewImage;
	private RecyclerView mRecyclerView;
	private HistoriaPrimariaAdapter mAdapter;

	/**
	 * The current filter. It also selects the empty-view image and message.
	 */
	private String mTipoEvento = "EV_DIAG_ABI";
	/**
	 * The last full event list from the host. Each type change filters it again.
	 */
	private List<EventoHCBean> mEventos = new ArrayList<>();
	private OnFragmentInteractionListener mListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_historia_primaria, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mSwipeLayout = view.findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(R.color.my_primary, R.color.my_primary_light, R.color.my_primary_dark);

		// The adapter starts empty and receives data only through fillAdapter.
		mAdapter = new HistoriaPrimariaAdapter(new ArrayList<>(), this);
		mRecyclerView = view.findViewById(R.id.recycler_view);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setAdapter(mAdapter);

		// vista mostrada cuando no hay datos
		mEmptyView = view.findViewById(R.id.empty_view);
		mEmptyViewText = view.findViewById(R.id.empty_view_text);
		mEmptyViewImage = view.findViewById(R.id.empty_view_image);
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// Failing at attach exposes a host that lacks the listener right away, instead of on the
		// first refresh.
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the detached activity is not held. onRefresh checks for null before calling
		// it.
		mListener = null;
	}

	@Override
	public void onRefresh() {
		// The spinner is hidden at once, and swiping stays disabled until actualizarTipoEvento
		// or mostrarError runs. This blocks overlapping refresh requests.
		mSwipeLayout.setEnabled(false);
		mSwipeLayout.setRefreshing(false);
		if (mListener != null) {
			mListener.onFragmentInteraction();
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// not implemented
	}

	@Override
	public boolean onItemLongClick(View view, int position) {
		// not implemented
		return false;
	}

	public void actualizarHistoriaPrimaria(List<EventoHCBean> eventos) {
		// Replaces the stored list and reapplies the current type filter.
		mEventos = eventos;
		actualizarTipoEvento(mTipoEvento);
	}

	public void actualizarTipoEvento(String tipoEvento) {
		mTipoEvento = tipoEvento;
		List<EventoHCBean> elementos = filtrarEventos();
		fillAdapter(elementos);
		// Re-enables the swipe that onRefresh disabled.
		mSwipeLayout.setEnabled(true);
	}

	public void mostrarError() {
		// A failed refresh replaces the content only when nothing is shown, so events already
		// listed stay visible.
		if (mAdapter.getItemCount() == 0) {
			showEmptyView(R.drawable.ic_warning, R.string.mensaje_error_historia_primaria_refresco);
		}
		mSwipeLayout.setEnabled(true);
	}

	private List<EventoHCBean> filtrarEventos() {
		List<EventoHCBean> eventos = new ArrayList<>();
		for (EventoHCBean eventoSalud : mEventos) {
			// Calling equals on mTipoEvento means events with a null type never match, but
			// mTipoEvento itself must not be null.
			if (mTipoEvento.equals(eventoSalud.getTipoEvento())) {
				eventos.add(eventoSalud);
			}
		}
		return eventos;
	}

	private void fillAdapter(List<EventoHCBean> eventos) {
		boolean empty = eventos == null || eventos.isEmpty();
		if (empty) {
			showEmptyView(getEmptyImageResource(), getEmptyTextResource());
		} else {
			showRecyclerView();
		}
		// The adapter gets the list even when it is empty, so old rows are cleared.
		mAdapter.setEventos(eventos);
	}

	private void showEmptyView(@DrawableRes final int resource, @StringRes final int message) {
		mEmptyViewText.setText(message);
		mEmptyViewImage.setImageResource(resource);

		// The view is hidden first so the fade to VISIBLE starts from a hidden state even if the
		// empty view was already showing.
		mEmptyView.setVisibility(View.GONE);
		Utils.toggleViewWithFade(mEmptyView, View.VISIBLE, FADE_DURATION_MS);
		Utils.toggleViewWithFade(mRecyclerView, View.GONE, FADE_DURATION_MS);
	}

	private void showRecyclerView() {
		mRecyclerView.setVisibility(View.GONE);
		Utils.toggleViewWithFade(mRecyclerView, View.VISIBLE, FADE_DURATION_MS);
		Utils.toggleViewWithFade(mEmptyView, View.GONE, FADE_DURATION_MS);
	}

	@DrawableRes
	private int getEmptyImageResource() {
		// Any type other than the three listed codes falls through to the needle image.
		switch (mTipoEvento) {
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

	@StringRes
	private int getEmptyTextResource() {
		// The cases must match getEmptyImageResource so that image and message describe the same
		// type.
		switch (mTipoEvento) {
			case "EV_DIAG_ABI":
				return R.string.mensaje_no_diagnosticos_abiertos;
			case "EV_DIAG_CER":
				return R.string.mensaje_no_diagnosticos_cerrados;
			case "EV_ALERG":
				return R.string.mensaje_no_alergias;
			default:
				return R.string.mensaje_no_vacunas;
		}
	}

	/**
	 * The host implements this and is called on each swipe refresh to load new events.
	 */
	public interface OnFragmentInteractionListener {
		void onFragmentInteraction();
	}
}
