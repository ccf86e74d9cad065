package app.util2;

import com.tencent.bugly.proguard.ak;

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
            case 0:
                return new Thread(runnable, "FingerprintThread");
            default:
                Thread thread = new Thread(runnable);
                thread.setName("BuglyThread-" + ak.d().getAndIncrement());
                return thread;
        }
    }
}
