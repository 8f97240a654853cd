/*
 * Builds a fixed two-entry menu, COVID appointments then flu appointments, into a RecyclerView and
 * sends each tap to the screen that entry names. onCreate reads the current user once, fills the
 * adapter through setupRecyclerView and getAccionesMenu, and then shows a top snackbar.
 * onItemClick looks up the tapped entry by position in that same adapter. It checks the entry's
 * restriction and the user's strong-authentication flag before starting any activity.
 */
package es.elbelix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.privitor.android.util.AsyncTaskListener;
import com.privitor.android.util.CustomSnackbar;
import com.privitor.android.util.RecyclerItemClickListener;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.adapter.AccionMenuAdapter;
import es.elbelix.android.model.AccionMenu;
import es.elbelix.android.model.Usuario;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu screen listing the vaccine appointment types. Its task callbacks intentionally do nothing.
 */
public class ListaCitasVacunasActivity extends AppCompatActivity implements RecyclerItemClickListener, AsyncTaskListener<Void> {

    private AccionMenuAdapter mAdapter;
    private Usuario currentUser;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_citas_opciones_vacuna);

        // This is read once here, and onItemClick calls isAutenticadoFuerte on it, so it must be
        // non-null by the time an item is tapped.
        currentUser = AppHelper.getInstance(this).getCurrentUser();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        setupRecyclerView();
        // Shown at the top for 4000 ms each time the screen is created.
        CustomSnackbar.showCustomSnackbar(
                ListaCitasVacunasActivity.this,
                findViewById(R.id.lista_citas_opciones_vacuna),
                getString(R.string.mensaje_dos_vacunas), 4000, Gravity.TOP,
                R.color.my_secondary_text, R.color.my_text_field);
    }

    @Override
    public void onItemClick(View view, int position) {
        // With the list from getAccionesMenu, position 0 is the COVID entry and position 1 is the
        // flu entry.
        AccionMenu accion= mAdapter.getItem(position);
        // A restricted action needs strong authentication. Without it the user is sent to
        // identification instead.
        boolean ochoCaracteres= accion.isRestringida();
        boolean datosRestringidos= !currentUser.isAutenticadoFuerte();
        // For example, a restricted entry tapped by a user whose isAutenticadoFuerte() is false
        // starts MenuIdentificacionActivity, even when the entry names its own activity.
        if (ochoCaracteres && datosRestringidos){
            startActivity(new Intent(this, MenuIdentificacionActivity.class));
        }
        else if (accion.getActividad() != null){
            startActivity(new Intent(this, accion.getActividad()));
        }

    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
    
    @Override
	public void onTaskStarted() {
	}
	
	@Override
	public void onTaskFinished(Void result) {
	}
    
    private void setupScrollViewMostrarMensajesApp(){
    	findViewById(R.id.scr).setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                    // While a finger is down, the parent may not intercept, so the inner
                    // ScrollView keeps the scroll. ACTION_UP hands control back.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }

            v.onTouchEvent(event);
            return true;
        });
    }

	/**
	 * The list order is the display order, and onItemClick positions index into it.
	 */
	private List<AccionMenu> getAccionesMenu(){
    	List<AccionMenu> acciones= new ArrayList<>();
    	// Both entries use the same needle icon, and each carries the activity class that
    	// onItemClick starts.
    	acciones.add(new AccionMenu(getString(R.string.titulo_cita_vacuna_covid), R.drawable.ic_needle_white_90dp, ListaCitasVacunaCovidActivity.class));
        acciones.add(new AccionMenu(getString(R.string.titulo_cita_vacuna_gripe), R.drawable.ic_needle_white_90dp, ListaCitasVacunaGripeActivity.class));
    	
    	return acciones;
    }
    
	private void setupRecyclerView(){
		// The activity passes itself as the click listener, so taps reach onItemClick with the
		// adapter position.
		mAdapter= new AccionMenuAdapter(getAccionesMenu(), this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
    }
}
