/*
 * Loads the current user's waiting-list requests into a RecyclerView, with an empty-state view,
 * swipe-to-refresh and a PIN dialog. When the view is built, actualizarLeq picks a PIN from the
 * field, the authenticated user or the dialog. obtenerLeq then shows a progress dialog and queues
 * a Volley request. Its listeners either fill the adapter or show an error state, and always end
 * with onTaskFinished. Because the instance is retained, pin, recordarPin and isTaskRunning
 * survive configuration changes, so a recreated view neither repeats a running request nor loses
 * its progress dialog.
 */
package es.elbelix.android.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.RecyclerItemClickListener;
import com.privitor.android.util.Validations;
import com.privitor.citaprevia.restws.client.beans.AgendaSolicitudesLeqBean;
import com.privitor.citaprevia.restws.client.beans.SolicitudLeqBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.activity.DetalleLeqActivity;
import es.elbelix.android.adapter.ListaEsperaAdapter;
import es.elbelix.android.model.DetalleLeq;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.SolicitudesLeqRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * This class calls the task callbacks itself, around each request made in obtenerLeq.
 */
public class ListaEsperaFragment extends Fragment implements RecyclerItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, AsyncTaskListener<Void> {

	private RecyclerView mRecyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private View mEmptyView;
	private TextView mEmptyViewText;
	private ImageView mEmptyViewImage;
	private ListaEsperaAdapter mAdapter;

	private Usuario currentUser;
	/**
	 * This is null until taken from the user or the dialog, and the -2 answer resets it, so later
	 * refreshes use it directly.
	 */
	private String pin;
	private boolean recordarPin;
	/**
	 * This is true from onTaskStarted until onTaskFinished and is read in onViewCreated to detect
	 * a request that outlived the previous view.
	 */
	private boolean isTaskRunning = false;
	private ProgressDialog progressDialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps these fields across configuration changes instead of
		// rebuilding the fragment.
		setRetainInstance(true);
		currentUser = AppHelper.getInstance(getActivity()).getCurrentUser();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_lista_espera, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// onDetach dismissed the old dialog, so a new one is shown; the pending listener dismisses
		// it through the field in onTaskFinished.
		if(isTaskRunning) {
			progressDialog = createProgressDialog();
		}

		mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.my_primary,
				R.color.my_primary_light, R.color.my_primary_dark);

		// Create adapter and connect it to RecyclerView
		mAdapter = new ListaEsperaAdapter(new ArrayList<SolicitudLeqBean>(), this);
		mRecyclerView = view.findViewById(R.id.recycler_view);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setAdapter(mAdapter);

		// empty view to show if no LEQs
		mEmptyView = view.findViewById(R.id.empty_view);
		mEmptyViewText = view.findViewById(R.id.empty_view_text);
		mEmptyViewImage = view.findViewById(R.id.empty_view_image);

		// get leq, unless a request still in flight answers into the new views
		if (!isTaskRunning) {
			actualizarLeq();
		}
	}

	@Override
	public void onDetach() {
		// The dialog is bound to the activity being detached, so it is closed here before that
		// activity goes away.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDetach();
	}

	@Override
	public void onItemClick(View view, int position) {
		Intent intent = new Intent(getActivity(), DetalleLeqActivity.class);
		// The item is looked up by the clicked adapter position and converted into a DetalleLeq
		// extra for the detail screen.
		intent.putExtra("leq_seleccionada", DetalleLeq.create(mAdapter.getItem(position)));
		startActivity(intent);
	}


	@Override
	public void onTaskStarted() {
		isTaskRunning = true;
		progressDialog = createProgressDialog();
	}

	@Override
	public void onTaskFinished(Void v) {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		isTaskRunning = false;
		mSwipeRefreshLayout.setEnabled(true);
	}

	@Override
	public boolean onItemLongClick(View view, int pos) {
		// Returns true to consume long clicks without doing anything.
		return true;
	}

	@Override
	public void onRefresh() {
		// Refresh stays disabled until onTaskFinished or the dialog's cancel re-enables it, so
		// repeated swipes cannot queue parallel requests. The spinner is hidden because the
		// progress dialog shows progress.
		mSwipeRefreshLayout.setEnabled(false);
		mSwipeRefreshLayout.setRefreshing(false);
		actualizarLeq();
	}


	/**
	 * The priority is: a stored pin, then the authenticated user's credentials, then the dialog.
	 * For example, a second refresh after a successful load goes straight to obtenerLeq.
	 */
	public void actualizarLeq() {
		if (pin == null) {
			if (currentUser.isAutenticado()) {
				pin = currentUser.getCredentials();
				recordarPin = currentUser.isRecordarPin();
				obtenerLeq();
			} else {
				enterPinDialog();
			}
		} else {
			obtenerLeq();
		}
	}

	/**
	 * Updates the matching adapter item in place without a new request.
	 */
	public void actualizarLeqAnulada(String solicitudLeqId) {
		mAdapter.updateItem(solicitudLeqId);
	}

	private void obtenerLeq() {
		// Called before queuing, so isTaskRunning is already true if the view is recreated while
		// waiting.
		onTaskStarted();
		SolicitudesLeqRequest request = new SolicitudesLeqRequest(pin, currentUser,
				new Response.Listener<AgendaSolicitudesLeqBean>() {
					@Override
					public void onResponse(AgendaSolicitudesLeqBean response) {
						// Result 0 is success, and only then is the pin persisted with the
						// remember choice.
						if(response != null && response.getResultado() == 0) {
							setCurrentPin(pin, recordarPin);
							fillAdapter(response.getSolicitudesLeq());
							Snackbar.make(mEmptyView, R.string.info_uso_datos_personales,
									Snackbar.LENGTH_LONG).show();
							onTaskFinished(null);
						} else if(response != null && response.getResultado() == -2) {
							setCurrentPin(null, recordarPin);
							showEmptyView(R.drawable.ic_arrow_downward, R.string.mensaje_introduzca_pin);
							onTaskFinished(null);
							CustomToast.showToast(getActivity(), R.string.mensaje_error_pin, CustomToast.LENGTH_5000_MS);
						} else {
							onTaskFinished(null);
							CustomToast.showToast(getActivity(), R.string.mensaje_error_obtener_leq, CustomToast.LENGTH_5000_MS);
							if(mAdapter.getItemCount() == 0)
								showEmptyView(R.drawable.ic_warning, R.string.mensaje_error_obtener_leq_refresco);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A transport or parsing failure is handled the same way as an unexpected
						// result.
						onTaskFinished(null);
						CustomToast.showToast(getActivity(), R.string.mensaje_error_obtener_leq, CustomToast.LENGTH_5000_MS);
						if(mAdapter.getItemCount() == 0)
							showEmptyView(R.drawable.ic_warning, R.string.mensaje_error_obtener_leq_refresco);
					}
				});

		VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
	}

	private void fillAdapter(List<SolicitudLeqBean> lista) {
		// A null list and an empty list both show the no-requests view.
		boolean empty = lista == null || lista.isEmpty();
		if(empty) {
			showEmptyView(R.drawable.ic_surgeon_white, R.string.mensaje_no_leq);
		} else {
			showRecyclerView();
		}
		mAdapter.setLeq(lista);
	}


	/**
	 * The caller picks the icon and text, for example the down arrow with the PIN prompt that
	 * invites a swipe to retry.
	 */
	private void showEmptyView(int resId, int resText) {
		mEmptyViewText.setText(resText);
		mEmptyViewImage.setImageResource(resId);
		mRecyclerView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
	}

	private void showRecyclerView() {
		mRecyclerView.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
	}

	private void enterPinDialog() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogLayout = inflater.inflate(R.layout.password_dialog, null);
		final TextInputLayout pinLayout = dialogLayout.findViewById(R.id.layout_pin);
		final CheckBox rememberPinCheckBox = dialogLayout.findViewById(R.id.remember_pin);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setTitle(R.string.titulo_pin);
		dialogBuilder.setView(dialogLayout);
		dialogBuilder.setCancelable(false);

		// This does nothing because the real handler is attached after show(); the builder's
		// default would dismiss the dialog even when validation fails.
		dialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Do nothing.
			}
		});
		dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// No request runs on cancel, so onTaskFinished will not re-enable refresh and it
				// is done here.
				showEmptyView(R.drawable.ic_arrow_downward, R.string.mensaje_introduzca_pin);
				mSwipeRefreshLayout.setEnabled(true);
				dialog.cancel();
			}
		});

		// A remembered PIN is prefilled and the checkbox is ticked.
		if (currentUser.isRecordarPin()) {
			rememberPinCheckBox.setChecked(true);
			pinLayout.getEditText().setText(currentUser.getPin());
		}

		final AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();

		// onclick handler para el alerdialog
		final Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View buttonView) {
				// The dialog stays open while the field is empty; a valid entry closes it and
				// starts the request with the chosen remember flag.
				if (Validations.checkMandatoryField(pinLayout, R.string.mensaje_campo_obligatorio)) {
					pin = pinLayout.getEditText().getText().toString();
					recordarPin = rememberPinCheckBox.isChecked();
					alertDialog.dismiss();
					obtenerLeq();
				}
			}
		});

		// handler cuando se pulsa la tecla enter
		EditText editText = pinLayout.getEditText();
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's Go action goes through the same validation as the button.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					positiveButton.callOnClick();
					return true;
				}
				return false;
			}
		});

		// handler cuando se pulsa la tecla enter
		editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Hardware Enter is matched only on key down, so one press triggers a single
				// submit.
				if (event != null && event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					positiveButton.callOnClick();
					return true;
				}
				return false;
			}
		});
	}

	private void setCurrentPin(String pin, boolean recordarPin) {
		// The credentials are persisted through Usuario and mirrored in the fields that
		// actualizarLeq and obtenerLeq read.
		Usuario.setCurrentCredentials(getActivity(), currentUser, pin, recordarPin);
		this.pin = pin;
		this.recordarPin = recordarPin;
	}

	private ProgressDialog createProgressDialog() {
		return ProgressDialog.show(getActivity(), "", getString(R.string.titulo_espere));
	}

}
