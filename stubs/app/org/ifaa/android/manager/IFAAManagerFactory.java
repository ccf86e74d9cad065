/*
 * Stand-in for the IFAA framework of the phone's ROM (org.ifaa.android.manager), not the vendor's
 * code: returns the stand-in device of IFAAManager.
 */
package org.ifaa.android.manager;

import android.content.Context;

public final class IFAAManagerFactory {
    private static IFAAManagerV2 manager;

    private IFAAManagerFactory() {
    }

    public static synchronized IFAAManager getIFAAManager(Context context, int authType) {
        if (manager == null) {
            manager = new IFAAManagerV2();
        }
        return manager;
    }
}
