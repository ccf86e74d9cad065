package com.valmeza.etas;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import org.ifaa.android.manager.IFAAManager;
import org.ifaa.android.manager.IFAAManagerFactory;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import auth.AuthRequest;
import auth.AuthResult;
import auth.AuthResultListener;

/**
 * The device authenticator of one auth type: checks the user (fingerprint through the system's
 * FingerprintManager, the face through the device) and then has the IFAA device (IFAAManager) run
 * the server's command, whose output goes back to the server. Result and status codes are those of
 * AuthResult and AuthResultListener.
 */
public class IfaaAuthenticator {

    /** The request in progress per auth type, for ETASManager.ifaaCancel. */
    private static final Map<IfaaBaseInfo.IFAAAuthTypeEnum, IfaaAuthenticator> running = new HashMap<>();

    private final Context context;
    private final String userId;
    private final IfaaBaseInfo.IFAAAuthTypeEnum authType;
    private final IFAAManager manager;
    private AuthRequest request;
    private AuthResultListener listener;
    private CancellationSignal cancellationSignal;

    public IfaaAuthenticator(Context context, String userId, IfaaBaseInfo.IFAAAuthTypeEnum authType) {
        this.context = context.getApplicationContext();
        this.userId = userId;
        this.authType = authType;
        this.manager = IFAAManagerFactory.getIFAAManager(this.context, authType.getValue());
    }

    public boolean isSupported() {
        if (manager == null || (manager.getSupportBIOTypes(context) & authType.getValue()) == 0) {
            return false;
        }
        if (authType == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
            FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
            return fingerprintManager != null && fingerprintManager.isHardwareDetected();
        }
        return true;
    }

    public boolean hasEnrolled() {
        if (authType == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) {
            FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
            return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
        }
        return true;
    }

    public String getDeviceId() {
        return manager == null ? null : manager.getDeviceId(context);
    }

    /** 2 when a token is given and the device keeps the user's key, 0 when not. */
    public int checkUserStatus(String token) {
        return manager != null && token != null && !token.isEmpty() && manager.hasKey(context, userId) ? 2 : 0;
    }

    /** Checks the user and runs the request's command; the outcome goes to the listener. */
    public void authenticate(AuthRequest request, AuthResultListener listener) {
        synchronized (running) {
            running.put(authType, this);
        }
        this.request = request;
        this.listener = listener;
        listener.onStatus(1);
        if (authType == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT && request.type != 4) {
            FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
            cancellationSignal = new CancellationSignal();
            fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    AuthResultListener current = IfaaAuthenticator.this.listener;
                    if (current != null) {
                        current.onStatus(100);
                        process();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    AuthResultListener current = IfaaAuthenticator.this.listener;
                    if (current != null) {
                        current.onStatus(103);
                    }
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED || errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
                        finish(new AuthResult(102, null, String.valueOf(errString)));
                    } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                        finish(new AuthResult(129, null, String.valueOf(errString)));
                    } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_TIMEOUT) {
                        finish(new AuthResult(113, null, String.valueOf(errString)));
                    } else {
                        finish(new AuthResult(103, null, String.valueOf(errString)));
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        } else if (authType == IfaaBaseInfo.IFAAAuthTypeEnum.AUTHTYPE_FACE && request.type != 4) {
            // The device's face check ends later on the main thread, as a camera check does, so the
            // face screen opened on the waiting status is up to show its outcome.
            new Handler(Looper.getMainLooper()).post(() -> {
                AuthResultListener current = IfaaAuthenticator.this.listener;
                if (current != null) {
                    current.onStatus(100);
                    process();
                }
            });
        } else {
            if (request.type != 4) {
                listener.onStatus(100);
            }
            process();
        }
    }

    /** Ends the request in progress of this auth type as cancelled (code 102). */
    public static void cancel(IfaaBaseInfo.IFAAAuthTypeEnum authType) {
        IfaaAuthenticator authenticator;
        synchronized (running) {
            authenticator = running.get(authType);
        }
        if (authenticator != null) {
            if (authenticator.cancellationSignal != null) {
                authenticator.cancellationSignal.cancel();
            }
            authenticator.finish(new AuthResult(102, null, "canceled"));
        }
    }

    private void process() {
        byte[] output = request.message == null ? null
                : manager.processCmd(context, request.message.getBytes(StandardCharsets.UTF_8));
        if (output == null) {
            finish(new AuthResult(405, null, "TEE returned null"));
            return;
        }
        String data = new String(output, StandardCharsets.UTF_8);
        if (data.startsWith("{\"error\"")) {
            finish(new AuthResult(500, null, data));
        } else {
            finish(new AuthResult(100, data, null));
        }
    }

    /** Delivers one result and forgets the request, so a later cancel or callback reports nothing. */
    private void finish(AuthResult result) {
        AuthResultListener current = listener;
        listener = null;
        cancellationSignal = null;
        synchronized (running) {
            running.remove(authType, this);
        }
        if (current != null) {
            current.onResult(result);
        }
    }
}
