/*
 * Process-wide singleton, bound to the application context, that keeps user settings in
 * preferences through PreferencesHelper. The settings are four notification-type switches, a flag
 * saying the push token still has to reach the server, and the id of the current user, whose
 * Usuario is also cached in memory. refreshPendingTokenOnServer turns the active switches into
 * type keys and collects the cia of every stored user. It then queues a TokenNotificacionesRequest
 * on VolleyManager, and the request's callbacks write the refresh flag that AppElbeLix checks at
 * startup.
 */
package es.elbelix.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.privitor.android.util.PreferencesHelper;
import com.privitor.citaprevia.restws.client.beans.RespuestaBean;

import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.TokenNotificacionesRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AppHelper {

    /**
     * Created lazily, under the class lock in getInstance, and never replaced afterwards.
     */
    private static AppHelper instance;

    /**
     * Holds the application context, not the caller's, so the long-lived singleton never keeps an
     * Activity alive.
     */
    private final Context mContext;

    private static String token;

    private static final String INSTANCE_UUID = "instanceUuid";
    private static final String CURRENT_USER = "currentUser";
    private static final String NOTIFICACIONES_MEDICACION = "notifsMed";
    private static final String NOTIFICACIONES_CITAS_AE = "notifsCae";
    private static final String NOTIFICACIONES_CCR = "notifsCcr";
    private static final String NOTIFICACIONES_PCR = "notifsPcr";
    /**
     * Preference keys; renaming any of them orphans values already stored under the old name.
     */
    private static final String TOKEN_NEEDS_REFRESHING = "tokenNeedsRefreshing";

    /**
     * In-memory cache of the current user; null means either not loaded yet or no stored user.
     */
    private Usuario currentUser;


    private AppHelper(@NonNull Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static AppHelper getInstance(@NonNull Context context) {
        // Check and creation share one lock, so two threads calling at once cannot build two
        // instances; the first caller's context is the one kept.
        synchronized (AppHelper.class) {
            if (instance == null) {
                instance = new AppHelper(context);
            }
        }
        return instance;
    }

    /**
     * Reads the four stored switches and passes them in the same order as the overload's
     * parameters.
     */
    public List<String> getActiveNotifications() {
        return getActiveNotifications(PreferencesHelper.getBoolean(mContext, NOTIFICACIONES_MEDICACION),
                PreferencesHelper.getBoolean(mContext, NOTIFICACIONES_CITAS_AE),
                PreferencesHelper.getBoolean(mContext, NOTIFICACIONES_CCR),
                PreferencesHelper.getBoolean(mContext, NOTIFICACIONES_PCR));
    }

    /**
     * The list order is always med, cae, ccr, pcr, and each type appears at most once. All false
     * gives an empty list, which makes refreshPendingTokenOnServer send nothing.
     */
    public List<String> getActiveNotifications(boolean notifsMed, boolean notifsCae, boolean notifsCcr, boolean notifsPcr) {
        List<String> notificaciones = new ArrayList<>();
        if (notifsMed) {
            notificaciones.add(ConstantesInternas.TIPO_NOTIFICACION_MEDICACION);
        }
        if (notifsCae) {
            notificaciones.add(ConstantesInternas.TIPO_NOTIFICACION_CITA_AE);
        }
        if (notifsCcr) {
            notificaciones.add(ConstantesInternas.TIPO_NOTIFICACION_CCR);
        }
        if (notifsPcr) {
            notificaciones.add(ConstantesInternas.TIPO_NOTIFICACION_PCR);
        }
        return notificaciones;
    }

    /**
     * Only persists the four switches; this method sends nothing to the server.
     */
    public void setActiveNotifications(boolean notifsMed, boolean notifsCae, boolean notifsCcr, boolean notifsPcr) {
        PreferencesHelper.putBoolean(mContext, NOTIFICACIONES_MEDICACION, notifsMed);
        PreferencesHelper.putBoolean(mContext, NOTIFICACIONES_CITAS_AE, notifsCae);
        PreferencesHelper.putBoolean(mContext, NOTIFICACIONES_CCR, notifsCcr);
        PreferencesHelper.putBoolean(mContext, NOTIFICACIONES_PCR, notifsPcr);
    }

    public boolean isMedNotificationsActive() {
        return PreferencesHelper.getBoolean(mContext, NOTIFICACIONES_MEDICACION);
    }

    public boolean isCaeNotificationsActive() {
        return PreferencesHelper.getBoolean(mContext, NOTIFICACIONES_CITAS_AE);
    }

    public boolean isCcrNotificationsActive() {
        return PreferencesHelper.getBoolean(mContext, NOTIFICACIONES_CCR);
    }

    public boolean isPcrNotificationsActive() {
        return PreferencesHelper.getBoolean(mContext, NOTIFICACIONES_PCR);
    }

    /**
     * Read by AppElbeLix on startup to decide whether to fetch and resend the token.
     */
    public void setTokenNeedsRefreshing(boolean tokenNeedsRefreshing) {
        PreferencesHelper.putBoolean(mContext, TOKEN_NEEDS_REFRESHING, tokenNeedsRefreshing);
    }

    public boolean isTokenNeedsRefreshing() {
        return PreferencesHelper.getBoolean(mContext, TOKEN_NEEDS_REFRESHING);
    }

    @Nullable
    public Usuario getCurrentUser() {
        // Loads from storage only while the cache is null, so when storage has no user the lookup
        // repeats on every call.
        if (currentUser == null) {
            currentUser = getCurrentUserFromSharedPreferences();
        }
        return currentUser;
    }

    public void setCurrentUser(@Nullable Usuario usuario) {
        // Storage is written before the cache, so both agree once the method returns; null is
        // stored as id -1.
        saveCurrentUserInSharedPreferences(usuario);
        this.currentUser = usuario;
    }

    public boolean getBooleanFromSharedPreferences(@NonNull String key) {
        return PreferencesHelper.getBoolean(mContext, key);
    }

    public void saveBooleanToSharedPreferences(@NonNull String key, boolean b) {
        PreferencesHelper.putBoolean(mContext, key, b);
    }

    /**
     * Sends only when at least one type is active and the token is non-null; otherwise it returns
     * without touching the refresh flag. Example: only med and pcr switched on gives types ["med",
     * "pcr"].
     */
    public void refreshPendingTokenOnServer(String newToken) {
        List<String> notifications = getActiveNotifications();
        if (!notifications.isEmpty() && newToken != null) {
            // Gathers the cia of each stored user, skipping null entries; a null or empty user
            // list still sends the request, with an empty cia list.
            List<Usuario> usuarios = Usuario.findAll(mContext);
            List<String> cias = new ArrayList<>();
            if (usuarios != null && !usuarios.isEmpty()) {
                for (Usuario usuario : usuarios) {
                    if (usuario != null) {
                        cias.add(usuario.getCia());
                    }
                }
            }
            TokenNotificacionesRequest request
                    = new TokenNotificacionesRequest(
                            cias,
                            notifications,
                            newToken,
                            (RespuestaBean response) -> {
                                // Failure is a non-empty resultado other than "0"; a null response
                                // or an empty resultado counts as success. Example: resultado "1"
                                // sets the flag true and logs.
                                if (response != null && !TextUtils.isEmpty(response.getResultado())
                                        && !response.getResultado().equals("0")) {
                                    // Goes through getInstance, which returns this same singleton,
                                    // to mark the token for resending on the next start.
                                    AppHelper.getInstance(mContext).setTokenNeedsRefreshing(true);
                                    Log.e("ElbeLix", "onTokenRefresh(): Error al actualizar el token en el servidor");
                                } else {
                                    AppHelper.getInstance(mContext).setTokenNeedsRefreshing(false);
                                }
                            },
                            (VolleyError e) -> {
                                // Any network or HTTP error also leaves the token marked for
                                // resending.
                                AppHelper.getInstance(mContext).setTokenNeedsRefreshing(true);
                                Log.e("ElbeLix", "onTokenRefresh(): Error al actualizar el token en el servidor");
                            }
                    );
            // Enqueued without waiting; one of the two callbacks runs later.
            VolleyManager.getInstance(mContext).addToRequestQueue(request);
        }
    }

    // *****************************************************************************************
    // Métodos de acceso a la persistencia
    // *****************************************************************************************

    // --- Usuarios ---

    private Usuario getCurrentUserFromSharedPreferences() {
        // Se obtiene a partir de la sharedPreferences el id del último usuario logado
        // en el dispositivo y se delega la devolución del usuario a la capa de persistencia
        return Usuario.findById(mContext, PreferencesHelper.getInt(mContext, CURRENT_USER));
    }

    private void saveCurrentUserInSharedPreferences(@Nullable Usuario usuario) {
        // -1 stands for "no user" in the stored id.
        int idUsuario = (usuario != null) ? usuario.getId() : -1;
        PreferencesHelper.putInt(mContext, CURRENT_USER, idUsuario);
    }

    // *****************************************************************************************
    // Métodos privados de recuperación de datos
    // *****************************************************************************************

    private String getUuidFromSharedPreferences() {
        // Obtenemos el identificador único de la instalación de la aplicación en el dispositivo.
        String uuid = PreferencesHelper.getString(mContext, INSTANCE_UUID);
        // TextUtils.isEmpty is true for both null and "", so a missing value creates a random UUID
        // once; it is stored, and every later call returns that same value.
        if (TextUtils.isEmpty(uuid)) {
            // si no existía, generamos uno y lo almacenamos en la sharedPreferences
            uuid = UUID.randomUUID().toString();
            PreferencesHelper.putString(mContext, INSTANCE_UUID, uuid);
        }
        return uuid;
    }

}
