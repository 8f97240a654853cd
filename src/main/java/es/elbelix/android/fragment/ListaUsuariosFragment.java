/*
 * Lists the registered users read from a content provider, tags each row with the notice types
 * fetched from a remote service, and lets the user open one account or delete several. A
 * CursorLoader feeds UsuarioAdapter, and each finished load first hands the adapter the shared
 * mAvisos map. obtenerAvisosPendientes refills that map from the server, posts it as a sticky
 * event and restarts the loader so the rows redraw. onResume fetches again when the last full
 * fetch is over thirty minutes old or the day of the month has changed. Deletion runs through a
 * multi-choice action mode and a confirm dialog, and when notifications are active it first
 * re-registers the push token for only the users being kept.
 */
package es.elbelix.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.privitor.android.util.CustomToast;
import com.privitor.citaprevia.restws.client.beans.AgendaAvisosBean;
import com.privitor.citaprevia.restws.client.beans.AvisoBean;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.AppHelper;
import es.elbelix.android.R;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.activity.MenuAccionesActivity;
import es.elbelix.android.adapter.UsuarioAdapter;
import es.elbelix.android.contentprovider.UsuariosRegistradosContentProvider;
import es.elbelix.android.db.ElbeLixDatabaseHelper;
import es.elbelix.android.eventbus.AvisosUpdatedEvent;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.AvisosPendientesRequest;
import es.elbelix.android.rest.TokenNotificacionesRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ListaUsuariosFragment extends Fragment implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id; onLoadFinished only acts on loads that carry this id.
     */
    private static final int LOADER_USUARIOS_ID = 1;

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, the age after which needsRefreshing asks for a new fetch.
     */
    private static final long AVISOS_REFRESH_INTERVAL = 30 * 60 * 1000; // 30 minutos
    /**
     * Set on the notices request so that onDestroyView can cancel it by tag.
     */
    private static final String AVISOS_PENDIENTES_REQUEST_TAG = "avisosPendientesRequest";

    /**
     * Formats only the day of the month, so needsRefreshing can spot a change of day by comparing
     * two strings, such as "05" against "06".
     */
    private final DateFormat formatter = new SimpleDateFormat("dd", Locale.getDefault());

    private CursorAdapter mAdapter;

    private ListView mListView;

    /**
     * Maps a user's cia to the notice types (AvisoBean.getTipo) received for it; the same instance
     * is given to the adapter and posted in AvisosUpdatedEvent, and it is changed in place.
     */
    private Map<String, List<String>> mAvisos = new HashMap<>();
    /**
     * -1 means no full fetch yet, and it is always older than now minus the interval, so the first
     * needsRefreshing returns true.
     */
    private long mAvisosLastUpdate = -1;

    /**
     * Only assigned in onItemClick, so getConsentimientoDatosPersonales depends on a row having
     * been clicked first.
     */
    private ElbeLixDatabaseHelper database;

    public static ListaUsuariosFragment newInstance() {

        ListaUsuariosFragment fragment = new ListaUsuariosFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lista_usuarios, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The adapter starts with no cursor; the loader supplies one in onLoadFinished.
        mAdapter = new UsuarioAdapter(getActivity(), null);
        mListView = getView().findViewById(R.id.listView);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(getView().findViewById(R.id.emptyElement));
        mListView.setOnItemClickListener(this);
        // A long press starts an action mode run by mActionModeCallback instead of opening the
        // user.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        mListView.setMultiChoiceModeListener(mActionModeCallback);
        // initLoader reuses a loader that already exists for this id, so a recreated view gets the
        // current cursor back.
        getLoaderManager().initLoader(LOADER_USUARIOS_ID, null, this);

    }

    @Override
    public void onResume() {

        super.onResume();

        if(needsRefreshing()) {
            // A null id asks for every user, clears the map and stamps mAvisosLastUpdate.
            obtenerAvisosPendientes(null);
        }
    }

    @Override
    public void onDestroyView() {
        // Volley drops the response of a cancelled request, so its listener, which uses the
        // adapter and loader manager, does not run once the view is gone.
        VolleyManager.getInstance(getActivity()).cancelRequest(AVISOS_PENDIENTES_REQUEST_TAG);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        database = new ElbeLixDatabaseHelper(getContext());

        // Preparar contexto
        Usuario usuarioSeleccionado = Usuario.findById(getActivity(),(int)id);
        // The list row id is cast to int and used as the user id; any second-factor session of
        // that user is ended before they become AppHelper's current user.
        usuarioSeleccionado.logoutDobleAuth(getActivity());
        AppHelper.getInstance(getActivity()).setCurrentUser(usuarioSeleccionado);

        // Navegar a menú de acciones
        Intent intent = new Intent(getActivity(), MenuAccionesActivity.class);
        // The chosen user's cia is passed to the actions screen as the intent action.
        intent.setAction(usuarioSeleccionado.getCia());
        startActivity(intent);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Uri uri = UsuariosRegistradosContentProvider.CONTENT_URI;

        // Null projection, selection and sort order: all columns and all rows, in the provider's
        // default order.
        return new CursorLoader(getActivity(), uri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The map is given before the cursor swap so the rows drawn from the new cursor show the
        // latest notices.
        if(loader.getId() == LOADER_USUARIOS_ID) {
            ((UsuarioAdapter) mAdapter).setAvisos(mAvisos);
            mAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader's data is no longer valid.
        mAdapter.swapCursor(null);
    }

    private AbsListView.MultiChoiceModeListener mActionModeCallback = new AbsListView.MultiChoiceModeListener() {

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // Cambiamos texto de acciones
            int checkedCount = mListView.getCheckedItemCount();
            // The title shows how many rows are checked, for example "3"; when the count falls to
            // zero the mode is closed.
            if(checkedCount > 0) {
                mode.setTitle(""+checkedCount);
            } else {
                mode.finish();
            }

            // Cambiamos color de selección del ítem
            if(checked) {
                ((UsuarioAdapter) mAdapter).addSelection(position);
            } else {
                ((UsuarioAdapter) mAdapter).removeSelection(position);
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.action_mode, menu);

            // The floating button is disabled and hidden while rows are being selected, and
            // onDestroyActionMode restores it.
            FloatingActionButton fab = getActivity().findViewById(R.id.fab);
            fab.setEnabled(false);
            fab.hide();

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False: the menu is not changed after onCreateActionMode built it.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch(item.getItemId()) {
                case R.id.action_delete:
                    // The checked ids are read before finish, because finishing runs
                    // onDestroyActionMode, which clears the choices.
                    confirmDeletion(mListView.getCheckedItemIds());
                    mode.finish();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends (delete, back or zero selected), so list checks and
            // adapter highlights are always cleared together.
            mListView.clearChoices();
            ((UsuarioAdapter) mAdapter).clearSelection();

            FloatingActionButton fab = getActivity().findViewById(R.id.fab);
            fab.setEnabled(true);
            fab.show();
        }
    };

    /**
     * Shows a yes/cancel dialog; nothing is deleted unless yes is pressed, and with active
     * notifications not before the server has accepted the new user set.
     */
    private void confirmDeletion(final long[] selectedIdsArray) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.titulo_eliminar_usuario);
        builder.setMessage(R.string.mensaje_eliminar_usuario);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                final List<String> cias = new ArrayList<>();

                // With notifications active, the server is told which users remain before any
                // local row is removed.
                List<String> notificacionesActivas = AppHelper.getInstance(getActivity()).getActiveNotifications();
                if (!notificacionesActivas.isEmpty()) {

                    List<Usuario> usuarios = Usuario.findAll(getActivity());
                    if (usuarios != null && !usuarios.isEmpty()) {
                        for (long id : selectedIdsArray) {
                            // List.remove takes out the first element equal to the looked-up user;
                            // with users A, B, C and B selected, cias ends as A's and C's.
                            usuarios.remove(Usuario.findById(getActivity(), (int) id));
                        }

                        for (Usuario usuario : usuarios) {
                            cias.add(usuario.getCia());
                        }
                    }

                    FirebaseMessaging.getInstance().getToken()
                            .addOnCompleteListener(new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(@NonNull Task<String> task) {
                                    // Without a token nothing is sent and no user is deleted.
                                    if (!task.isSuccessful()) {
                                        return;
                                    }

                                    final String token = task.getResult();

                                    // Registramos en el servidor de notificaciones solo los
                                    // usuarios que no se van a eliminar; si va bien, se borran
                                    TokenNotificacionesRequest request = new TokenNotificacionesRequest(cias, notificacionesActivas, token, new Response.Listener<RespuestaBean>() {
                                        @Override
                                        public void onResponse(RespuestaBean response) {
                                            // Only a result of "0" deletes the selected users; any
                                            // other result, a null response or a network error
                                            // shows a toast and keeps them all.
                                            if (response != null && response.getResultado() != null && response.getResultado().equals("0")) {
                                                for (long id : selectedIdsArray) {
                                                    deleteUser(id);
                                                }
                                            } else {
                                                CustomToast.showToast(getActivity(), R.string.mensaje_error_borrar_usuario, CustomToast.LENGTH_5000_MS);
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            CustomToast.showToast(getActivity(), R.string.mensaje_error_borrar_usuario, CustomToast.LENGTH_5000_MS);
                                        }
                                    });

                                    // This request has no tag, so onDestroyView does not cancel
                                    // it.
                                    VolleyManager.getInstance(getActivity()).addToRequestQueue(request);
                                }
                            });
                } else {
                    // With no active notifications there is nothing to re-register, so the users
                    // are deleted at once.
                    for (long id : selectedIdsArray) {
                        deleteUser(id);
                    }
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * A null or empty idUsuario refreshes the notices of every user. Otherwise idUsuario is parsed
     * with Integer.valueOf and looked up as a row id, so it must be numeric.
     */
    public void obtenerAvisosPendientes(final String idUsuario) {

        // The old sticky event is dropped so subscribers do not read it while a new fetch is
        // running; a new one is only posted on success.
        EventBus.getDefault().removeStickyEvent(AvisosUpdatedEvent.class);

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A token that comes after the list has left its screen has no use.
                        if (!task.isSuccessful() || !isAdded()) {
                            return;
                        }

                        final String token = task.getResult();
                        // An empty token means no request is sent at all.
                        if (!TextUtils.isEmpty(token)) {

                            List<Usuario> usuarios = new ArrayList<>();
                            List<String> cias = new ArrayList<>();

                            if (TextUtils.isEmpty(idUsuario)) {
                                usuarios = Usuario.findAll(getActivity());
                            } else {
                                // Integer.valueOf throws on a non-numeric id; a user that is not
                                // found is added as null and skipped below.
                                usuarios.add(Usuario.findById(getActivity(), Integer.valueOf(idUsuario)));
                            }

                            if (usuarios != null && !usuarios.isEmpty()) {
                                for (Usuario usuario : usuarios) {
                                    if (usuario != null) {
                                        cias.add(usuario.getCia());
                                    }
                                }
                            }

                            // Consultamos avisos pendientes para las cuentas de usuario
                            AvisosPendientesRequest request = new AvisosPendientesRequest(cias, token, new Response.Listener<AgendaAvisosBean>() {
                                @Override
                                public void onResponse(final AgendaAvisosBean response) {
                                    if (response != null && !TextUtils.isEmpty(response.getResultado()) && response.getResultado().equals("0")) {
                                        // Only a full fetch clears the map and stamps the time; a
                                        // single-user fetch merges its entries and leaves the
                                        // refresh timer as it was.
                                        if (TextUtils.isEmpty(idUsuario)) {
                                            // Se han consultado los avisos de todas las cuentas, así
                                            // que se actualiza todo el listado de avisos
                                            mAvisos.clear();
                                            mAvisosLastUpdate = System.currentTimeMillis();
                                        }

                                        if (response.getAvisos() != null) {
                                            for (Map.Entry<String, List<AvisoBean>> avisosUsuario : response.getAvisos().entrySet()) {
                                                String cia = avisosUsuario.getKey();

                                                // Each returned cia gets a new list, so its earlier
                                                // types are replaced, while cias missing from the
                                                // response keep their old entries.
                                                mAvisos.put(cia, new ArrayList<String>());
                                                for (AvisoBean aviso : avisosUsuario.getValue()) {
                                                    mAvisos.get(cia).add(aviso.getTipo());
                                                }
                                            }
                                        }

                                        // Posted as sticky so subscribers that register later
                                        // still receive the latest map.
                                        EventBus.getDefault().postSticky(new AvisosUpdatedEvent(mAvisos));

                                        // Restarting the loader runs onLoadFinished again, which
                                        // passes the updated map and a fresh cursor to the
                                        // adapter.
                                        getLoaderManager().restartLoader(LOADER_USUARIOS_ID, null, ListaUsuariosFragment.this);
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // On failure the map and mAvisosLastUpdate stay as they were,
                                    // so a stale list is still stale at the next onResume.
                                    Log.w("ElbeLix", "No se han podido obtener los avisos pendientes");
                                }
                            });

                            request.setTag(AVISOS_PENDIENTES_REQUEST_TAG);
                            VolleyManager.getInstance(getActivity()).addToRequestQueue(request);

                        }
                    }
                });
    }

    private void deleteUser(final long id) {

        // The user is read before the delete because its cia is needed afterwards to drop its
        // notices.
        Usuario usuario = Usuario.findById(getActivity(),(int)id);
        Usuario.delete(getActivity(), id);

        if (usuario != null) {
            // Removes the deleted user's notices from the shared map and hands the map back to the
            // adapter.
            mAvisos.remove(usuario.getCia());
            ((UsuarioAdapter) mAdapter).setAvisos(mAvisos);
        }
    }

    private boolean needsRefreshing() {
        boolean res = false;

        long now = System.currentTimeMillis();

        // ¿Ha pasado más de 30 minutos desde la última actualización de avisos?
        res = mAvisosLastUpdate < (now - AVISOS_REFRESH_INTERVAL);

        // ¿Ha cambiado el día desde la última actualización de avisos?
        if(!res) {
            // Also refreshes on a new day within the 30 minutes: last at 23:50 on the 5th and now
            // 00:10 on the 6th formats as "05" against "06".
            Date last = new Date(mAvisosLastUpdate);
            Date current = new Date(now);
            res = !formatter.format(last).equals(formatter.format(current));
        }

        return res;
    }


    /**
     * Reads the consentimientoDatosPersonales row of the configuration table; with several matches
     * moveToLast takes the last one, an empty result gives false, and only a value of "1" gives
     * true.
     */
    public boolean getConsentimientoDatosPersonales(){
        boolean res = false;

        String query = "SELECT value FROM configuration WHERE parameter=?";

        Cursor c = database.getReadableDatabase().rawQuery(query,new String[]{"consentimientoDatosPersonales"});
        try {
            if (c.moveToLast()){
                if (c.getString(0).equals("1")){
                    res= true;
                }
            }
        } finally {
            if (c != null)
                c.close();
        }
        return res;
    }

}
