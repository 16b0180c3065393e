/*
 * Tests the crash-report sender against a local MockWebServer. Each send queues one reply, posts a
 * built CrashReportData to the server's /hook URL, takes the recorded request and parses its body
 * as JSON. The main test checks the message text, bot name, icon and the three attachments,
 * including how uptime is worded from the gap between start and crash times. The other tests check
 * that an error status surfaces as ReportSenderException, and that app startup has already
 * initialised ACRA with the sender factory.
 */
package ws.inaction.android.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSenderException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlackReportSenderTest {
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // The server must be started before url() is called, and tearDown shuts down each one
        // after its test.
        server.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Only the crash time varies between reports, so differences in the reported uptime come from
     * it alone.
     */
    private static CrashReportData report(String crashDate) {
        CrashReportData report = new CrashReportData();
        report.putString(ReportField.REPORT_ID, "report-1");
        report.putString(ReportField.USER_APP_START_DATE, "2026-12-12T10:00:00.000+08:00");
        report.putString(ReportField.USER_CRASH_DATE, crashDate);
        report.putString(ReportField.PACKAGE_NAME, "ws.inaction.android");
        report.putString(ReportField.APP_VERSION_NAME, "1.0");
        report.putNumber(ReportField.APP_VERSION_CODE, 1);
        report.putString(ReportField.PHONE_MODEL, "Pixel");
        report.putString(ReportField.ANDROID_VERSION, "15");
        report.putString(ReportField.STACK_TRACE, "java.lang.RuntimeException: boom");
        return report;
    }

    private JsonObject send(String crashDate) throws Exception {
        // An empty MockResponse answers 200 with no body; one is queued for each send because each
        // send makes one request.
        server.enqueue(new MockResponse());
        new SlackReportSender(server.url("/hook").toString()).send(app, report(crashDate));
        // takeRequest blocks until the request has arrived, so the assertions below see the
        // finished post.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /hook HTTP/1.1", request.getRequestLine());
        // Checked with startsWith because a charset parameter may follow the media type.
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        return JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
    }

    /**
     * Joins the title and value of the first field of the chosen attachment as "title|value" for
     * single-string comparison.
     */
    private static String field(JsonObject message, int attachment) {
        JsonArray attachments = message.getAsJsonArray("attachments");
        return attachments.get(attachment).getAsJsonObject().getAsJsonArray("fields").get(0).getAsJsonObject()
                .get("title").getAsString() + "|" + attachments.get(attachment).getAsJsonObject()
                .getAsJsonArray("fields").get(0).getAsJsonObject().get("value").getAsString();
    }

    @Test
    public void postsOneSlackMessagePerReport() throws Exception {
        JsonObject message = send("2026-12-12T10:00:59.999+08:00");
        assertTrue(message.get("text").getAsString().startsWith("HK HotSpot crashed at "));
        assertTrue(message.get("text").getAsString().endsWith("\nreport-1"));
        assertEquals("crashbot#", message.get("username").getAsString());
        assertEquals(":crab:", message.get("icon_emoji").getAsString());
        assertEquals(3, message.getAsJsonArray("attachments").size());
        // A crash 59.999 seconds after start is reported as "59 seconds", so the fraction is
        // dropped rather than rounded up.
        assertEquals("App info|Package: ws.inaction.android\nApp Version: 1.0\nBuild: 1\nUptime: 59 seconds",
                field(message, 0));
        // The device info value ends with a newline after the Android version.
        assertEquals("Device info|Phone Model: Pixel\nAndroid version: 15\n", field(message, 1));
        assertEquals("Stacktrace|java.lang.RuntimeException: boom", field(message, 2));

        // Exactly 60 seconds switches to minutes, and 150 seconds gives 2, so whole minutes are
        // truncated as well.
        assertTrue(field(send("2026-12-12T10:01:00.000+08:00"), 0).endsWith("\nUptime: 1 minute(s)"));
        assertTrue(field(send("2026-12-12T10:02:30.000+08:00"), 0).endsWith("\nUptime: 2 minute(s)"));
    }

    @Test
    public void anErrorAnswerFailsTheSend() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        try {
            new SlackReportSender(server.url("/hook").toString()).send(app, report("2026-12-12T10:00:01.000+08:00"));
            // Reached only if send returned normally despite the 500 reply.
            fail("a 500 answer was taken as sent");
        } catch (ReportSenderException expected) {
        }
    }

    @Test
    public void appStartSetsUpAcraWithTheSlackSender() {
        // The test initialises nothing itself, so ACRA must have been set up by the application's
        // startup under Robolectric.
        assertTrue(ACRA.isInitialised());
        assertTrue(ACRA.getConfig().reportSenderFactoryClasses().contains(SlackReportSenderFactory.class));

        // A handled exception is passed on to ACRA's SenderService, so the started service shows
        // that a report was dispatched.
        ACRA.getErrorReporter().handleException(new RuntimeException("handled"));
        assertEquals("org.acra.sender.SenderService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
