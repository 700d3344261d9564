/*
 * Robolectric tests of the news screen and of device sign-up, run against a real HTTP server on
 * port 18080. That server is either a stub process started from stubs/NewsServer.java and fed a
 * temp file of tab-separated news rows, or an in-process HttpServer. A daemon thread collects the
 * stub's output lines into a queue, so tests can wait for its listening line and read what it logs
 * about requests. Volley delivers results on the main looper, so the waits loop between sleeping
 * and idling that looper. A further test checks isNetworkAvailable against shadowed connectivity
 * states.
 */
package com.lorlezo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlezo.bolorhuu.skydealler.MainActivity;
import com.lorlezo.bolorhuu.skydealler.NewsDetail;
import com.lorlezo.bolorhuu.skydealler.R;
import com.lorlezo.network.SkyRequest;
import com.lorlezo.network.SkyRequestError;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The news screen and sign-up against the stub server of stubs/, started as its README says.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private Process stub;
    /**
     * Holds the stub's merged stdout and stderr lines in order; tests poll it with timeouts
     * instead of reading the stream directly.
     */
    private final BlockingQueue<String> stubOutput = new LinkedBlockingQueue<>();

    private void startStub(String... newsLines) throws Exception {
        Path news = Files.createTempFile("news", ".txt");
        Files.write(news, Arrays.asList(newsLines), StandardCharsets.UTF_8);
        // Runs the stub as a single-file Java program, using the same JDK that runs the tests,
        // with the news file path and the port as arguments.
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/NewsServer.java",
                news.toString(), "18080").redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(stub.getInputStream(), StandardCharsets.UTF_8))) {
                // Loops until the process closes its output, so the thread ends once the stub is
                // destroyed; being a daemon, it never holds the JVM open.
                for (String line; (line = lines.readLine()) != null; ) {
                    stubOutput.add(line);
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        // Blocks up to 60 seconds for the stub to announce itself; a different first line, or none
        // in time, fails the test.
        assertEquals("listening on http://localhost:18080", stubOutput.poll(60, TimeUnit.SECONDS));
    }

    /**
     * Frees port 18080 before the next test; waitFor returns only after the process has exited.
     */
    @After
    public void stopStub() throws Exception {
        if (stub != null) {
            stub.destroy();
            stub.waitFor();
        }
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 20 ms, about 20 seconds in all, letting network threads finish and
        // then running the callbacks they posted.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static ListView openNews(MainActivity activity) throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.menu_news);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.listView);
        // Ends the wait on either outcome the tests check: an adapter has been set, or the list
        // has been hidden.
        idleUntil(() -> list.getAdapter() != null || list.getVisibility() == View.GONE);
        return list;
    }

    @Test
    public void newsRowsComeFromServerAndTapOpensDetail() throws Exception {
        // Each line holds id, title, description, image URL and date separated by tabs, the same
        // fields NewsList holds.
        startStub("1\tШинэ карт\t90.000₮-ийн карт\thttp://localhost:18080/1.png\t2026-12-01 10:00:00",
                "2\tЦаг\t24 цаг ажиллана\thttp://localhost:18080/2.png\t2026-12-15 09:30:00");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = openNews(activity);

        assertEquals(2, list.getAdapter().getCount());
        // Row 1 shows the second stub line, so the server's order is kept.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Цаг", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("2026-12-15 09:30:00", ((TextView) row.findViewById(R.id.date)).getText().toString());

        // The click starts NewsDetail; Robolectric records the intent instead of launching it, so
        // the test builds the activity from that intent itself.
        row.performClick();
        Intent detailIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetail.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("http://localhost:18080/2.png", detailIntent.getStringExtra("image"));
        NewsDetail detail = Robolectric.buildActivity(NewsDetail.class, detailIntent).setup().get();
        assertEquals("Цаг", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("24 цаг ажиллана", ((TextView) detail.findViewById(R.id.desc)).getText().toString());
        assertEquals("2026-12-15 09:30:00", ((TextView) detail.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void serverDownOrNonArrayBodyHidesListWithToast() throws Exception {
        // Read first, as the message a non-array body is expected to produce.
        String message = SkyRequestError.parseError().getErrorMessage();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No server is running yet, so the request to port 18080 fails to connect, and the toast
        // carries the exception's name.
        assertEquals(View.GONE, openNews(activity).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));

        final SkyRequestError[] notifError = new SkyRequestError[1];
        // Sign-up with no server must reach onError; if it does not, the wait below fails the
        // test.
        SkyRequest.getNotif(new SkyRequest.SkyRequestEvent<String>() {
            public void onSuccess(String result) {
            }

            public void onError(SkyRequestError error) {
                notifError[0] = error;
            }
        }, activity, "token");
        idleUntil(() -> notifError[0] != null);

        // Bound to loopback on the stub's port, so the app's next news request lands here and gets
        // a JSON object back.
        HttpServer objectServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18080), 0);
        objectServer.createContext("/news", exchange -> {
            byte[] body = "{\"title\":\"not a list\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        objectServer.start();
        try {
            // Cleared so the toast checked next comes from this second load, not from the earlier
            // connection error.
            ShadowToast.reset();
            assertEquals(View.GONE, openNews(activity).getVisibility());
            // A valid JSON object still counts as a parse error, because the screen expects an
            // array.
            assertEquals(message, ShadowToast.getTextOfLatestToast());
        } finally {
            objectServer.stop(0);
        }
    }

    @Test
    public void signUpSendsTokenAndDeviceTypeToServer() throws Exception {
        startStub();
        final String[] reply = new String[1];
        SkyRequest.getNotif(new SkyRequest.SkyRequestEvent<String>() {
            public void onSuccess(String result) {
                reply[0] = result;
            }

            public void onError(SkyRequestError error) {
                reply[0] = "error " + error.getErrorMessage();
            }
        }, RuntimeEnvironment.getApplication(), "token-42");
        // The stub logs the form fields it received, which shows that both values reached it as
        // form parameters.
        assertEquals("device_token=token-42 device_type=2", stubOutput.poll(30, TimeUnit.SECONDS));
        idleUntil(() -> reply[0] != null);
        // The callback receives the body text unchanged.
        assertEquals("{\"result\":\"registered\",\"devices\":1}", reply[0]);
    }

    @Test
    public void networkAvailableFollowsConnectivity() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected network counts as available; a disconnected one, or none at all, does not.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(SkyRequest.isNetworkAvailable(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(SkyRequest.isNetworkAvailable(context));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(SkyRequest.isNetworkAvailable(context));
    }
}
