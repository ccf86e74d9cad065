/*
 * Tests the SDK's default fingerprint and face screens. When usingDefaultAuthUI is set, a flow
 * starts an activity. The test takes that intent from the shadow application, builds the activity
 * with Robolectric and then checks its views. In the fingerprint case, a failed touch shows a
 * retry title and the fallback button, and clicking the fallback closes the screen and delivers
 * STATUS_RESULT_FALLBACK. In the face case, a registration screen with camera permission granted
 * shows success and closes after a second. Host setup and registration reuse EtasFlowTest's
 * helpers.
 */
package com.valmeza.etas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.valmeza.etas.activity.FaceAuthActivity;
import com.valmeza.etas.views.FaceAuthSuccessView;
import com.valmeza.etas.activity.FingerPrintAuthActivity;
import com.valmeza.etas.biz.EtasAuthentication;
import com.valmeza.etas.biz.EtasRegister;

import org.ixvelor.guard.R;
import org.ixvelor.stub.ifaa.IfaaServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

/** The SDK's default fingerprint and face screens, opened by the flows as a host with the default UI runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EtasScreensTest {
    private Application app;
    private ShadowFingerprintManager sensor;
    private final IfaaServer server = new IfaaServer();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        sensor = EtasFlowTest.prepareHost(app);
    }

    private IfaaBaseInfo baseInfo(IfaaBaseInfo.IFAAAuthTypeEnum authType) {
        IfaaBaseInfo info = new IfaaBaseInfo(app);
        info.setAuthType(authType);
        info.setUserID("user-1");
        info.setTransactionID("tx-1");
        info.setTransactionType("pay");
        return info;
    }

    /** The screens stop method tracing in onCreate, which Robolectric's Debug refuses unless tracing runs. */
    private static <T extends android.app.Activity> T open(Class<T> screen, android.content.Intent intent) {
        // Tracing starts before the activity is built, so the onCreate call that stops tracing has
        // something to stop.
        android.os.Debug.startMethodTracing();
        // setup() runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fingerprintScreenShowsAWrongFingerAndDeliversTheFallback() {
        IfaaBaseInfo info = baseInfo(IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
        EtasFlowTest.register(server, sensor, info);
        // This is set after registration, so only the authentication below opens the default
        // screen.
        info.usingDefaultAuthUI("Guard", "pay");
        info.setFallbackTitle("Password");
        EtasAuthentication authentication = new EtasAuthentication(info);
        EtasFlowTest.Recorder authenticating = new EtasFlowTest.Recorder();
        authentication.auth(server.handle(authentication.authInit().getMsg()), authenticating);
        // The intent the flow just started is used to build the real screen.
        FingerPrintAuthActivity screen = open(FingerPrintAuthActivity.class, shadowOf(app).getNextStartedActivity());
        // The title is made from the two usingDefaultAuthUI strings joined by one space.
        assertEquals("Guard pay", screen.titleView.getText().toString());
        sensor.authenticationFails();
        idle();
        assertEquals(app.getString(R.string.ifaa_again), screen.titleView.getText().toString());
        assertEquals(View.VISIBLE, screen.fallbackView.getVisibility());
        assertEquals("Password", screen.fallbackView.getText().toString());
        screen.fallbackView.performClick();
        // The fallback result is posted to the main thread, so the looper is idled before the
        // recorder is checked.
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_FALLBACK,
                authenticating.results.get(authenticating.results.size() - 1).getCode());
    }

    @Test
    public void faceScreenShowsTheSuccessAndClosesWhenRegistered() {
        // A host that scans faces holds the camera permission.
        PackageInfo packageInfo = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Both the permission and its granted flag are set directly on the stored package record.
        packageInfo.requestedPermissions = new String[]{Manifest.permission.CAMERA};
        packageInfo.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        IfaaBaseInfo info = baseInfo(IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE);
        info.usingDefaultAuthUI("Guard", "face login");
        EtasRegister register = new EtasRegister(info);
        EtasFlowTest.Recorder registering = new EtasFlowTest.Recorder();
        register.register(server.handle(register.regInit().getMsg()), registering);
        FaceAuthActivity screen = open(FaceAuthActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("Guard face login", screen.reasonTitle);
        // The success tick is drawn around the centre of the size the view is first measured to.
        FaceAuthSuccessView successView = new FaceAuthSuccessView(app, null);
        // Measured at exactly 200 × 200, so the expected centreX is 200 / 2 = 100 with zero
        // tolerance.
        successView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        assertEquals(100, successView.centerX, 0);
        assertTrue(screen.registerMode);
        // The device's face check ended once the screen was up.
        assertEquals(app.getString(R.string.ifaa_face_authentication_succeeded), screen.reasonTitleView.getText().toString());
        // Advancing the main looper's clock by one second lets the screen's delayed close run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
        // The screen's first recorded result is the device's registration message, which the
        // server answer then finishes.
        EtasResult registered = register.regFinish(server.handle(registering.results.get(0).getMsg()));
        assertEquals(registered.getMsg(), IfaaCommon.IFAAErrorCodeEnum.SUCCESS, registered.getCode());
    }
}
