/*
 * JUnit rule that starts a MockWebServer before each test and points the JVM's HTTP proxy at it.
 * The app's requests to the real host then go to the mock as absolute URLs, where takeRequest can
 * inspect them. Tests queue responses with page, in the order the requests will come, and wait for
 * asynchronous UI results with await.
 */
package ring.rington.rington.rington;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.rules.ExternalResource;

/** Serves the test's pages to the app through the JVM's proxy settings, in place of the site. */
public class PageServer extends ExternalResource {
    final MockWebServer server = new MockWebServer();

    @Override
    protected void before() throws IOException {
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @Override
    protected void after() {
        // The proxy is cleared before shutdown so that later tests don't send through a server
        // that is gone.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
    }

    /** Queues a page with one audio element for each source. */
    void page(String... sources) {
        StringBuilder html = new StringBuilder("<html><body>");
        for (String source : sources) {
            html.append("<audio controls><source src=\"").append(source).append("\"></audio>");
        }
        server.enqueue(new MockResponse().setBody(html + "</body></html>"));
    }

    /** Runs the main looper, where the app's callbacks arrive, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about five seconds. Each sleep lets the network thread
        // progress, and each idleFor runs the paused main looper; the final assert fails if time
        // runs out.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }
}
