/*
 * Wraps Context.bindService and unbindService with bookkeeping. bind refuses a component whose
 * package is flagged stopped, records each ordinary ServiceConnection in a concurrent map before
 * binding, and drops the entry if binding fails; unbind uses that map to unbind and forget a
 * recorded connection. ServiceConnectionWrapper instances skip the map on both paths. Unbinding
 * swallows IllegalArgumentException, IllegalStateException and NoSuchElementException, so
 * unbinding twice or unbinding an unknown connection returns quietly.
 */
package net.melroro;

import wrappers.ContextHolder;
import service.ServiceConnectionWrapper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ConnectionTracker {
    public static volatile ConnectionTracker instance;
    public final ConcurrentHashMap<ServiceConnection, ServiceConnection> connections = new ConcurrentHashMap<>();
    public static final Object lock = new Object();

    public ConnectionTracker() {
    }

    /**
     * Returns whether the system accepted the binding. An intent with no explicit component skips
     * the stopped-package check; both binding paths pass the same flags value, and the executor
     * overload is used only when an executor is given.
     */
    public final boolean bind(Context context, String callerName, Intent intent, ServiceConnection serviceConnection, Executor executor) {
        boolean stopped;
        ComponentName component = intent.getComponent();
        boolean bound = false;
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                Context appContext = ContextHolder.get(context).context;
                // 0x200000 is ApplicationInfo.FLAG_STOPPED
                if ((appContext.getPackageManager().getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
                    stopped = true;
                } else {
                    stopped = false;
                }
            } catch (PackageManager.NameNotFoundException unused) {
                stopped = false;
            }
            if (stopped) {
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                return false;
            }
        }
        if (serviceConnection instanceof ServiceConnectionWrapper) {
            if (executor != null) {
                bound = context.bindService(intent, 4225, executor, serviceConnection);
                return bound;
            }
            bound = context.bindService(intent, serviceConnection, 4225);
            return bound;
        }
        ConcurrentHashMap<ServiceConnection, ServiceConnection> concurrentHashMap = this.connections;
        // putIfAbsent returns the earlier value for an equal key; the warning is logged only when
        // that value is a different object, and binding goes ahead either way.
        ServiceConnection putIfAbsent = concurrentHashMap.putIfAbsent(serviceConnection, serviceConnection);
        if (putIfAbsent != null && serviceConnection != putIfAbsent) {
            Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, callerName, intent.getAction()));
        }
        try {
            if (executor == null) {
                executor = null;
            }
            if (executor != null) {
                bound = context.bindService(intent, 4225, executor, serviceConnection);
            } else {
                bound = context.bindService(intent, serviceConnection, 4225);
            }
        } finally {
            // Done in finally so a failed bind, whether bindService returns false or throws,
            // leaves no entry behind for unbind to find.
            if (!bound) {
                concurrentHashMap.remove(serviceConnection, serviceConnection);
            }
        }
        return bound;
    }

    public final void unbind(Context context, ServiceConnection serviceConnection) {
        if (!(serviceConnection instanceof ServiceConnectionWrapper)) {
            ConcurrentHashMap<ServiceConnection, ServiceConnection> concurrentHashMap = this.connections;
            // For a recorded connection the stored instance is unbound and the entry is removed in
            // finally, so it is forgotten even if unbindService throws; the method then returns
            // without reaching the direct unbind below.
            if (concurrentHashMap.containsKey(serviceConnection)) {
                try {
                    try {
                        context.unbindService(concurrentHashMap.get(serviceConnection));
                        return;
                    } finally {
                        concurrentHashMap.remove(serviceConnection);
                    }
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused) {
                    return;
                }
            }
        }
        // Reached for wrappers and unrecorded connections; errors from unbinding something that is
        // not bound are ignored.
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused2) {
        }
    }
}
