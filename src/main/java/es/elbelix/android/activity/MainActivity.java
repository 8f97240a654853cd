/*
 * Runs the main screen: a side drawer, a toolbar, a floating button that opens the new-user
 * screen, and the user list fragment, which is added only on first creation. At creation it checks
 * for Google Play Services and requests the Firebase messaging token twice. Each token is sent to
 * the server through Volley to ask whether one of two consent texts has been accepted, and the
 * consent screen opens for any text that is not. It also asks for a storage or media permission
 * chosen by API level. The notifications dialog reads four notification flags from AppHelper and
 * registers the token only when the selection changed, then stores the new flags or restores the
 * old ones depending on the reply. A one-time showcase sequence points at the floating button and,
 * when Play Services is present, at the first touchable toolbar view.
 */
package es.elbelix.android.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.ConstantesInternas;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.fragment.ListaUsuariosFragment;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.IsAceptacionTokenAIRequest;
import es.elbelix.android.rest.IsAceptacionTokenUDPRequest;
import es.elbelix.android.rest.TokenNotificacionesRequest;

import java.util.ArrayList;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Acts as the click listener for the floating button only, set in setupFab; onClick dispatches by
 * view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int SHOWCASE_DELAY = 500;
    /**
     * Key for the single-use hint on the floating button; once the library records it as shown,
     * hasFired returns true and presentShowcase leaves it out of later sequences.
     */
    private static final String USERS_SHOWCASE_ID = MainActivity.class.getCanonicalName();
    /**
     * The suffix keeps the notifications hint's shown state separate from the button hint's, even
     * though both keys start with the class name.
     */
    private static final String NOTIFICATIONS_SHOWCASE_ID = MainActivity.class.getCanonicalName() + "_notif_pcr";

    /**
     * The same tag is used to add the fragment in onCreate and to find it again in onNewIntent, so
     * the two must stay identical.
     */
    private static final String LISTA_USUARIOS_FRAGMENT_TAG = "listaUsuariosFragment";

    private DrawerLayout mDrawerLayout;

    private FloatingActionButton mFab;


    /**
     * Set once in onCreate. It decides whether the notifications drawer item is hidden and whether
     * presentShowcase adds the notifications hint.
     */
    boolean isGooglePlayServicesMissing;

    String tokenPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before setupNavigationView, which receives it, and before onAttachedToWindow
        // reads the field for the showcase.
        isGooglePlayServicesMissing = Utils.isGooglePlayServicesMissing(getApplicationContext());

        setupNavigationView(isGooglePlayServicesMissing);
        // setupFab must assign mFab before presentShowcase targets it; onAttachedToWindow comes
        // after onCreate, so the field is set by then.
        setupFab();
        setupToolbar();

        // Both consent checks run independently and asynchronously. If neither text is accepted,
        // two consent screens are started one after the other, in whatever order the server
        // replies arrive.
        getIsAcceptedToken();

        getIsAcceptedTokenAlmacenamiento();

        // permisos de almacenamiento
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the media-images permission is requested instead of the generic storage
            // ones.
            CheckPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            // API 28 and lower ask for write access to external storage; API 29 to 32 ask for read
            // access only.
            CheckPermissions(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                    ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // Skipped on recreation because the fragment manager restores the existing fragment;
        // adding it again would put a second list under the same tag.
        if (savedInstanceState == null) {

            Fragment listFragment = ListaUsuariosFragment.newInstance();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_lista_usuarios, listFragment, LISTA_USUARIOS_FRAGMENT_TAG)
                    .commit();
        }
    }

    // Revisar permisos de almacenamiento.
    private void CheckPermissions(String permission) {
        // Only a denied permission leads to the explanation dialog; when the permission is already
        // granted, nothing is shown.
        boolean result = ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED;
        if (result) {
            RequestStoragePermissions(permission);
        }
    }

    // Solicitar permisos.
    private void RequestStoragePermissions(String permission) {

        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
        dialog.setMessage("Para la descarga de documentos en su dispositivo necesitamos contar con su permiso, esto le permitirá descargar imágenes y documentos de su historia clínica");
        // The system permission prompt appears only after Continue is pressed. The dialog has no
        // other button and stays cancelable by default, so dismissing it skips the request.
        dialog.setPositiveButton("Continuar", (dialog1, which) -> {
            // Request code 0; the outcome is delivered to onRequestPermissionsResult.
            ActivityCompat.requestPermissions( this,
                    new String[]{ permission },
                    0);
        });

        android.app.AlertDialog alertDialog = dialog.create();
        alertDialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including coming back from the new-user screen, so
        // AppHelper holds no selected user while the list is visible.
        AppHelper.getInstance(this).setCurrentUser(null); // Vaciamos los datos del usuario seleccionado en la lista al volver a ella
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Window attachment is the trigger so that the toolbar's touchable views exist when
        // presentShowcase looks for a target. The 1000 ms becomes the start delay of the first
        // hint.
        presentShowcase(isGooglePlayServicesMissing, 1000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button shows the menu icon set in setupToolbar, so it opens the drawer
                // instead of navigating up.
                mDrawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                launchNuevoUsuario();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; the activity handles back normally only when the
        // drawer is already closed.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only a sync action that carries the inserted user id is handled; any other new intent is
        // passed to super and otherwise ignored.
        if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase(Intent.ACTION_SYNC) && intent.hasExtra("id_usuario_insertado")) {

            String idUsuario = intent.getStringExtra("id_usuario_insertado");
            // If no fragment is found under the tag, the refresh is skipped without any message.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(LISTA_USUARIOS_FRAGMENT_TAG);
            if (fragment != null) {
                ListaUsuariosFragment listaUsuariosFragment = (ListaUsuariosFragment) fragment;
                // Lets the list fragment fetch pending notices for the user whose id arrived in
                // the intent.
                listaUsuariosFragment.obtenerAvisosPendientes(idUsuario);
            }
        }
    }

    private void setupNavigationView(boolean isGooglePlayServicesMissing) {

        mDrawerLayout = findViewById(R.id.drawerLayout);

        NavigationView navigationView = findViewById(R.id.navigation);
        // Each item posts its action with a 200 ms delay and closes the drawer at once, so the
        // action runs while or after the drawer slides shut. Returning true marks the item as
        // handled.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull final MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_goto_si:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utils.openBrowser(MainActivity.this, "https://www.elbelix.es");
                            }
                        }, 200);
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    case R.id.action_notifications:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Opens the notifications dialog; this item is hidden below when
                                // Play Services is missing, so it is only reachable with Play
                                // Services present.
                                setupNotifications();
                            }
                        }, 200);
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    case R.id.action_about:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(MainActivity.this, AcercaDeActivity.class));
                            }
                        }, 200);
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    case R.id.action_exit:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Finishes only this activity; other activities in the task are
                                // not affected.
                                finish();
                            }
                        }, 200);
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    case R.id.action_privacyPolicy:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Opens the consent screen with the menu acceptance code and the
                                // personal-data page, unlike the automatic check, which passes the
                                // UDP acceptance code.
                                startActivity(new Intent(MainActivity.this, ConsentimientosActivity.class).putExtra("ACTION", ConstantesInternas.CODIGO_MENU_ACEPTACION).putExtra("URL", "file:///android_asset/html/UsoDatosPersonales.html"));
                            }
                        }, 200);
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    case R.id.action_ai:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Same screen and menu code, but with the internal-storage page.
                                startActivity(new Intent(MainActivity.this, ConsentimientosActivity.class).putExtra("ACTION", ConstantesInternas.CODIGO_MENU_ACEPTACION).putExtra("URL", "file:///android_asset/html/UsoAlmacenamientoInterno.html"));
                            }
                        }, 200);
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                }
                // Items not listed above are not consumed and the drawer stays open.
                return false;
            }
        });

        if (isGooglePlayServicesMissing) { /* Si Google Play Services no está instalado, ocultamos los ajustes de notificación del Nav Drawer */
            Menu menuNav = navigationView.getMenu();
            menuNav.findItem(R.id.action_notifications).setVisible(false);
        }

    }

    private void setupFab() {
        mFab = findViewById(R.id.fab);
        // The activity itself receives the tap and routes it through onClick by view id.
        mFab.setOnClickListener(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        ab.setTitle(R.string.app_name);
        ab.setHomeAsUpIndicator(R.drawable.ic_menu);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeActionContentDescription(R.string.accesibilidad_home_main_menu);
    }

    /**
     * Builds one sequence from the hints that have not fired yet, so a hint shown on an earlier
     * run is never queued again.
     */
    private void presentShowcase(boolean isGooglePlayServicesMissing, int startDelay) {
        MaterialShowcaseView userShowcase = buildShowcaseView(R.string.mensaje_comenzar_usuario, USERS_SHOWCASE_ID, mFab, startDelay);
        // The fired state is read before the hint is queued; an unfired hint is added first, so it
        // is shown before the notifications hint.
        boolean isUserShowcaseFired = userShowcase.hasFired();
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this);
        if (!isUserShowcaseFired) {
            sequence.addSequenceItem(userShowcase);
        }
        if (!isGooglePlayServicesMissing) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            View overflowMenu = null;
            // The first touchable view of the toolbar becomes the target of the notifications
            // hint; with no touchables, overflowMenu stays null and the hint is skipped.
            ArrayList<View> viewsList = toolbar.getTouchables();
            if (viewsList != null && !viewsList.isEmpty()) {
                overflowMenu = viewsList.get(0);
            }
            if (overflowMenu != null) {
                // Example with startDelay 1000: the delay is 1000 ms when this hint is the only
                // one queued (the user hint already fired) and 500 ms when it follows the user
                // hint.
                int delay = isUserShowcaseFired ? startDelay : startDelay / 2; // retraso menor si va detrás del showcase de usuario
                /* Añadimos al showcase sequence el de notificaciones si no ha sido mostrado con anterioridad */
                MaterialShowcaseView notificationsShowcase = buildShowcaseView(R.string.mensaje_comenzar_notificaciones, NOTIFICATIONS_SHOWCASE_ID, overflowMenu, delay);
                boolean isNotificationsShowcaseFired = notificationsShowcase.hasFired();
                if (!isNotificationsShowcaseFired) {
                    sequence.addSequenceItem(notificationsShowcase);
                }
            }
        }
        sequence.start();
    }

    private MaterialShowcaseView buildShowcaseView(int contentTextId, String showcaseTag, View target, int startDelay) {
        // Converts 16 dp to pixels for the padding around the highlighted target.
        int padding = Utils.dpToPixels(this, 16);
        // singleUse links the hint to the given tag, so it is shown only once. The dismiss label
        // is the platform OK string in upper case.
        MaterialShowcaseView showcaseView = new MaterialShowcaseView.Builder(this)
                .setTarget(target)
                .setDismissText(getResources().getString(android.R.string.ok).toUpperCase())
                .setContentText(contentTextId)
                .setMaskColour(Color.parseColor("#aa000000"))
                .setDelay(startDelay).setShapePadding(padding).singleUse(showcaseTag)
                .build();

        return showcaseView;
    }

    private void launchNuevoUsuario() {
        startActivity(new Intent(this, NuevoUsuarioActivity.class));
    }

    /**
     * Shows a dialog whose four checkboxes are preset from AppHelper. On confirm it contacts the
     * server only if the selection differs from the stored flags.
     */
    private void setupNotifications() {

        // Preferencias compartidas de la app. A través de esto obtenemos y guardamos el estado de notificaciones activas.
        final AppHelper appHelper = AppHelper.getInstance(this);

        // Vista del popup de setup de notificaciones, incluyendo lo checkboxes para elegit de que tipo se reciben
        View notificationViewDialog = getLayoutInflater().inflate(R.layout.notification_dialog, null);

        final CheckBox notificacionesMed = notificationViewDialog.findViewById(R.id.notificaciones_med);
        final CheckBox notificacionesCae = notificationViewDialog.findViewById(R.id.notificaciones_cae);
        final CheckBox notificacionesCcr = notificationViewDialog.findViewById(R.id.notificaciones_ccr);
        final CheckBox notificacionesPcr = notificationViewDialog.findViewById(R.id.notificaciones_pcr);

        // Se construye el dialogo con la info definida
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.titulo_notificaciones);
        builder.setMessage(R.string.mensaje_configuracion_notificaciones);
        builder.setView(notificationViewDialog);
        // Not cancelable, so the dialog closes only through the two buttons.
        builder.setCancelable(false);

        // Al pulsar el boton afirmativo
        // * Obtiene el token de registro en el servidor de Firebase
        // * Obtiene todas las cuentas del usuario guardadas en el dispositivo (CIA)
        //
        // Invoca al servicio que registra al dispositivo con el token para poder recibir notificaciones, de esta forma:
        // * Si el servicio web responde OK -> Se actualizan las preferencias compartidas con el nuevo estado de los checkboxes
        // * Si el servicio no puede ser alcanzado (no hay internet) o no devuelve "0" en el campo resultado de la respuesta,
        // los valores de las preferencias compartidas se restaurarán al estado inicial (previo a la ejecucion del popup)
        builder.setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
            // True when at least one type is checked. When none is checked, the token is still
            // sent, but without account ids.
            final boolean active = notificacionesMed.isChecked() || notificacionesCae.isChecked() || notificacionesCcr.isChecked() || notificacionesPcr.isChecked();

            // Captured before the asynchronous calls start; the callbacks read these final values
            // later, after the dialog is gone.
            final boolean prevNotifMed = appHelper.isMedNotificationsActive();
            final boolean prevNotifCae = appHelper.isCaeNotificationsActive();
            final boolean prevNotifCcr = appHelper.isCcrNotificationsActive();
            final boolean prevNotifPcr = appHelper.isPcrNotificationsActive();

            // List of active types built from the current checkboxes. It is computed once here and
            // passed unchanged to the server request.
            List<String> notifsActivas = appHelper.getActiveNotifications(
                    notificacionesMed.isChecked(),
                    notificacionesCae.isChecked(),
                    notificacionesCcr.isChecked(),
                    notificacionesPcr.isChecked());


            // Suscribir solo si hay cambios
            boolean requiresSubscriptionPreferencesUpdate;
            // Example: stored Med only, checked Med and Pcr. Active is true both before and after,
            // so the first test is false, but the Pcr comparison on the next line differs, so the
            // update runs.
            requiresSubscriptionPreferencesUpdate = (active != (prevNotifMed || prevNotifCae || prevNotifCcr || prevNotifPcr));
            requiresSubscriptionPreferencesUpdate |= (notificacionesMed.isChecked() != prevNotifMed || notificacionesCae.isChecked() != prevNotifCae || notificacionesCcr.isChecked() != prevNotifCcr || notificacionesPcr.isChecked() != prevNotifPcr);

            if (requiresSubscriptionPreferencesUpdate) {

                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {

                            @Override
                            public void onComplete(@NonNull Task<String> task) {

                                // A failed token fetch returns without a toast and leaves the
                                // stored flags untouched.
                                if (!task.isSuccessful()) {
                                    return;
                                }

                                // Token de Firebase (Registro)
                                String token = task.getResult();

                                // A null or empty token ends with the error toast and no server
                                // call, so the stored flags keep their previous values.
                                if (!TextUtils.isEmpty(token)) {

                                    List<String> cias = null;
                                    // Account ids are collected only when some type is active.
                                    // With none active, or with no saved users, cias stays null
                                    // and is sent as null.
                                    if (active) {
                                        List<Usuario> usuarios = Usuario.findAll(MainActivity.this);
                                        if (usuarios != null && !usuarios.isEmpty()) {
                                            cias = new ArrayList<>();
                                            for (Usuario u : usuarios) {
                                                // Null entries in the user list are skipped.
                                                if (u != null) {
                                                    cias.add(u.getCia());
                                                }
                                            }
                                        }
                                    }

                                    // Se llama al servicio web para registrar el token generado
                                    TokenNotificacionesRequest tokenNotificacionesRequest = new TokenNotificacionesRequest(
                                            cias, notifsActivas, token,
                                            new Response.Listener<RespuestaBean>() {
                                                public void onResponse(final RespuestaBean response) {

                                                    // Only the exact string "0" in resultado counts as
                                                    // success. A null response, a null result or any
                                                    // other code restores the previous flags and shows
                                                    // the error toast.
                                                    if (response != null && response.getResultado() != null && response.getResultado().equals("0")) {
                                                        // The checkbox states are read when the response
                                                        // arrives, from the same views the user set before
                                                        // confirming.
                                                        appHelper.setActiveNotifications(
                                                                notificacionesMed.isChecked(),
                                                                notificacionesCae.isChecked(),
                                                                notificacionesCcr.isChecked(),
                                                                notificacionesPcr.isChecked()
                                                        );


                                                    } else {
                                                        appHelper.setActiveNotifications(
                                                                prevNotifMed,
                                                                prevNotifCae,
                                                                prevNotifCcr,
                                                                prevNotifPcr
                                                        );
                                                        CustomToast.showToast(MainActivity.this, R.string.mensaje_notificaciones_error_registro_nots, CustomToast.LENGTH_5000_MS);
                                                    }
                                                }
                                            }, new Response.ErrorListener() {
                                        // A network failure or an unreachable server follows the
                                        // same restore path as a rejected reply.
                                        public void onErrorResponse(final VolleyError error) {
                                            appHelper.setActiveNotifications(
                                                    prevNotifMed,
                                                    prevNotifCae,
                                                    prevNotifCcr,
                                                    prevNotifPcr
                                            );
                                            CustomToast.showToast(MainActivity.this, R.string.mensaje_notificaciones_error_registro_nots, CustomToast.LENGTH_5000_MS);
                                        }
                                    });

                                    // The request runs asynchronously on the shared Volley queue,
                                    // so AppHelper is updated only after the dialog has been
                                    // dismissed.
                                    VolleyManager.getInstance(MainActivity.this).addToRequestQueue(tokenNotificacionesRequest);
                                } else {
                                    CustomToast.showToast(MainActivity.this, R.string.mensaje_notificaciones_error_registro_nots, CustomToast.LENGTH_5000_MS);
                                }

                            }
                        });

            }
            // Dismissed right away, without waiting for the token or the server; the outcome shows
            // only as a possible error toast.
            dialogInterface.dismiss();
        });
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> dialogInterface.cancel());

        // Presets the boxes from the stored flags before showing. These stored flags are the
        // baseline the confirm handler compares against.
        notificacionesMed.setChecked(appHelper.isMedNotificationsActive());
        notificacionesCae.setChecked(appHelper.isCaeNotificationsActive());
        notificacionesCcr.setChecked(appHelper.isCcrNotificationsActive());
        notificacionesPcr.setChecked(appHelper.isPcrNotificationsActive());

        builder.show();
    }


    /**
     * Fetches the Firebase token and asks the server whether it has accepted the personal-data
     * text. A reply that is not "true" opens the consent screen with the UDP acceptance code.
     */
    public void getIsAcceptedToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {

                    @Override
                    public void onComplete(@NonNull Task<String> task) {

                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Token de Firebase (Registro)
                        String token = task.getResult();

                        IsAceptacionTokenUDPRequest tokenNotificacionesRequest = new IsAceptacionTokenUDPRequest(
                                token,
                                new Response.Listener<RespuestaBean>() {
                                    public void onResponse(final RespuestaBean response) {
                                        if (response != null && response.getResultado() != null) {
                                            // Boolean.parseBoolean is true only for "true" in any
                                            // letter case; any other value, such as a numeric
                                            // code, counts as not accepted.
                                            boolean res = Boolean.parseBoolean(response.getResultado());
                                            if (res) {
                                            } else {
                                                loadPoliticaPrivacidad(ConstantesInternas.CODIGO_ACEPTACION_TOKEN_UDP, "file:///android_asset/html/UsoDatosPersonales.html");
                                            }
                                        } else {
                                            CustomToast.showToast(MainActivity.this, "Error al consultar la política de privacidad", CustomToast.LENGTH_5000_MS);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            public void onErrorResponse(final VolleyError error) {
                                Log.e("--->", "Error al consultar la política de privacidad - " + error);
                            }
                        });

                        VolleyManager.getInstance(MainActivity.this).addToRequestQueue(tokenNotificacionesRequest);
                    }
                });

    }

    /**
     * Same flow as getIsAcceptedToken, but for the internal-storage text, using the AI request and
     * the AI acceptance code.
     */
    public void getIsAcceptedTokenAlmacenamiento() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {

                    @Override
                    public void onComplete(@NonNull Task<String> task) {

                        if (!task.isSuccessful()) {
                            return;
                        }

                        String token = task.getResult();

                        IsAceptacionTokenAIRequest tokenNotificacionesRequest = new IsAceptacionTokenAIRequest(
                                token,
                                new Response.Listener<RespuestaBean>() {
                                    public void onResponse(final RespuestaBean response) {
                                        if (response != null && response.getResultado() != null) {
                                            // As above, any value other than "true" in any letter
                                            // case opens the consent screen.
                                            boolean res = Boolean.parseBoolean(response.getResultado());
                                            if (res) {
                                            } else {
                                                loadPoliticaPrivacidad(ConstantesInternas.CODIGO_ACEPTACION_TOKEN_AI, "file:///android_asset/html/UsoAlmacenamientoInterno.html");
                                            }
                                        } else {
                                            CustomToast.showToast(MainActivity.this, "Error al consultar la política de privacidad", CustomToast.LENGTH_5000_MS);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            public void onErrorResponse(final VolleyError error) {
                                // A network error is only logged; no consent screen opens, so the
                                // check runs again only on the next creation of this activity.
                                Log.e("--->", "Error al consultar la política de privacidad - " + error);
                            }
                        });

                        VolleyManager.getInstance(MainActivity.this).addToRequestQueue(tokenNotificacionesRequest);
                    }
                });
    }

    /**
     * Starts the consent screen with an acceptance code and the page to show. The ACTION and URL
     * extra keys are the same ones the drawer items use.
     */
    public void loadPoliticaPrivacidad(int action, String url) {
        Intent it = new Intent(MainActivity.this, ConsentimientosActivity.class);
        it.putExtra("ACTION", action);
        it.putExtra("URL", url);
        startActivity(it);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
