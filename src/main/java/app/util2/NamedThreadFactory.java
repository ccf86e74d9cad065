/*
 * Thread factory whose switch on kind has only a default branch, so every thread it makes runs the
 * given runnable under the name "FingerprintThread", whatever the kind or owner.
 */
package app.util2;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;
    public final Object owner;

    public NamedThreadFactory(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            default:
                return new Thread(runnable, "FingerprintThread");
        }
    }
}
