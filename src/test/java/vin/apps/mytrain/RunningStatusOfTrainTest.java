/*
 * Each test starts a local HTTP server that records the request path and answers with the test's
 * body. It points ApiCommon.baseURL at that server, opens the status screen through
 * AppLauncher.open and checks the labels, rows, spans and colours that result. The handler runs on
 * the server's own thread, so body must be set before the screen opens, which open(String) does.
 */
package vin.apps.mytrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vin.apps.mytrain.apicommon.ApiCommon;

@RunWith(RobolectricTestRunner.class)
public class RunningStatusOfTrainTest {

    private HttpServer server;
    /**
     * volatile because the server thread reads body and writes path, while the test thread does
     * the reverse.
     */
    private volatile String body;
    private volatile String path;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // This is not restored after the test, so the static keeps pointing at the stopped
        // server's port.
        ApiCommon.baseURL = "http://localhost:" + server.getAddress().getPort() + "/api/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String stop(String code, String name, boolean arrived, boolean departed, String scharr, String schdep, String status) {
        // The template is written with single quotes and turned into JSON by replacing every '
        // with a double quote. %5$s and %6$s reuse the scheduled times with an "a" prefix, so
        // scharr 11:00 gives actarr a11:00 and each row shows which value it printed.
        return String.format(("{'station':{'code':'%s','name':'%s'},'has_arrived':%b,'has_departed':%b,'scharr':'%s','schdep':'%s',"
                + "'actarr':'a%5$s','actdep':'a%6$s','status':'%s','scharr_date':'16 Dec 2026','actarr_date':'16 Dec 2026'}").replace('\'', '"'),
                code, name, arrived, departed, scharr, schdep, status);
    }

    private static String route(String... stops) {
        return "{\"response_code\":200,\"position\":\"At Bravo\",\"route\":[" + String.join(",", stops) + "]}";
    }

    private RunningStatusOfTrain open(String response) throws InterruptedException {
        body = response;
        // The code is padded with spaces; the path check below proves it reaches the request
        // trimmed.
        return AppLauncher.open("Express", " 12345 ", "16-12-2026");
    }

    @Test
    public void showsTheRouteAsTimelineRows() throws Exception {
        RunningStatusOfTrain activity = open(route(
                stop("ALP", "Alpha", true, true, "Source", "10:00", "0 mins late"),
                stop("BRV", "Bravo", true, false, "11:00", "11:05", "135 mins late"),
                stop("CHR", "Charlie", false, false, "12:00", "Destination", "Rescheduled")));

        assertEquals("/api/live/12345/date/16-12-2026/apikey/" + ApiCommon.ApiKey, path);
        assertEquals("Live Status", activity.getSupportActionBar().getTitle());
        // The title joins the train name with the first and last station names.
        assertEquals("Express Alpha To Charlie", activity.trainNameLabel.getText().toString());
        assertEquals("At Bravo", activity.positionLabel.getText().toString());
        assertEquals(3, activity.listView.getAdapter().getCount());

        View source = activity.myAdapter.getView(0, null, activity.listView);
        assertEquals("Alpha (ALP)", AppLauncher.text(source, R.id.stationLabel));
        // A scheduled arrival of Source shows as Start, and "0 mins late" shows as On Time.
        assertEquals("Start", AppLauncher.text(source, R.id.schArv));
        assertEquals("Sch Dep: 10:00 Act Dep: a10:00", AppLauncher.text(source, R.id.schDep));
        assertEquals("On Time", AppLauncher.text(source, R.id.statusLabel));
        assertEquals(Color.LTGRAY, AppLauncher.background(source));

        View middle = activity.myAdapter.getView(1, null, activity.listView);
        assertEquals("Sch Arv: 11:00 Act Arv: a11:00", AppLauncher.text(middle, R.id.schArv));
        assertEquals("Sch Dep: 11:05 Act Dep: a11:05", AppLauncher.text(middle, R.id.schDep));
        // 135 minutes late is shown as hours and minutes: 135 / 60 = 2 and 135 % 60 = 15.
        assertEquals(" 2 h15 m", AppLauncher.text(middle, R.id.statusLabel));
        assertEquals(Color.WHITE, AppLauncher.background(middle));
        Spanned departure = (Spanned) ((TextView) middle.findViewById(R.id.schDep)).getText();
        // The first foreground span covers just the actual departure text, in red.
        ForegroundColorSpan red = departure.getSpans(0, departure.length(), ForegroundColorSpan.class)[0];
        assertEquals("Act Dep: a11:05", departure.subSequence(departure.getSpanStart(red), departure.getSpanEnd(red)).toString());
        assertEquals(Color.RED, red.getForegroundColor());

        View destination = activity.myAdapter.getView(2, null, activity.listView);
        assertEquals("Sch Arv: 12:00 Act Arv: a12:00", AppLauncher.text(destination, R.id.schArv));
        // Destination as the scheduled departure shows as End; a status without minutes passes
        // through unchanged.
        assertEquals("End", AppLauncher.text(destination, R.id.schDep));
        assertEquals("Rescheduled", AppLauncher.text(destination, R.id.statusLabel));
        assertEquals(Color.WHITE, AppLauncher.background(destination));
    }

    @Test
    public void anUnreachableServerShowsTheErrorAndClosesTheDialog() throws Exception {
        // With the server stopped the connection fails, so the error path must still show a toast
        // and dismiss the dialog.
        server.stop(0);
        RunningStatusOfTrain activity = open("");
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void answersWithoutARouteChangeNothing() throws Exception {
        RunningStatusOfTrain activity = open("{\"response_code\":404,\"position\":\"Nowhere\",\"route\":[]}");
        assertEquals("Express", activity.trainNameLabel.getText().toString());
        // A response_code other than 200 leaves the labels in their first state and sets no
        // adapter.
        assertEquals("", activity.positionLabel.getText().toString());
        assertNull(activity.listView.getAdapter());
    }

    @Test
    public void setStatusBarColorColoursTheWindow() throws Exception {
        // The minimal answer only serves to get a built activity.
        RunningStatusOfTrain activity = open("{\"response_code\":404}");
        activity.setStatusBarColor(Color.BLUE);
        assertEquals(Color.BLUE, activity.getWindow().getStatusBarColor());
    }
}
