package es.elbelix.android.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import es.elbelix.android.BuildConfig;
import es.elbelix.android.R;

import java.util.Calendar;

public class AcercaDeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acerca_de);

        Button boton = findViewById(R.id.boton_aceptar);
        boton.setOnClickListener(v -> finish());

        TextView copy = findViewById(R.id.copy);
        TextView version = findViewById(R.id.version);

        Calendar currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);

        // The version is passed as a format argument of R.string.version.
        version.setText(getString(R.string.version, BuildConfig.VERSION_NAME));
        copy.setText(getString(R.string.copyright, year));

    }
}
