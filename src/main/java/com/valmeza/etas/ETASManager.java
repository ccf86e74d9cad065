package com.valmeza.etas;

import android.content.Context;

/** The SDK's entry: initialisation, support check, cancelling a running authentication. */
public final class ETASManager {
    public static boolean isInit = false;
    /** How many wrong PINs or gestures are allowed before the verify screens lock. */
    private static final int authNumber = 5;

    private ETASManager() {
    }

    /** Call once from the host's Application.onCreate. */
    public static void IFAAInit(Context context) {
        isInit = context != null;
    }

    public static boolean isSupportIFAA(Context context, IfaaBaseInfo.IFAAAuthTypeEnum authType) {
        IfaaBaseInfo baseInfo = new IfaaBaseInfo(context);
        baseInfo.setAuthType(authType);
        return baseInfo.getAuthenticator().isSupported();
    }

    /** Cancels the authentication in progress of this type; its listener gets code 102. */
    public static void ifaaCancel(Context context, IfaaBaseInfo.IFAAAuthTypeEnum authType) {
        IfaaAuthenticator.cancel(authType);
    }

    public static int getAuthNumber() {
        return authNumber;
    }
}
