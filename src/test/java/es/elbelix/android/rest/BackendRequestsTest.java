/*
 * Sends the app's signed Volley requests through the shared VolleyManager queue to the stub
 * backend and checks the parsed answers, including an error code the app defines. send() queues a
 * request and polls until either listener has stored something in answer. Because one
 * AtomicReference takes both the bean and the error, a failure surfaces as a ClassCastException
 * when the result is cast. The last test pins AuthenticationHelper's hashing and signing to fixed
 * expected strings.
 */
package es.elbelix.android.rest;

import static org.junit.Assert.assertEquals;

import com.privitor.citaprevia.restws.client.beans.AgendaCitasBean;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import es.elbelix.android.AppTest;
import es.elbelix.android.StubBackend;
import es.elbelix.android.VolleyManager;
import es.elbelix.android.model.Usuario;
import es.elbelix.android.rest.util.AuthenticationHelper;

public class BackendRequestsTest extends AppTest {

    /**
     * JUnit builds a new instance for each test, so this starts empty every time.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    /**
     * The patient's code, NIF and birth date are the values that the request signatures are built
     * from.
     */
    private static Usuario maria() {
        Usuario usuario = new Usuario();
        usuario.setCia("AR000000001B");
        usuario.setNif("12345678Z");
        usuario.setFnac("15/03/1980");
        return usuario;
    }

    private void send(com.android.volley.Request<?> request) {
        VolleyManager.getInstance(app).addToRequestQueue(request);
        // Any non-null value ends the wait, whether it is a success or an error.
        StubBackend.waitFor(() -> answer.get() != null);
    }

    @Test
    public void appointmentsOfAPatientComeSigned() {
        send(new AgendaCitasRequest(maria(), answer::set, answer::set));
        AgendaCitasBean agenda = (AgendaCitasBean) answer.get();
        assertEquals(0, agenda.getResultado());
        assertEquals("C1", agenda.getCitas().get(0).getIdCita());
        assertEquals("C0", agenda.getCitasPasadas().get(0).getIdCita());
        assertEquals(3, agenda.getUsuario().getProfesionales().size());
    }

    @Test
    public void signedRequestsSentTogetherAreAllAnswered() {
        AtomicInteger answers = new AtomicInteger();
        VolleyManager queue = VolleyManager.getInstance(app);
        // The error listeners count nothing, so the wait is met only if all five requests succeed
        // while they are in flight together.
        queue.addToRequestQueue(new AgendaCitasRequest(maria(), a -> answers.incrementAndGet(), e -> { }));
        queue.addToRequestQueue(new AgendaCitasAERequest("1234", maria(), a -> answers.incrementAndGet(), e -> { }));
        queue.addToRequestQueue(new SolicitudesLeqRequest("1234", maria(), a -> answers.incrementAndGet(), e -> { }));
        queue.addToRequestQueue(new MedicacionRequest("1234", maria(), a -> answers.incrementAndGet(), e -> { }));
        queue.addToRequestQueue(new HistoriaPrimariaRequest(maria(), a -> answers.incrementAndGet(), e -> { }));
        StubBackend.waitFor(() -> answers.get() == 5);
    }

    @Test
    public void wrongPinIsAnsweredWithTheAppsErrorCode() {
        send(new AgendaCitasAERequest("0000", maria(), answer::set, answer::set));
        // A wrong PIN still arrives through the success listener as a bean, carrying -2 as its
        // result.
        assertEquals(-2, ((AgendaCitasBean) answer.get()).getResultado());
    }

    @Test
    public void signatureFollowsTheCanonicalScheme() throws Exception {
        // The hash is computed from the patient code, token, NIF and birth date; with fixed inputs
        // it must equal the stored value.
        String secret = AuthenticationHelper.getHashAuthHeader("AR000000000A", "TOKEN123", "00000000T", "01/01/1970");
        assertEquals("993fe28d8d817cb66110e721e8bbb890", secret);
        String body = "{\"cia\":\"AR000000000A\",\"iapp\":\"CITA_TEMP\"}";
        // A fixed timestamp keeps the signature constant; a change to the secret, path, method,
        // length, content type or body MD5 would change this string.
        assertEquals("nBklIRXe5mlEjQXpyu8+dgy4QYCtcEF/56HJ8oBUDXXWaf7Hn0D5sDq++71jQUb/u5UmGuFOF5Fau2fEvPCGbQ==",
                AuthenticationHelper.getAuthHeader("AR000000000A", 1700000000000L, secret, "/service/citas", "POST",
                        String.valueOf(body.length()), "application/json", AuthenticationHelper.calculateMD5(body)));
        // A GET has no body, so the length, content type and body MD5 are passed as null.
        assertEquals("h9zBqnU2/BrqRjuwgFQ522iyfwRAY94XlvmiNYu3Zr+oUaMfs8UKjlrLjb38O/h8LLbq6fk911m9S5LjubNGGA==",
                AuthenticationHelper.getAuthHeader("AR000000000A", 1700000000000L, secret, "/service/usuario", "GET",
                        null, null, null));
    }
}
