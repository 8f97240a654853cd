/*
 * Sets up the prescriptions screen's layout and a toolbar with the prescriptions title and an up
 * arrow. The content itself comes from the layout.
 */
package es.elbelix.android.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import es.elbelix.android.R;

/**
 * Hosts ListaPrescripcionesFragment and the FAB with which it downloads the treatment sheet.
 */
public class ListaPrescripcionesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_prescripciones);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.titulo_prescripciones);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up just closes this screen and returns to whatever started it, rather than to a declared
        // parent.
        finish();
        return true;
    }
}
