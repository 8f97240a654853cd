package es.elbelix.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * The stand-in backend for tests: started once on the port that elbelix.baseUrl names, and put back
 * to the seed's state by each test.
 */
public final class StubBackend {

    private static BackendServer server;

    public static synchronized BackendServer fresh() throws IOException {
        if (server == null) {
            server = new stubs.backend.BackendServer(Integer.getInteger("elbelix.stub.port"), stubs.backend.Backend.fromSeed());
            server.start();
        }
        server.reset();
        return server;
    }

    /**
     * Runs the main looper (where Volley delivers), its clock moving on 50 ms a turn, until the
     * condition holds, for up to 20 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for the app", condition.getAsBoolean());
    }

    /** Runs the main looper for half a second, so that an answer on its way is delivered. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
