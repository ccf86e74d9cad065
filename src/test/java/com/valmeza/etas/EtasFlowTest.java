/*
 * Drives the SDK's split flows the way a host does. Each Etas object makes an init message; the
 * test passes it through IfaaServer.handle and feeds the answer back. The device step then reports
 * through a Recorder, and the finish call takes the server's answer to that report. Fingerprint
 * steps finish only after the test triggers the shadow sensor and idles the main looper. The
 * static helpers prepareHost and register are also used by EtasScreensTest.
 */
package com.valmeza.etas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;

import com.valmeza.etas.biz.EtasAuthentication;
import com.valmeza.etas.biz.EtasAuthenticatorCallback;
import com.valmeza.etas.biz.EtasDeregister;
import com.valmeza.etas.biz.EtasRegister;
import com.valmeza.etas.biz.EtasSimpleManager;
import com.valmeza.etas.biz.EtasStatus;
import com.valmeza.etas.biz.EtasTemplateUpdater;

import org.ifaa.android.manager.IFAAManager;
import org.ixvelor.stub.ifaa.IfaaServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import app.keystore.KeyStoreUtil;

/** The IFAA SDK's split flows as a host drives them: each request goes to the IFAA server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EtasFlowTest {

    /** What the SDK hands the host's callback. */
    static final class Recorder implements EtasAuthenticatorCallback {
        /**
         * Results in arrival order; last() reads the newest one.
         */
        final List<EtasResult> results = new ArrayList<>();
        final List<IfaaCommon.AuthStatusCode> statuses = new ArrayList<>();

        @Override
        public void onResult(EtasResult result) {
            results.add(result);
        }

        @Override
        public void onStatus(IfaaCommon.AuthStatusCode status) {
            statuses.add(status);
        }
    }

    private Application app;
    private ShadowFingerprintManager sensor;
    /**
     * JUnit builds a new test object for each test method, so each test gets a server with no
     * registrations.
     */
    private final IfaaServer server = new IfaaServer();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        sensor = prepareHost(app);
    }

    /** Gives the host app a signing certificate (the SDK derives its appid from it) and a sensor with one finger. */
    static ShadowFingerprintManager prepareHost(Application app) throws Exception {
        // getInternalMutablePackageInfo returns Robolectric's stored record itself, so setting
        // signatures on it takes effect without reinstalling.
        PackageInfo packageInfo = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The certificate is built around a newly generated RSA public key on each call, so each
        // test's app signature is new.
        packageInfo.signatures = new Signature[]{new Signature(KeyStoreUtil.buildCertificate(
                KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic()).getEncoded())};
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    private IfaaBaseInfo baseInfo() {
        IfaaBaseInfo info = new IfaaBaseInfo(app);
        info.setAuthType(IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
        info.setUserID("user-1");
        info.setTransactionID("tx-1");
        info.setTransactionType("login");
        return info;
    }

    /**
     * Throws if the recorder has no result yet, which fails the test.
     */
    private static EtasResult last(Recorder recorder) {
        return recorder.results.get(recorder.results.size() - 1);
    }

    @Test
    public void registersThenAuthenticatesWithFingerprint() {
        IfaaBaseInfo info = baseInfo();
        EtasRegister register = new EtasRegister(info);
        EtasResult init = register.regInit();
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, init.getCode());
        Recorder registering = new Recorder();
        register.register(server.handle(init.getMsg()), registering);
        assertTrue(registering.results.isEmpty());
        sensor.authenticationSucceeds();
        // The device result is posted to the main thread and reaches the recorder only when the
        // looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, last(registering).getCode());
        // The server's answer to the device's signed result completes registration, after which
        // the status check reports STATUS_REGISTERED.
        EtasResult registered = register.regFinish(server.handle(last(registering).getMsg()));
        assertEquals(registered.getMsg(), IfaaCommon.IFAAErrorCodeEnum.SUCCESS, registered.getCode());
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.STATUS_REGISTERED, new EtasStatus(info).checkStatusInit().getCode());

        EtasAuthentication authentication = new EtasAuthentication(info);
        init = authentication.authInit();
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, init.getCode());
        Recorder authenticating = new Recorder();
        authentication.auth(server.handle(init.getMsg()), authenticating);
        // A wrong finger first: this reports STATUS_NO_MATCH as a status, and the later match
        // still ends in SUCCESS.
        sensor.authenticationFails();
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(authenticating.statuses.contains(IfaaCommon.AuthStatusCode.STATUS_NO_MATCH));
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, last(authenticating).getCode());
        EtasResult authenticated = authentication.authFinish(server.handle(last(authenticating).getMsg()));
        assertEquals(authenticated.getMsg(), IfaaCommon.IFAAErrorCodeEnum.SUCCESS, authenticated.getCode());
        assertNotNull(authenticated.getMsg());
    }

    @Test
    public void cancellingTheFingerprintReportsCanceledAndKeepsNoToken() {
        IfaaBaseInfo info = baseInfo();
        EtasRegister register = new EtasRegister(info);
        Recorder registering = new Recorder();
        register.register(server.handle(register.regInit().getMsg()), registering);
        // Cancelling while the sensor waits ends registration with STATUS_RESULT_CANCELED. Because
        // no token was kept, authInit reports STATUS_NOT_REGISTERED.
        ETASManager.ifaaCancel(app, IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_CANCELED, last(registering).getCode());
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, new EtasAuthentication(info).authInit().getCode());
    }

    @Test
    public void aDeviceSyncWithoutSyncResponseIsAServerError() {
        // A device without the IFAA authenticator syncs its keys in software.
        int supported = IFAAManager.supportBIOTypes;
        // This is a static field, so the finally block restores it for the other tests.
        IFAAManager.supportBIOTypes = 0;
        try {
            EtasStatus status = new EtasStatus(baseInfo());
            status.checkStatusInit();
            // Calling checkSyncResponse with no server answer (both arguments null) is reported as
            // SERVER_ERROR.
            assertEquals(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, status.checkSyncResponse(null, null).getCode());
        } finally {
            IFAAManager.supportBIOTypes = supported;
        }
    }

    /** Registers the user's fingerprint as a host would: regInit, register, the finger, regFinish. */
    static void register(IfaaServer server, ShadowFingerprintManager sensor, IfaaBaseInfo info) {
        EtasRegister register = new EtasRegister(info);
        Recorder registering = new Recorder();
        register.register(server.handle(register.regInit().getMsg()), registering);
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, register.regFinish(server.handle(last(registering).getMsg())).getCode());
    }

    /** Runs one authentication up to the server's final answer. */
    private EtasResult authenticate(IfaaBaseInfo info) {
        EtasAuthentication authentication = new EtasAuthentication(info);
        Recorder authenticating = new Recorder();
        authentication.auth(server.handle(authentication.authInit().getMsg()), authenticating);
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        return authentication.authFinish(server.handle(last(authenticating).getMsg()));
    }

    @Test
    public void deregisteringDropsTheTokenAndTheServerRefusesItsAuth() {
        IfaaBaseInfo info = baseInfo();
        register(server, sensor, info);
        String authRequest = new EtasAuthentication(info).authInit().getMsg();
        EtasDeregister deregister = new EtasDeregister(info);
        EtasResult init = deregister.deregInit();
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, init.getCode());
        Recorder deregistering = new Recorder();
        deregister.dereg(server.handle(init.getMsg()), deregistering);
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, last(deregistering).getCode());
        // After deregistration, deregInit and authInit both report STATUS_NOT_REGISTERED.
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, new EtasDeregister(info).deregInit().getCode());
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.STATUS_NOT_REGISTERED, new EtasAuthentication(info).authInit().getCode());
        Recorder authenticating = new Recorder();
        new EtasAuthentication(info).auth(server.handle(authRequest), authenticating);
        // The server refuses the replayed request, and the device step reports that as
        // SERVER_ERROR.
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.SERVER_ERROR, last(authenticating).getCode());
    }

    @Test
    public void aNewlyEnrolledFingerIsAddedByTemplateUpdate() {
        IfaaBaseInfo info = baseInfo();
        register(server, sensor, info);
        // Another finger enrolled on the phone: the device now answers with a template the server does not know.
        app.getSharedPreferences("org.ifaa.device", 0).edit().remove("template_1").commit();
        // With the template entry gone, the server answers WRONG_AUTHDATAINDEX. The refused
        // result's message is the input for templateUpdaInit.
        EtasResult refused = authenticate(info);
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.WRONG_AUTHDATAINDEX, refused.getCode());
        EtasTemplateUpdater updater = new EtasTemplateUpdater(info);
        // The chain is: init from the refused message, the server's answer, then finish. After it,
        // an ordinary authentication succeeds again.
        EtasResult updated = updater.templateUpdaFinish(server.handle(updater.templateUpdaInit(refused.getMsg()).getMsg()));
        assertEquals(updated.getMsg(), IfaaCommon.IFAAErrorCodeEnum.SUCCESS, updated.getCode());
        assertNotNull(updated.getMsg());
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.SUCCESS, authenticate(info).getCode());
    }

    @Test
    public void simpleManagerRegistersThenAuthenticates() {
        // The same manager is used for both rounds. The first round's device message must contain
        // response/register and the second must contain response/auth, so the manager registers
        // when nothing is registered and authenticates afterwards.
        EtasSimpleManager manager = new EtasSimpleManager(app, IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT, "Guard", "login");
        for (String step : new String[]{"response/register", "response/auth"}) {
            EtasResult init = manager.sAuthInit();
            assertEquals(init.getMsg(), IfaaCommon.IFAAErrorCodeEnum.SUCCESS, init.getCode());
            Recorder recorder = new Recorder();
            manager.sAuth(server.handle(init.getMsg()), recorder);
            sensor.authenticationSucceeds();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(last(recorder).getMsg(), last(recorder).getMsg().contains(step));
            EtasResult finished = manager.sAuthFinish(server.handle(last(recorder).getMsg()));
            assertEquals(finished.getMsg(), IfaaCommon.IFAAErrorCodeEnum.SUCCESS, finished.getCode());
        }
    }
}
