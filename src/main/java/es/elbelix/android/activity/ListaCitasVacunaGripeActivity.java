/*
 * Shows the signed-in user's flu-vaccine appointments and lets them cancel one. The list is
 * fetched with a queued Volley request when the screen is created, on swipe-to-refresh and on an
 * ACTION_SYNC intent. Each response goes first to fillAdapter, which swaps between the list and an
 * empty view, and then to fillFab, which shows a delete button when there are appointments and a
 * warning view when there are none. Every request is wrapped by onTaskStarted and onTaskFinished,
 * which show and dismiss a progress dialog. A cancellation that succeeds triggers a fresh reload.
 */
package es.elbelix.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import beans.RegistroVacunasBean;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.RecyclerItemClickListener;
import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.AgendaGripeBean;
import com.privitor.citaprevia.restws.client.beans.vacunaGripe.CitaGripeBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.adapter.CitaVacunaGripeAdapter;
import es.elbelix.android.model.DetalleCita;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.AnularCitasVacunaGripeRequest;
import es.elbelix.android.rest.CitasVacunaGripeRequest;

import java.util.ArrayList;
import java.util.List;

public class ListaCitasVacunaGripeActivity extends AppCompatActivity implements RecyclerItemClickListener,
														SwipeRefreshLayout.OnRefreshListener, AsyncTaskListener<Void> {
    /**
     * Set to true by onTaskStarted and back to false by onTaskFinished, so it is only true while a
     * request is in flight.
     */
    private boolean isTaskRunning = false;
	private CitaVacunaGripeAdapter mAdapter;
	private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private FloatingActionButton mFab;
    private FloatingActionButton mFabEliminar;
    private View mEmptyView;
    private TextView mEmptyViewText;
    private ImageView mEmptyViewImage;
    private ProgressDialog progressDialog;
    private Usuario currentUser;
    private String estadoPaciente;
    private RegistroVacunasBean registroVacunas;
    private List<AgendaGripeBean> listaAgendas;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_citas_vacunas);
		// The user is read once here and then passed to every request and to the detail screen.
		currentUser = AppHelper.getInstance(this).getCurrentUser();            
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (isTaskRunning){
        	progressDialog= createProgressDialog();
		}	

        mSwipeRefreshLayout= findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.my_primary,
                                                    R.color.my_primary_light,
                                                    R.color.my_primary_dark);
		
        // The adapter starts with an empty list, so getItemCount() stays 0 until a fetch succeeds.
        // The error paths rely on this to decide whether to replace the screen with a warning.
        mAdapter= new CitaVacunaGripeAdapter(new ArrayList<>(), this);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        
        mFab= findViewById(R.id.fab);
        mFabEliminar= findViewById(R.id.fabEliminar);
        mEmptyView= findViewById(R.id.empty_view);
        mEmptyViewText= findViewById(R.id.empty_view_text);
        mEmptyViewImage= findViewById(R.id.empty_view_image);
		// The first load starts during creation, so a progress dialog shows as soon as the screen
		// opens.
		obtenerListaCitasVacuna();
	}
	
	@Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lista_citas_vacuna_covid, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_info) {
        	Utils.openBrowser(ListaCitasVacunaGripeActivity.this, "https://www.elbelix.es/portalsi/web/salud/vacunacion-covid");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onNewIntent(Intent intent) {			 
		super.onNewIntent(intent);
		// Only an intent whose action equals ACTION_SYNC, ignoring case, reloads the list. Any
		// other new intent is passed on to the superclass and nothing else happens.
		if (intent!=null && intent.getAction()!=null && intent.getAction().equalsIgnoreCase(Intent.ACTION_SYNC)){
			onRefresh();
		}			
	}

	@Override
	public void onItemClick(View view, int position) {
		Intent intent= new Intent(this, DetalleCitaActivity.class);
		// The position indexes the adapter's current list. The detail object built from that item
		// and the user travels as the extra "cita_seleccionada".
		intent.putExtra("cita_seleccionada", DetalleCita.create(mAdapter.getItem(position), currentUser));
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(View view, int position) {
		// Returning true consumes the long press, so nothing else reacts to it.
		return true;
	}

	@Override
	public void onTaskStarted() {
		isTaskRunning = true;
		// Every request path in this class calls onTaskFinished exactly once, from either its
		// success or its error lambda, which closes the dialog opened here.
		progressDialog = createProgressDialog();
	}

	@Override
	public void onTaskFinished(Void bean) {
		if(progressDialog != null){
            progressDialog.dismiss();
		}
		isTaskRunning = false;
		// Re-enables the swipe gesture that onRefresh turned off, so a new refresh is possible
		// only after the current request ends.
		mSwipeRefreshLayout.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		// A request still pending answers after the window is gone: its dialog goes with it.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Disabling the swipe stops a second refresh while one is pending. The swipe spinner is
		// cleared at once because the progress dialog shows the wait instead.
		mSwipeRefreshLayout.setEnabled(false);
		mSwipeRefreshLayout.setRefreshing(false);
		obtenerListaCitasVacuna();
	}

    private void obtenerListaCitasVacuna() {
        onTaskStarted();
        CitasVacunaGripeRequest request = new CitasVacunaGripeRequest(currentUser,
                response -> {
                    onTaskFinished(null);
                    // A null response is handled like a failure. A toast appears, and the warning
                    // view replaces the screen only when nothing is listed yet, so a failed
                    // refresh keeps the previous appointments visible.
                    if (response != null){
                        fillAdapter(response.getCitas());
                        fillFab(response.getCitas(), response.getResultado());
                    }
                    else{
                        CustomToast.showToast(ListaCitasVacunaGripeActivity.this, R.string.mensaje_error_obtener_citas, CustomToast.LENGTH_5000_MS);
                        if (mAdapter.getItemCount() == 0){
                            showEmptyView(R.drawable.ic_warning, R.string.mensaje_error_obtener_citas_refresco, true);
                        }
                    }
                },
                ex -> {
                    onTaskFinished(null);
                    CustomToast.showToast(ListaCitasVacunaGripeActivity.this, R.string.mensaje_error_obtener_citas, CustomToast.LENGTH_5000_MS);
                    if (mAdapter.getItemCount() == 0){
                        showEmptyView(R.drawable.ic_warning, R.string.mensaje_error_obtener_citas_refresco, true);
                    }
                });
		// The snackbar is anchored on the empty view and appears every time a load starts, before
		// the request is queued.
		Snackbar.make(mEmptyView, R.string.info_uso_datos_personales, Snackbar.LENGTH_LONG).show();
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    private void fillAdapter(List<CitaGripeBean> citas) {
        // A null list and an empty list both count as having no appointments. setCitas still
        // receives the value unchanged, null included.
        boolean empty= citas == null || citas.isEmpty();
        if (empty){
            showEmptyView(R.drawable.ic_needle_white_90dp, R.string.mensaje_no_citas_vacuna_gripe, true);
        }
        else{
            showRecyclerView();
        }
        mAdapter.setCitas(citas);
    }

    /**
     * When hideFab is true the new-appointment button is hidden. Every caller in this class passes
     * true, so that button never shows from here.
     */
    private void showEmptyView(int icon, int message, boolean hideFab){
        mEmptyViewText.setText(message);
        mEmptyViewImage.setImageResource(icon);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        if (!hideFab){
            mFab.show();
        }
        else{
            mFab.hide();
        }
    }

    private void showRecyclerView(){
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    private void fillFab(final List<CitaGripeBean> citas, final String estadoPaciente) {
        boolean tieneCitas= citas != null && !citas.isEmpty();
        // The delete button is hidden first, so it stays hidden whenever the response has no
        // appointments.
        mFabEliminar.hide();
        if (!tieneCitas){
            obtenerListaAgendasVacuna();
        }
        else {
            mFab.hide();
            // The listener captures this response's list. The next successful fetch with
            // appointments installs a new listener bound to the newer list.
            mFabEliminar.setOnClickListener(v -> confirmarEliminacionCitas(citas));
            mFabEliminar.show();
        }
    }

    private void obtenerListaAgendasVacuna() {
        // This runs right after fillAdapter, so with no appointments it overwrites the "no
        // appointments" view with the already-vaccinated warning.
        showEmptyView(R.drawable.ic_warning, R.string.mensaje_ya_vacunado_gripe, true);
        mFab.hide();
    }

    /**
     * A single agenda is requested directly with no dialog. Two or more open a single-choice
     * dialog, and a null or empty list only shows a toast.
     */
    private void selectAgenda(List<AgendaGripeBean> agendas){
    	if (agendas != null && !agendas.isEmpty()){
    		if (agendas.size() == 1){
    			solicitarCitaAgenda(agendas.get(0));
    		}
    		else{
	    		String[] items= new String[agendas.size()];
	    		for (int i= 0; i < agendas.size(); i++){
	    			AgendaGripeBean agenda= agendas.get(i);
	    			// Each label is built from the agenda description and the centre, both
	    			// upper-cased, in the same order as the list, so a label's index is its
	    			// agenda's index.
	    			items[i]= getString(R.string.etiqueta_nombre_agenda, agenda.getDescagenda().toUpperCase(), agenda.getCentro().toUpperCase());
				}
	    		AlertDialog.Builder builder= new AlertDialog.Builder(this);
	    		builder.setTitle(R.string.titulo_cita_vacuna_gripe);
	    		builder.setCancelable(true);
	    		// The first item is preselected, so getCheckedItemPosition() in the positive
	    		// handler always has a row to return.
	    		builder.setSingleChoiceItems(items, 0, null);
	    		builder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    AgendaGripeBean agenda= agendas.get(alertDialog.getListView().getCheckedItemPosition());
                    solicitarCitaAgenda(agenda);
                });
	    		builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel());
	    		builder.show();
    		}
    	}
    	else{
    		CustomToast.showToast(this, R.string.mensaje_no_agendas_vacuna, CustomToast.LENGTH_5000_MS);
    	}
    }

    private void solicitarCitaAgenda(AgendaGripeBean agenda) {
        Intent intent= new Intent(this, NuevaCitaVacunaGripeActivity.class);
        intent.putExtra("agenda", agenda);
        startActivity(intent);
    }

	private ProgressDialog createProgressDialog(){
    	return ProgressDialog.show(this, "", getString(R.string.titulo_espere));
	}

    private void confirmarEliminacionCitas(final List<CitaGripeBean> citas){
        // Only the first appointment's date appears in the message. It is parsed with the pattern
        // "dd/MM/yyyy HH:mm" and then shown in the long date format.
        String fechaTime= citas.get(0).getFecha();
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        // The string resources contain markup, so the text goes through fromHtml with flags 0. The
        // empty strings fill the format arguments this message doesn't use.
        Spanned mensaje = HtmlCompat.fromHtml(getString(R.string.mensaje_eliminar_cita, "",
                getString(R.string.mensaje_info_cita_gripe, Utils.getFormatoFechaLargo(Utils.getFechaFromString(fechaTime, "dd/MM/yyyy HH:mm"))), "",
                "", ""), 0);
        builder.setTitle(R.string.titulo_anular_cita);
        builder.setMessage(mensaje);
        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> anularCitasVacunaGripe(citas));
        // A null listener means Cancel simply dismisses the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    private void anularCitasVacunaGripe(final List<CitaGripeBean> citas) {
        // Only the first appointment of the list is cancelled, identified by its id and its date
        // string.
        CitaGripeBean cita= citas.get(0);
        String idCita= cita.getIdcita();
        String fechaTime= cita.getFecha();
        onTaskStarted();
        AnularCitasVacunaGripeRequest request = new AnularCitasVacunaGripeRequest(idCita, fechaTime, currentUser,
                response -> {
                    onTaskFinished(null);
                    // Only a result of "OK", ignoring case, counts as success. A successful
                    // cancellation then reloads through onRefresh, which also re-enables and
                    // resets the swipe.
                    if (response != null && "OK".equalsIgnoreCase(response.getResultado())){
                        onRefresh();
                    }
                    else{
                        // A failed cancellation shows the same toast and warning fallback as a
                        // failed fetch.
                        CustomToast.showToast(ListaCitasVacunaGripeActivity.this, R.string.mensaje_error_obtener_citas, CustomToast.LENGTH_5000_MS);
                        if (mAdapter.getItemCount() == 0){
                            showEmptyView(R.drawable.ic_warning, R.string.mensaje_error_obtener_citas_refresco, true);
                        }
                    }
                },
                ex -> {
                    onTaskFinished(null);
                    CustomToast.showToast(ListaCitasVacunaGripeActivity.this, R.string.mensaje_error_obtener_citas, CustomToast.LENGTH_5000_MS);
                    if (mAdapter.getItemCount() == 0){
                        showEmptyView(R.drawable.ic_warning, R.string.mensaje_error_obtener_citas_refresco, true);
                    }
                });
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }
}
