package es.elbelix.android.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import es.elbelix.android.R;

public class NuevaCitaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_hce);
    }
}
