/*
 * Shows the user's appointments on two swiped pages with tabs, an AP list at index 0 and an AE
 * list at index 1, above a panel of notice messages fetched from the server. onCreate builds the
 * pieces in a set order: the floating menu first, since the page listener and the one-time
 * showcase both use mFabMenu, then the pager, whose adapter must exist before the tabs are
 * attached. Page changes drive the floating menu, the AE refresh and the panel height; an
 * ACTION_SYNC intent reaching the running activity updates whichever list is shown. Both fragments
 * are stored on save and reused when the pager is rebuilt.
 */
package es.elbelix.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.privitor.android.util.CustomToast;
import com.privitor.android.util.Utils;
import com.privitor.citaprevia.restws.client.beans.UsuarioBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.adapter.CitaAdapter;
import es.elbelix.android.adapter.ViewPagerAdapter;
import es.elbelix.android.fragment.ListaCitasAEFragment;
import es.elbelix.android.fragment.ListaCitasFragment;
import es.elbelix.android.model.DetalleCita;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.MensajesAtRequest;
import es.elbelix.android.rest.beans.MensajeAvisoAppBean;
import es.elbelix.android.rest.beans.RespuestaMensajesAvisoBean;

import java.util.List;
import java.util.Objects;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class ListaCitasActivity extends AppCompatActivity {

    /**
     * Bundle keys and adapter positions for the two pages; the indexes hold because setupViewPager
     * adds AP before AE.
     */
    private static final String AP_FRAGMENT_KEY = "apFragment";

    private static final int AP_FRAGMENT_INDEX = 0;

    private static final String AE_FRAGMENT_KEY = "aeFragment";

    private static final int AE_FRAGMENT_INDEX = 1;

    /**
     * Key under which the showcase library records that the hint was already shown.
     */
    private static final String SHOWCASE_ID = "es.elbelix.android.activity.ListaCitasActivity";

    private ViewPager mViewPager;

    private FloatingActionMenu mFabMenu;

    private Usuario currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lista_citas);

        currentUser = AppHelper.getInstance(this).getCurrentUser();

        setupFabMenu();

        setupToolbar();

        setupViewPager(savedInstanceState);

        setupTabLayout();

        setupMensajesAvisoApp();

        presentShowcaseView();

        // Anchored to the pager, so it has to come after setupViewPager.
        Snackbar.make(mViewPager, R.string.info_uso_datos_personales, Snackbar.LENGTH_LONG).show();

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting tab 0 gives the message panel back its 270-pixel height, and tab 1
                // collapses it to zero.
                int closedTabIndex = tab.getPosition();
                if(closedTabIndex == 0 ){
                    extenderToolbar();
                }else if(closedTabIndex == 1 ){
                    encogerToolbar();
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void goToCall(View view){
        // The appointment is the one whose card in the AP list holds the tapped button.
        View card = view;
        // Climbs from the button to the ancestor that is a direct child of the RecyclerView, which
        // is the card itself; its adapter position then picks the appointment.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        RecyclerView lista = (RecyclerView) card.getParent();
        // An AE card comes here only from its not yet available button: its available one has
        // its own listener.
        DetalleCita detalleCita = lista.getAdapter() instanceof CitaAdapter
                ? DetalleCita.create(((CitaAdapter) lista.getAdapter()).getItem(lista.getChildAdapterPosition(card)), currentUser) : null;
        // The link opens only when the appointment is marked available; otherwise the dialog
        // explains when it will be.
        if(detalleCita != null && detalleCita.getIsAvailable()){
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(detalleCita.getVClink()));
            startActivity(browserIntent);
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(ListaCitasActivity.this);
            builder.setMessage("La video consulta se activará media hora antes de la hora de su cita");
            // The positive button has an empty action: it only dismisses the dialog.
            builder.setPositiveButton("Continuar", (DialogInterface dialog, int id) -> {});
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        ViewPagerAdapter adapter = (ViewPagerAdapter) mViewPager.getAdapter();
        // Stores references to both fragments, not their adapter positions, so setupViewPager can
        // hand the same instances back to a new adapter.
        getSupportFragmentManager().putFragment(outState, AP_FRAGMENT_KEY, adapter.getItem(AP_FRAGMENT_INDEX));
        getSupportFragmentManager().putFragment(outState, AE_FRAGMENT_KEY, adapter.getItem(AE_FRAGMENT_INDEX));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only a sync action, compared ignoring case, triggers a refresh; other intents are passed
        // to super only.
        if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase(Intent.ACTION_SYNC)) {

            ViewPagerAdapter adapter = (ViewPagerAdapter) mViewPager.getAdapter();

            String hashIdCitaEliminadaAE = null;

            if (intent.hasExtra("id_cita_eliminada")) {
                hashIdCitaEliminadaAE = intent.getStringExtra("id_cita_eliminada");
            }

            // The refresh targets the page shown now. On page 0 an id_cita_eliminada extra updates
            // just that appointment, otherwise the whole AP list is requested again.
            if (mViewPager.getCurrentItem() == 0) {
                ListaCitasFragment apFragment = (ListaCitasFragment) adapter.getItem(AP_FRAGMENT_INDEX);

                if (hashIdCitaEliminadaAE != null) {
                    apFragment.actualizarCitaEliminada(hashIdCitaEliminadaAE);
                } else {
                    apFragment.obtenerCitas();
                }
            } else {
                // On page 1 both ids go to the AE fragment, each null when its extra is absent;
                // for example a deletion-only sync passes the deleted id with a null
                // cita_modificada.
                String idCitaModificadaAP = intent.getStringExtra("cita_modificada");
                ListaCitasAEFragment aeFragment = (ListaCitasAEFragment) adapter.getItem(AE_FRAGMENT_INDEX);
                aeFragment.actualizarCitaModificada(hashIdCitaEliminadaAE, idCitaModificadaAP);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back steps out in stages: from page 1 it returns to page 0 (current index minus one), on
        // page 0 an open floating menu is closed with animation, and only then does the activity
        // leave.
        if (mViewPager.getCurrentItem() == 0) {
            if (mFabMenu.isOpened()) {
                mFabMenu.close(true);
            } else {
                super.onBackPressed();
            }
        } else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
        }
    }

    private void setupFabMenu() {
        mFabMenu = findViewById(R.id.fab_menu);
        mFabMenu.setClosedOnTouchOutside(true);
        mFabMenu.setIconAnimated(true);
        // With accessibility services on, the menu is removed, and onPageSelected then neither
        // shows nor hides it.
        mFabMenu.setVisibility(Utils.isAccessibilityEnabled(this) ? View.GONE : View.VISIBLE);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.titulo_sus_citas);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeActionContentDescription(R.string.accesibilidad_home_back);
    }

    private void setupViewPager(Bundle savedInstanceState) {
        mViewPager = findViewById(R.id.viewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ViewPagerAdapter adapterUp = (ViewPagerAdapter) mViewPager.getAdapter();
                // Returning to the AP page shows the menu again only when accessibility is off and
                // the AP fragment reports specialities; otherwise it keeps the state it had.
                if (position == AP_FRAGMENT_INDEX) 
                {
                    ListaCitasFragment apFragment = (ListaCitasFragment) adapterUp.getItem(AP_FRAGMENT_INDEX);
                    boolean existenEspecialidades = apFragment.existenEspecialidades();
                    if (!Utils.isAccessibilityEnabled(ListaCitasActivity.this) && existenEspecialidades) {
                        mFabMenu.setEnabled(true);
                        mFabMenu.showMenuButton(true);
                    }

                } else 
                {
                    // Leaving the AP page disables and hides the menu, again only when
                    // accessibility is off, and the AE list is refreshed with false on every
                    // visit.
                    if (!Utils.isAccessibilityEnabled(ListaCitasActivity.this)) {
                        mFabMenu.setEnabled(false);
                        mFabMenu.hideMenuButton(true);
                    }
                    ListaCitasAEFragment aeFragment = (ListaCitasAEFragment) adapterUp.getItem(AE_FRAGMENT_INDEX);
                    aeFragment.actualizarCitas(false);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // No se necesita implementar.
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // No se necesita implementar.
            }
        });

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Restored fragments are reused only when both keys are present; otherwise two new
        // fragments are made. Insertion order sets the indexes, AP first.
        if (savedInstanceState != null && savedInstanceState.containsKey(AP_FRAGMENT_KEY)
                && savedInstanceState.containsKey(AE_FRAGMENT_KEY)) {
            adapter.addFragment(getSupportFragmentManager()
                    .getFragment(savedInstanceState, AP_FRAGMENT_KEY));
            adapter.addFragment(getSupportFragmentManager()
                    .getFragment(savedInstanceState, AE_FRAGMENT_KEY));
        } else {
            adapter.addFragment(ListaCitasFragment.newInstance());
            adapter.addFragment(ListaCitasAEFragment.newInstance());
        }

        mViewPager.setAdapter(adapter);
    }

    private void setupTabLayout() {
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        // The tabs exist only after setupWithViewPager reads the two-page adapter, so getTabAt
        // would return null if called before.
        Objects.requireNonNull(tabLayout.getTabAt(0)).setText(R.string.titulo_ap).setContentDescription(R.string.titulo_ap_descripcion);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setText(R.string.titulo_ae).setContentDescription(R.string.titulo_ae_descripcion);
    }

    private void presentShowcaseView() {
        // 24 dp converted to pixels so the highlight around the menu icon keeps the same size on
        // every screen density; the hint appears after 500 ms and, through singleUse, only the
        // first time for SHOWCASE_ID.
        int padding = Utils.dpToPixels(this, 24);
        new MaterialShowcaseView.Builder(this)
                .setTarget(mFabMenu.getMenuIconView())
                .setDismissText(getResources().getString(android.R.string.ok).toUpperCase())
                .setContentText(R.string.mensaje_comenzar_cita)
                .setMaskColour(Color.parseColor("#aa000000"))
                .setDelay(500)
                .setShapePadding(padding)
                .singleUse(SHOWCASE_ID)
                .show();
    }

    private void setupScrollViewMostrarMensajesApp() {
        ScrollView scv = findViewById(R.id.scr);

        // While a finger is down the parent may not intercept, so the drag scrolls the message
        // list instead of being taken by the outer view; ACTION_UP gives interception back.
        scv.setOnTouchListener((v, event) -> {
            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }

            // Handle ScrollView touch events.
            v.onTouchEvent(event);
            // Returning true consumes every event after the ScrollView has handled it itself.
            return true;
        });
    }

    private void setupMensajesAvisoApp() {
        setupScrollViewMostrarMensajesApp();

        // The request body carries a UsuarioBean with only the cia copied from the current user.
        UsuarioBean usuario = new UsuarioBean();
        usuario.setCia(currentUser.getCia());

        MensajesAtRequest request = new MensajesAtRequest(currentUser, usuario,
                (RespuestaMensajesAvisoBean respuesta) -> {
                    // A null answer collapses the panel and warns with a toast; a non-empty list
                    // adds one box per message; a null or empty list only collapses the panel.
                    if (respuesta == null) {
                        encogerToolbar();
                        CustomToast.showToast(this, R.string.mensaje_error_avisos, CustomToast.LENGTH_5000_MS);
                    } else if (respuesta.getListaMensajes() != null && !respuesta.getListaMensajes().isEmpty()) {
                        List<MensajeAvisoAppBean> listaMensajes = respuesta.getListaMensajes();
                        // The index becomes each view's id: three messages give ids 0, 1 and 2.
                        for (int i = 0; i < listaMensajes.size(); i++) {
                            addTextViewToMensajesApp(i, listaMensajes.get(i).getTitulo(), listaMensajes.get(i).getMensaje());
                        }
                    } else {
                        encogerToolbar();
                    }
                },
                (VolleyError error) -> {
                    // A network failure collapses the panel and only logs the stack trace; the
                    // user sees no toast.
                    encogerToolbar();
                    error.printStackTrace();
                });
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    private void encogerToolbar() {
        FrameLayout frameLayout = findViewById(R.id.frameLayoutMensajes);
        // Height 0 leaves the panel with no vertical space; 300 is the width in pixels.
        frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(300, 0));
    }

    private void extenderToolbar() {
        FrameLayout frameLayout = findViewById(R.id.frameLayoutMensajes);
        // Full parent width and 270 pixels of height, the size tab 0 restores.
        frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 270));
    }

    private void addTextViewToMensajesApp(int id, String titulo, String mensaje){
        TextView textView = new TextView(this);
        // Title and message share one view, on two lines.
        textView.setText(titulo + "\n" + mensaje);
        textView.setId(id);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins and padding are in pixels; the text size of 16 is in scaled pixels, the unit
        // setTextSize uses by default.
        params.setMargins(30, 0, 30, 20);
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.drawable.rounded_corner);
        textView.setPadding(30,15,30,15);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        LinearLayout linearLayout = findViewById(R.id.linearLayoutMensajes);
        // Views are appended in the order of the answer's list.
        linearLayout.addView(textView);
    }
}
