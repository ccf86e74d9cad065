/*
 * Tests the phone-number auth service against an in-process identity server that knows two app ids
 * and their keys. The server starts once for the whole class, and its URL is published through the
 * idaas.server system property and DoraemonManager.accessTokenUrl. The happy path gets a signed
 * access token, exchanges it for the phone app's key, verifies a phone number and decodes the
 * claims of the returned id token. The second test checks the failure messages for a wrong signing
 * key and an unknown access token.
 */
package com.meltera.doraemonlibrary.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.meltera.doraemonlibrary.DoraemonManager;
import com.meltera.doraemonlibrary.dto.AccessTokenInfo;

import org.ixvelor.stub.idaas.IdaasServer;
import org.ixvelor.stub.ifaa.IfaaServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** The phone-number auth service as a host app calls it, against the identity server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoraemonServiceImplTest {
    private static IdaasServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Maps app id to key; phone-key is the key the server expects for phone-app.
        server = new IdaasServer(Map.of("auth-app", "auth-key", "phone-app", "phone-key"), new IfaaServer());
        String url = server.start(0);
        // System properties are JVM-wide, so stopServer clears this one to keep it from leaking
        // into later test classes.
        System.setProperty("idaas.server", url);
        DoraemonManager.accessTokenUrl = url + "/access_token";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("idaas.server");
    }

    @Test
    public void verifiesPhoneNumberWithSignedCalls() throws Exception {
        DoraemonServiceImpl service = new DoraemonServiceImpl();
        // The request is signed with phone-key. The server accepts it because that is phone-app's
        // key in the map.
        AccessTokenInfo token = service.getAccessToken("auth-app",
                service.getFetchAccessTokenRequest("auth-app", "phone-app", "user-7", "phone-key"));
        assertEquals("user-7", token.getUser_id());
        String appKey = service.obtainAppServiceKey("auth-app", "phone-app", token.getAccess_token());
        assertEquals("phone-key", appKey);
        // Tokens and keys stay out of the device log.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(token.getAccess_token()) || log.msg.contains(appKey)));

        String idToken = service.invokeVerifyPhoneNumToken("phone-app", "user-7", appKey, "carrier-token",
                "13800000000", token.getAccess_token());

        // The whole id token is decoded as one URL-safe Base64 string, and the JSON text is
        // searched for the sub and phone_number claims.
        String claims = new String(Base64.decode(idToken, Base64.URL_SAFE));
        assertTrue(claims, claims.contains("\"sub\":\"user-7\"") && claims.contains("\"phone_number\":\"13800000000\""));
    }

    @Test
    public void refusesBadSignatureAndUnknownToken() throws Exception {
        DoraemonServiceImpl service = new DoraemonServiceImpl();
        Exception badKey = assertThrows(Exception.class, () -> service.getAccessToken("auth-app",
                service.getFetchAccessTokenRequest("auth-app", "phone-app", "user-7", "wrong-key")));
        // A request signed with a key that does not match phone-app's fails with the server's
        // exact message.
        assertEquals("invalid signature", badKey.getMessage());
        AccessTokenInfo token = service.getAccessToken("auth-app",
                service.getFetchAccessTokenRequest("auth-app", "phone-app", "user-7", "phone-key"));

        // The access token is valid here, so only the wrong signing key can cause the refusal.
        Exception badSign = assertThrows(Exception.class, () -> service.invoke("auth-app", "phone-app", "user-7",
                "wrong-key", "carrier-token", token.getAccess_token()));
        assertEquals("invalid signature", badSign.getMessage());
        // The key is correct here, so the refusal comes from the unknown access token "forged".
        Exception noToken = assertThrows(Exception.class, () -> service.invoke("auth-app", "phone-app", "user-7",
                "phone-key", "carrier-token", "forged"));
        assertEquals("invalid access token", noToken.getMessage());
    }
}
