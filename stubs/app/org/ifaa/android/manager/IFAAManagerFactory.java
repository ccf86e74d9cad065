/*
 * Stand-in for the IFAA framework of the phone's ROM (org.ifaa.android.manager), not the vendor's
 * code: returns the stand-in device (IFAAManager) of each auth type.
 */
package org.ifaa.android.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class IFAAManagerFactory {
    private static final Map<Integer, IFAAManagerV2> managers = new HashMap<>();

    private IFAAManagerFactory() {
    }

    public static synchronized IFAAManager getIFAAManager(Context context, int authType) {
        IFAAManagerV2 manager = managers.get(authType);
        if (manager == null) {
            manager = new IFAAManagerV2(authType);
            managers.put(authType, manager);
        }
        return manager;
    }
}
