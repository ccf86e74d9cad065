/*
 * Sends an AuthServiceHolder result notification on a background thread, carrying the flags and
 * message given to the constructor.
 */
package app.auth.ui;

import android.app.Activity;

import app.keystore.AuthServiceHolder;



// 保存数据
public final class PersistThread extends Thread {
    public final Object target;
    public final int flags;
    public final String value;
    public final int mode;

    public PersistThread(final Activity target, final int flags, final String value, final int mode) {
        super();

        this.mode = mode;
        this.target = target;
        this.flags = flags;
        this.value = value;
    }

    @Override
    public final void run() {
        // Modes 0, 1 and 2 make the same notifyResult call with flags and value. Any other mode
        // makes no call at all.
        switch (mode) {
            case 0:
                AuthServiceHolder.getInstance().notifyResult(flags, value);
                break;
            case 1:
                AuthServiceHolder.getInstance().notifyResult(flags, value);
                break;
            case 2:
                AuthServiceHolder.getInstance().notifyResult(flags, value);
                break;
            default:
                break;
        }
    }
}
