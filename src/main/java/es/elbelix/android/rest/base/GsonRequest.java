/*
 * Base Volley request that turns a JSON response body into an instance of the given class and
 * hands it to the success listener. Its Gson reads Date and Calendar fields from epoch-millisecond
 * numbers. The constructor also installs the default retry policy, which subclasses can replace
 * afterwards with the slow one.
 */
package es.elbelix.android.rest.base;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;

import es.elbelix.android.ConstantesInternas;

public class GsonRequest<T> extends Request<T> {

    protected static final String MIME_TYPE_JSON = "application/json";

    /**
     * Positions match Volley's Request.Method constants GET 0, POST 1, PUT 2, DELETE 3, so
     * getMethod() can index it directly.
     */
    protected static final String[] METHOD_NAMES = {"GET", "POST", "PUT", "DELETE"};

    protected final Gson gson;

    private final Class<T> clazz;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // The number is taken as milliseconds, so 1500 gives a Date 1.5 seconds after the
                // epoch.
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });
        gsonBuilder.registerTypeAdapter(Calendar.class, new JsonDeserializer<Calendar>() {
            @Override
            public Calendar deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // Starts from the default time zone and locale and only replaces the instant.
                final Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(json.getAsJsonPrimitive().getAsLong());
                return instance;
            }
        });
        this.gson = gsonBuilder.disableHtmlEscaping().create();
        // Runs inside the constructor, so an override of getDefaultRetryPolicy executes before
        // subclass fields are set.
        setRetryPolicy(getDefaultRetryPolicy());
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the platform default charset, UTF-8 on Android; malformed JSON becomes
            // a ParseError for the error listener.
            String json = new String(response.data);
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Devuelve la política de reintentos en caso de fallo: No resintentar
     */
    protected RetryPolicy getDefaultRetryPolicy() {
        return new DefaultRetryPolicy(
                ConstantesInternas.REQUEST_TIMEOUT_MS,
                ConstantesInternas.MAX_REQUEST_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    /**
     * Devuelve la política de reintentos en caso de fallo: No resintentar y el tiempo de
     * respuesta de la petición es mayor
     */
    protected RetryPolicy getSlowRetryPolicy() {
        // Initial timeout of 37.5 seconds; DefaultRetryPolicy grows it by the backoff multiplier
        // on each retry.
        return new DefaultRetryPolicy(
                37500,
                ConstantesInternas.MAX_REQUEST_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

}
