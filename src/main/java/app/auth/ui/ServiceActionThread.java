/*
 * Tells the auth service holder, on its own thread, whether the flow succeeded or was cancelled.
 */
package app.auth.ui;

import app.keystore.AuthServiceHolder;

public final class ServiceActionThread extends Thread {
    public final int action;

    public ServiceActionThread(final int action) {
        super();

        this.action = action;
    }

    @Override
    public final void run() {
        // Only action 0 reports success. Every other value reports cancel.
        switch (this.action) {
            case 0:
                AuthServiceHolder.getInstance().notifySuccess();
                break;
            default:
                AuthServiceHolder.getInstance().notifyCancel();
                break;
        }
    }
}
