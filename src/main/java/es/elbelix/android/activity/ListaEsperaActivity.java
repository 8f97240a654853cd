/*
 * Hosts the waiting-list fragment under a toolbar with up navigation. An ACTION_SYNC intent
 * delivered to the running activity passes its "id_leq_anulada" extra to the fragment found at
 * R.id.fragment. The fragment uses that id to update the cancelled entry.
 */
package es.elbelix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import es.elbelix.android.R;
import es.elbelix.android.fragment.ListaEsperaFragment;

public class ListaEsperaActivity extends AppCompatActivity {

    private View mEmptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_lista_espera);
		Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public void onNewIntent(Intent intent) {			 
		super.onNewIntent(intent);
		if (intent!=null && intent.getAction()!=null && intent.getAction().equalsIgnoreCase(Intent.ACTION_SYNC)){
			String idLeqAnulada= intent.getStringExtra("id_leq_anulada");
			FragmentManager fragmentManager = getSupportFragmentManager();
			ListaEsperaFragment fragment = (ListaEsperaFragment) fragmentManager.findFragmentById(R.id.fragment);
			// If no fragment is attached at that id, the intent is dropped without any update.
			if (fragment != null){
				fragment.actualizarLeqAnulada(idLeqAnulada);
			}
		}			
	}

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just finishes this activity and returns to whatever screen is below it in
        // the back stack.
        finish();
        return true;
    }
}
