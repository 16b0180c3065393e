/*
 * Runs HotSpotService's real login path and DisconnectReceiver's logout path under Robolectric,
 * with a local MockWebServer answering every request. The JVM's HTTP proxy settings point at that
 * server, so requests to the hotspots' http addresses arrive there with the full URL in the
 * request line, which the tests compare. Each test queues answers, gives a network name, starts
 * the service or sends the disconnect broadcast, waits, then checks the requests, STATUS_CODE and
 * the one notification.
 */
package ws.inaction.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import ws.inaction.android.hotspot.settings.GovWiFi;

/** Login through HotSpotService and logout through DisconnectReceiver, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class LoginLogoutTest {
    private MockWebServer server;
    private Application app;
    private SharedPreferences settings;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Every http:// address the app names reaches the local server through the proxy.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        app = RuntimeEnvironment.getApplication();
        settings = app.getSharedPreferences(HotSpotPreferences.PrefName, 0);
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so that the proxy does not carry into later tests in the same JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    /**
     * Sets the connection the service falls back to when the intent has no SSID extra.
     */
    private void joinNetwork(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    /**
     * Checks every 50 ms, at most 100 times (about five seconds), then asserts once more, so a
     * condition that is still false fails as timed out.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private Service login(Intent intent) throws InterruptedException {
        // startCommand(0, 1) calls onStartCommand with flags 0 and startId 1; the service stops
        // itself either at once or when LoginThread ends, so after the wait the requests and
        // status are settled.
        Service service = Robolectric.buildService(HotSpotService.class, intent).create().startCommand(0, 1).get();
        await(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    /**
     * Every message uses the same notification id and replaces the one before, so exactly one
     * notification is expected; its text is returned.
     */
    private String lastNotificationText() {
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        return notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private RecordedRequest next() throws InterruptedException {
        // Waits up to five seconds for the next request and gives null if none came.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    @Test
    public void y5zoneLoginPostsTheProvidersUsername() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        // The keys are written by name, then checkConfig runs as it would at app start; provider 1
        // is not above 5, so it stays 1.
        settings.edit().putBoolean("Y5ZONE_SETTING_PRESENT", true).putInt("Y5ZONE_PROVIDER", 1)
                .putString("Y5ZONE_USERNAME", "91234567").putString("Y5ZONE_PASSWORD", "secret").commit();
        VersionManager.checkConfig(app);
        joinNetwork("Y5ZONE");

        login(new Intent(app, HotSpotService.class));
        RecordedRequest request = next();
        assertEquals("POST http://gw.y5zone.net:8080/goform/HtmlLoginRequest HTTP/1.1", request.getRequestLine());
        String body = request.getBody().readUtf8();
        // The body is form-encoded, so the username the Y5ZONE model builds arrives with its @ as
        // %40.
        assertTrue(body, body.contains("username=85291234567%403wifi.com"));
        assertTrue(body, body.contains("password=secret"));
        assertEquals(HotSpotPreferences.STATUS_LOGGED_IN, settings.getInt("STATUS_CODE", -1));
        // The text is only the connected message and the name, so the model gives no finish text
        // here.
        assertEquals("Connected to Y5ZONE", lastNotificationText());
    }

    @Test
    public void govWiFiLoginGetsItsAddress() throws Exception {
        // A default answer (status 200, no body) is enough; the GET shows that the GovWiFi model
        // sends no form data.
        server.enqueue(new MockResponse());
        login(new Intent(app, HotSpotService.class).putExtra("SSID", "\"freegovwifi\""));
        assertEquals("GET " + GovWiFi.LOGIN_URL + " HTTP/1.1",
                next().getRequestLine());
        assertEquals(HotSpotPreferences.STATUS_LOGGED_IN, settings.getInt("STATUS_CODE", -1));
    }

    @Test
    public void anErrorAnswerEndsInError() throws Exception {
        // A 500 answer is not successful, so the status ends as ERROR and the notice names the
        // network.
        server.enqueue(new MockResponse().setResponseCode(500));
        login(new Intent(app, HotSpotService.class).putExtra("SSID", "\"#HKAirport Free WiFi\""));
        RecordedRequest request = next();
        assertEquals("POST http://1.1.1.1/login.html HTTP/1.1", request.getRequestLine());
        assertEquals("buttonClicked=4", request.getBody().readUtf8());
        assertEquals(HotSpotPreferences.STATUS_ERROR, settings.getInt("STATUS_CODE", -1));
        assertEquals("Login failed #HKAirport Free WiFi", lastNotificationText());
    }

    @Test
    public void webusWalksItsThreeRequests() throws Exception {
        // The first answer's form gives token and sid; the second answer's meta refresh gives the
        // third request's address.
        server.enqueue(new MockResponse().setBody(
                "<html><body><form><input name=\"token\" value=\"42\"/><input name=\"sid\" value=\"a&amp;b\"/>"
                + "<input type=\"submit\"/></form></body></html>"));
        server.enqueue(new MockResponse().setBody(
                "<html><head><meta http-equiv=\"refresh\" content=\"0;url=http://www.webus.hk/welcome;\"/></head></html>"));
        server.enqueue(new MockResponse());
        login(new Intent(app, HotSpotService.class).putExtra("SSID", "Webus Network"));

        assertEquals("GET http://www.webus.hk/webus/320/portal.php HTTP/1.1", next().getRequestLine());
        String second = next().getRequestLine();
        // The form values go into the address URL-encoded: a&amp;b in the HTML becomes a&b and
        // then a%26b.
        assertTrue(second, second.startsWith("GET http://www.webus.hk/webus/320/connection_request.php?token=42&sid=a%26b&"));
        assertTrue(second, second.contains("&aup_agree=checked"));
        assertEquals("GET http://www.webus.hk/welcome HTTP/1.1", next().getRequestLine());
        assertEquals(HotSpotPreferences.STATUS_LOGGED_IN, settings.getInt("STATUS_CODE", -1));
    }

    @Test
    public void pccwNetworkWithoutSavedSettingsUsesTheFreeModel() throws Exception {
        server.enqueue(new MockResponse());
        // CSL with no saved PCCW settings takes the free model, whose login is a GET.
        login(new Intent(app, HotSpotService.class).putExtra("SSID", "CSL"));
        assertEquals("GET http://www.google.com/ HTTP/1.1", next().getRequestLine());
        // The text after "Connected to CSL" is the free model's finish text.
        assertEquals("Connected to CSL Free Wi-Fi for a limited time", lastNotificationText());
    }

    @Test
    public void aNameNoModelAcceptsSendsNothing() throws Exception {
        // HomeWiFi matches no model, so the service stops without a request.
        joinNetwork("HomeWiFi");
        login(new Intent(app, HotSpotService.class));
        // Y5ZONE without saved settings is not logged in either.
        login(new Intent(app, HotSpotService.class).putExtra("SSID", "Y5ZONE"));
        assertEquals(0, server.getRequestCount());
        assertEquals(-1, settings.getInt("STATUS_CODE", -1));
    }

    /**
     * STATUS_CODE starts as LOGGED_IN, so the outcome shows in whether it changes; the broadcast
     * names DisconnectReceiver by class and is delivered by idling the main looper.
     */
    private void sendLogout() {
        settings.edit().putInt("STATUS_CODE", HotSpotPreferences.STATUS_LOGGED_IN).commit();
        app.sendBroadcast(new Intent(app, DisconnectReceiver.class).setAction(DisconnectReceiver.ACTION_DISCONNECT));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the disconnect and polls until STATUS_CODE reads LOGGED_OUT.
     */
    private void logout() throws InterruptedException {
        sendLogout();
        await(() -> settings.getInt("STATUS_CODE", -1) == HotSpotPreferences.STATUS_LOGGED_OUT);
    }

    @Test
    public void y5zoneLogoutPostsLogout() throws Exception {
        server.enqueue(new MockResponse());
        // Only the present flag is saved; the Y5ZONE logout needs no username or provider.
        settings.edit().putBoolean("Y5ZONE_SETTING_PRESENT", true).commit();
        joinNetwork("Y5ZONE");
        logout();
        RecordedRequest request = next();
        assertEquals("POST http://gw.y5zone.net:8080/goform/HtmlLogout HTTP/1.1", request.getRequestLine());
        assertEquals("logoutsession=Logout", request.getBody().readUtf8());
    }

    @Test
    public void govWiFiLogoutGetsGovLogout() throws Exception {
        server.enqueue(new MockResponse());
        joinNetwork("freegovwifi-e");
        logout();
        assertEquals("GET http://free.wifi.gov.hk/GovLogout HTTP/1.1", next().getRequestLine());
    }

    @Test
    public void aLogoutThatFailsKeepsTheLogin() throws Exception {
        // Both queued answers drop the connection after the request, so no attempt gets a
        // response.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        joinNetwork("freegovwifi-e");
        sendLogout();
        assertEquals("GET http://free.wifi.gov.hk/GovLogout HTTP/1.1", next().getRequestLine());
        // A failed logout leaves STATUS_CODE at the LOGGED_IN that sendLogout stored.
        await(() -> settings.getInt("STATUS_CODE", -1) == HotSpotPreferences.STATUS_LOGGED_IN);
    }
}
