package es.elbelix.android;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.Volley;

/**
 * Una única cola de peticiones Volley para toda la aplicación, y otra para los tokens de sesión
 * que firman sus peticiones. La primera llamada a getInstance
 * necesita un contexto; las siguientes pueden pasar null.
 */
public class VolleyManager {

    private static VolleyManager instance;

    private final RequestQueue requestQueue;
    // Los tokens de sesión van por su propia cola: una petición firmada espera su token en un hilo
    // de requestQueue, así que el token no puede necesitar uno de esos hilos.
    private final RequestQueue tokenQueue;

    private VolleyManager(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        tokenQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        tokenQueue.start();
    }

    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public <T> void addToTokenQueue(Request<T> request) {
        tokenQueue.add(request);
    }

    public void cancelRequest(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
