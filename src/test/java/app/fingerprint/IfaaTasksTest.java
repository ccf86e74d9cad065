/*
 * Runs the host-side fingerprint tasks (register, authenticate, status check, deregister and
 * template update) end to end against an in-process IfaaServer. Robolectric fakes supply the app's
 * signing certificate and a sensor with one enrolled finger. Every task reports through a
 * Callbacks instance into two queues: outcomes gets final answers and statuses gets authenticator
 * progress. A test starts a task, calls touchSensor if the task needs a finger, then calls
 * outcome(), which also idles the main looper so callbacks posted there can run. Tokens held in
 * IfaaTokenStore are compared with the tokens the server returns.
 */
package app.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.hardware.fingerprint.FingerprintManager;
import android.util.Base64;

import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.IfaaCommon.AuthStatusCode;
import com.valmeza.etas.IfaaCommon.IFAAErrorCodeEnum;
import com.valmeza.etas.callback.IfaaAuthenticationCallback;
import com.valmeza.etas.callback.IfaaDeregisterCallback;
import com.valmeza.etas.callback.IfaaRegisterCallback;
import com.valmeza.etas.callback.IfaaStatusCallback;
import com.valmeza.etas.callback.IfaaTemplateUpdaterCallback;
import com.valmeza.etas.model.json.IfaaServerResponse;

import org.ixvelor.stub.ifaa.IfaaServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.zenletra.IfaaTokenStore;

/** The IFAA HTTP tasks as a host app starts them, against the IFAA server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IfaaTasksTest {
    /**
     * Holds one entry per finished task: an IfaaServerResponse, an IFAAErrorCodeEnum or a mismatch
     * message String. outcome() takes one entry per call, so a task that reported twice would
     * leave an entry for the next call.
     */
    private final BlockingQueue<Object> outcomes = new LinkedBlockingQueue<>();
    /**
     * Never cleared between tasks; touchSensor skips older entries until it sees a new request for
     * input.
     */
    private final BlockingQueue<AuthStatusCode> statuses = new LinkedBlockingQueue<>();
    private IfaaServer server;
    private IfaaBaseInfo baseInfo;
    /**
     * touchSensor simulates the finger through this shadow.
     */
    private ShadowFingerprintManager fingerprints;

    /** The app's signing certificate (a self-signed EC one): the IFAA appid is made from it. */
    private static final String CERTIFICATE = "MIIBODCB36ADAgECAghgpelF6k5qrTAKBggqhkjOPQQDAjAQMQ4wDAYDVQQDEwVHdWFyZDAgFw0yNjEyMTYwOTMwNDZaGA8yMTI2"
            + "MTEyMjA5MzA0NlowEDEOMAwGA1UEAxMFR3VhcmQwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAARwzO8nNo5cNm8KAl9ijMOHoowd"
            + "LW5SoBrbDYNYmog/dmSgOzc2KKvfgH12xHIHezkCDS3tBWUkyUQBu6pwe3DEoyEwHzAdBgNVHQ4EFgQUJ6IlEs5zwfSpCVTteJXT"
            + "deIe/IswCgYIKoZIzj0EAwIDSAAwRQIgT5A4PkQc6pWdbOswjHnlRui5Cu3Uv7I70xtBt5eVvCYCIQCOYzBJoShY5Yc8Gs0QjwNDhI7nfG+gNdRorkyv+2L9hQ==";

    @Before
    public void setUp() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // Robolectric's own record of the test app, read back so a signature can be added before
        // it is reinstalled.
        PackageInfo app = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // The appid is derived from this certificate, so the same fixed certificate gives the same
        // appid in every test.
        app.signatures = new Signature[]{new Signature(Base64.decode(CERTIFICATE, Base64.DEFAULT))};
        ShadowPackageManager packages = Shadow.extract(context.getPackageManager());
        // installPackage replaces the stored record with this copy, which now carries the
        // signature.
        packages.installPackage(app);
        fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        // Hardware present and one enrolled finger are both set so that fingerprint authentication
        // is available to the tasks.
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        server = new IfaaServer();
        baseInfo = new IfaaBaseInfo(context);
        baseInfo.setAuthType(IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
        baseInfo.setUserID("child-1");
        baseInfo.setTransactionID("tx-1");
        baseInfo.setTransactionType("login");
        // The URL returned by the server's start call becomes the endpoint that every task posts
        // to.
        baseInfo.setUrl(server.start(0));
    }

    @After
    public void tearDown() {
        // Stopping the server after each test means the next setUp starts a new server with no
        // registrations.
        server.stop();
    }

    @Test
    public void registersAuthenticatesAndDeregisters() throws Exception {
        // Registration waits for a finger, so touchSensor must run before the outcome can arrive.
        new RegisterTask(baseInfo, new Callbacks(), null).start();
        touchSensor();
        IfaaServerResponse registered = (IfaaServerResponse) outcome();
        // A new store built from the same baseInfo reads back the token that the register task
        // saved.
        String token = new IfaaTokenStore(baseInfo).getToken();
        assertNotNull(token);
        assertEquals(token, registered.getIfaa().getToken());

        new IfaaAuthThread(baseInfo, new Callbacks(), null).start();
        touchSensor();
        assertEquals(token, ((IfaaServerResponse) outcome()).getIfaa().getToken());

        // Status checks need no finger, so no touchSensor call is made here.
        new RegStatusChecker(baseInfo, new Callbacks(), null).start();
        assertEquals(token, ((IfaaServerResponse) outcome()).getIfaa().getToken());

        new DeregisterTask(baseInfo, new Callbacks(), null).start();
        assertEquals(token, ((IfaaServerResponse) outcome()).getIfaa().getToken());
        // Deregistering also removes the locally stored token.
        assertNull(new IfaaTokenStore(baseInfo).getToken());

        // With no token stored, authentication stops with an error before asking for a finger, so
        // the outcome arrives without a touch.
        new IfaaAuthThread(baseInfo, new Callbacks(), null).start();
        assertEquals(IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, outcome());
    }

    @Test
    public void refusesRevokedTokenAndAnotherUsersToken() throws Exception {
        new RegisterTask(baseInfo, new Callbacks(), null).start();
        touchSensor();
        outcome();
        String token = new IfaaTokenStore(baseInfo).getToken();
        new DeregisterTask(baseInfo, new Callbacks(), null).start();
        outcome();

        // The server revoked the token: an old copy kept by the app is refused and cleared.
        new IfaaTokenStore(baseInfo).saveToken(token);
        new IfaaAuthThread(baseInfo, new Callbacks(), null).start();
        assertEquals(IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, outcome());
        assertNull(new IfaaTokenStore(baseInfo).getToken());

        // A token the server issued to another user is refused for this one.
        new RegisterTask(baseInfo, new Callbacks(), null).start();
        touchSensor();
        outcome();
        // Registering a second user yields a second token. It is read while userID is child-2 and
        // then stored under child-1.
        baseInfo.setUserID("child-2");
        new RegisterTask(baseInfo, new Callbacks(), null).start();
        touchSensor();
        outcome();
        String otherToken = new IfaaTokenStore(baseInfo).getToken();
        baseInfo.setUserID("child-1");
        new IfaaTokenStore(baseInfo).saveToken(otherToken);
        new IfaaAuthThread(baseInfo, new Callbacks(), null).start();
        assertEquals(IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, outcome());
    }

    @Test
    public void templateMismatchIsMendedByTemplateUpdate() throws Exception {
        new RegisterTask(baseInfo, new Callbacks(), null).start();
        touchSensor();
        outcome();
        // Another finger enrolled on the device: its answers name a template the server has not recorded.
        RuntimeEnvironment.getApplication().getSharedPreferences("org.ifaa.device", 0).edit().putString("template_1", "finger-2").commit();
        // The device now answers with an unrecorded template, so the task ends in
        // onTemplateMismatch and the outcome is that message String.
        new IfaaAuthThread(baseInfo, new Callbacks(), null).start();
        touchSensor();
        String answer = (String) outcome();

        // The mismatch message is passed as TemplateUpdateTask's input. After the update succeeds,
        // the next authentication succeeds as well.
        new TemplateUpdateTask(baseInfo, new Callbacks(), answer, null).start();
        assertTrue(outcome() instanceof IfaaServerResponse);
        new IfaaAuthThread(baseInfo, new Callbacks(), null).start();
        touchSensor();
        assertTrue(outcome() instanceof IfaaServerResponse);
    }

    /** Waits for the authenticator's fingerprint request, then a registered finger touches until it is taken. */
    private void touchSensor() throws Exception {
        // Each poll waits up to 10 s; a null means no status came at all, and the assertion fails.
        for (AuthStatusCode status = null; status != AuthStatusCode.STATUS_WAITING_FOR_INPUT; ) {
            status = statuses.poll(10, TimeUnit.SECONDS);
            assertNotNull("the authenticator asked for no finger", status);
        }
        // Each round waits 50 ms for RESULT_SUCCESS and, if it has not come, tries another
        // successful touch, for at most about 10 s in total.
        for (long end = System.currentTimeMillis() + 10000; statuses.poll(50, TimeUnit.MILLISECONDS) != AuthStatusCode.RESULT_SUCCESS; ) {
            assertTrue("the finger was not taken", System.currentTimeMillis() < end);
            try {
                fingerprints.authenticationSucceeds();
            } catch (IllegalStateException notYetAsked) {
                // The authenticator has not asked the sensor yet.
            }
        }
    }

    /** Waits for the task's outcome, running what the authenticator posts to the main thread meanwhile. */
    private Object outcome() throws InterruptedException {
        // Each round idles the main looper, then waits 20 ms for an outcome. It stops once an
        // outcome arrives or about 10 s have passed.
        Object outcome = null;
        for (long end = System.currentTimeMillis() + 10000; outcome == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            outcome = outcomes.poll(20, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no outcome", outcome);
        return outcome;
    }

    /**
     * One class implements all five callback interfaces, so any task can take a fresh instance.
     * Terminal callbacks go to outcomes and progress goes to statuses; tests tell results apart by
     * their type.
     */
    private final class Callbacks implements IfaaRegisterCallback, IfaaAuthenticationCallback, IfaaDeregisterCallback, IfaaStatusCallback,
            IfaaTemplateUpdaterCallback {
        @Override
        public void onOK(IfaaServerResponse response) {
            outcomes.add(response);
        }

        @Override
        public void onError(IFAAErrorCodeEnum code, String message) {
            // Only the code is queued; tests compare codes and ignore the message.
            outcomes.add(code);
        }

        @Override
        public void onStatus(AuthStatusCode status) {
            statuses.add(status);
        }

        @Override
        public void onTemplateMismatch(String message) {
            outcomes.add(message);
        }
    }
}
