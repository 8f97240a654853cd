/*
 * Shows the details of one prescription. newInstance stores a DetallePrescripcion in the fragment
 * arguments, onCreate reads it back, and once the activity exists cargarDatosPrescripcion fills
 * this fragment's layout and the host activity's header image and collapsing toolbar. Optional
 * fields appear only when they have content. Each dosage becomes an inflated row that expands and
 * collapses on tap, with a flipping arrow animation.
 */
package es.elbelix.android.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.TransitionManager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.privitor.android.util.Utils;

import es.elbelix.android.R;
import es.elbelix.android.model.DetallePrescripcion;

import java.util.List;

public class DetallePrescripcionFragment extends Fragment {

	public static final String ARG_PRESCRIPCION_SELECCIONADA = "prescripcion_seleccionada";

	private DetallePrescripcion prescripcion = null;

	/**
	 * The arguments Bundle survives fragment recreation, so the prescription is read back from it
	 * in onCreate rather than passed through a field. DetallePrescripcion must be Serializable for
	 * putSerializable.
	 */
	public static DetallePrescripcionFragment newInstance(DetallePrescripcion prescripcion) {
		Bundle arguments = new Bundle();
		arguments.putSerializable(ARG_PRESCRIPCION_SELECCIONADA, prescripcion);
		DetallePrescripcionFragment fragment = new DetallePrescripcionFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * The framework recreates fragments through this no-argument constructor, so data must go in
	 * through newInstance and not through constructor parameters.
	 */
	public DetallePrescripcionFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		// Without arguments, prescripcion stays null, and cargarDatosPrescripcion uses it without
		// a check, so the fragment must be built through newInstance.
		if (arguments != null) {
			prescripcion = (DetallePrescripcion) arguments.getSerializable(ARG_PRESCRIPCION_SELECCIONADA);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so getView() returns the inflated layout. The host activity
		// must hold views with ids header and collapsing_toolbar.
		cargarDatosPrescripcion(getView());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_detalle_prescripcion, container, false);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.detalle_cita, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_calendar:
				//TODO: Intent para añadir al calendario
				return true;
			case R.id.action_share:
				//TODO: Intent para compartir
				return true;
			case android.R.id.home:
				// Goes to the parent activity declared for the host activity instead of just
				// popping the back stack.
				NavUtils.navigateUpFromSameTask(getActivity());
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Header and toolbar come from the activity, and every other view comes from rootView. The
	 * getters for nomenclator, fecha-related fields and posologias are used without null checks,
	 * so they must return values.
	 */
	private void cargarDatosPrescripcion(View rootView) {
		ImageView header = getActivity().findViewById(R.id.header);
		CollapsingToolbarLayout collapsingToolbar = getActivity().findViewById(R.id.collapsing_toolbar);
		TextView medicamento = rootView.findViewById(R.id.medicamento);
		TextView activo = rootView.findViewById(R.id.desc);
		TextView fecha = rootView.findViewById(R.id.fecha);
		TextView tratamiento = rootView.findViewById(R.id.fechaTratamiento);
		TextView consejo = rootView.findViewById(R.id.consejo);

		FragmentActivity activity = getActivity();
		// Each icon is tinted with my_primary and placed at the start of its text, with no
		// drawables on the other sides.
		medicamento.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(activity, R.drawable.ic_pill_blue_big, R.color.my_primary), null, null, null);
		activo.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(activity, R.drawable.ic_notebook, R.color.my_primary), null, null, null);
		fecha.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(activity, R.drawable.ic_cal, R.color.my_primary), null, null, null);
		tratamiento.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(activity, R.drawable.ic_code_braces, R.color.my_primary), null, null, null);
		consejo.setCompoundDrawablesWithIntrinsicBounds(Utils.tintDrawable(activity, R.drawable.ic_message_bulleted, R.color.my_primary), null, null, null);

		header.setImageResource(prescripcion.getIcono());
		collapsingToolbar.setTitle(prescripcion.getTipoPrescripcion());
		medicamento.setText(prescripcion.getNomenclator().toUpperCase());
		fecha.setText(prescripcion.getFecha());
		// The same "desde/hasta" format string is reused below for each dosage row's date range.
		tratamiento.setText(getString(R.string.etiqueta_fechas_desde_hasta, prescripcion.getFechaInicio(), prescripcion.getFechaFin()));
		if (!TextUtils.isEmpty(prescripcion.getTratamientoLibre())) {
			activo.setVisibility(View.VISIBLE);
			activo.setText(prescripcion.getTratamientoLibre().toUpperCase());
		}
		if (!TextUtils.isEmpty(prescripcion.getConsejo())) {
			consejo.setVisibility(View.VISIBLE);
			consejo.setText(prescripcion.getConsejo().toUpperCase());
		}
		// Any non-empty value is inserted into the expiry label and shows the info view. Null or
		// empty leaves it untouched.
		String caducidad = prescripcion.cronicaProximaACaducar();
		if (!TextUtils.isEmpty(caducidad)) {
			TextView info = rootView.findViewById(R.id.info);
			info.setText(getString(R.string.etiqueta_caducidad_prescripcion, caducidad));
			info.setVisibility(View.VISIBLE);
		}
		if (!prescripcion.getPosologias().isEmpty()) {
			final LinearLayout posologias = rootView.findViewById(R.id.posologias);
			posologias.setVisibility(View.VISIBLE);
			// One inflater serves every dosage row in the loop below.
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (DetallePrescripcion.DetallePosologia posologia : prescripcion.getPosologias()) {
				// Inflated without a parent, so the row's size comes from the LayoutParams passed
				// to addView at the end of the loop.
				View item = inflater.inflate(R.layout.posologia, null);
				TextView texto = item.findViewById(R.id.texto);
				TextView fechas = item.findViewById(R.id.fecha);

				List<String> posologiasDiarias = posologia.getPosologiasDiarias();
				fechas.setText(getString(R.string.etiqueta_fechas_desde_hasta, posologia.getFechaInicio(), posologia.getFechaFin()));
				// With no daily doses, the row shows the free text and then the special-dosing
				// text, with a newline only when both exist. For example, "1 cada 8h" plus "en
				// ayunas" gives "1 cada 8h\nen ayunas", and only "en ayunas" gives no leading
				// newline.
				if(posologiasDiarias == null || posologiasDiarias.isEmpty()) {
					if(!TextUtils.isEmpty(posologia.getTexto())) {
						texto.setText(posologia.getTexto());
					}
					if(!TextUtils.isEmpty(posologia.getTextoPosologiaEspecial())) {
						if(!TextUtils.isEmpty(texto.getText())) {
							texto.setText(TextUtils.concat(texto.getText(), "\n"));
						}
						texto.setText(TextUtils.concat(texto.getText(), posologia.getTextoPosologiaEspecial()));
					}
				} else {
					// Otherwise each daily dose goes on its own line. The row is freshly inflated,
					// so texto starts empty and the first entry gets no newline.
					// ["mañana","noche"] becomes "mañana\nnoche".
					for (String posologiaDiaria : posologia.getPosologiasDiarias()) {
						if (!TextUtils.isEmpty(texto.getText())) {
							texto.setText(TextUtils.concat(texto.getText(), "\n"));
						}
						texto.setText(TextUtils.concat(texto.getText(), posologiaDiaria));
					}
				}

				// Toggles the row's detail section and sets the expand icon's content description
				// to the action a further tap would perform.
				item.setOnClickListener(v -> {
					LinearLayout contenido = v.findViewById(R.id.detallePosologia);
					ImageView expand = v.findViewById(R.id.expandIcon);
					if (contenido.getVisibility() == View.VISIBLE) {
						contenido.setVisibility(View.GONE);
						expand.setContentDescription(getString(R.string.action_show));
					} else {
						contenido.setVisibility(View.VISIBLE);
						expand.setContentDescription(getString(R.string.action_hide));
					}
					// Called on the whole container so the rows below also animate into their new
					// positions when this row grows or shrinks.
					TransitionManager.beginDelayedTransition(posologias);
					// Rotation builds on the current value (0, -180, -360, and so on), so each tap
					// flips the arrow another half turn over 500 ms, whatever state it was left
					// in.
					final float rotation = expand.getRotationX();
					final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(expand, "rotationX", rotation, rotation - 180);
					objectAnimator.setDuration(500);
					objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
					objectAnimator.start();
				});

				posologias.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	private String addContentDescription(int resourceId, CharSequence content) {
		return getString(resourceId, TextUtils.isEmpty(content) ? "" : content).toLowerCase();
	}

}
