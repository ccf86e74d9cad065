package app.random;

import app.telemetry.ThreadLocalValue;

import java.util.Random;

import checks.CipherUtil;

/**
 * Hands each thread its own Random from a thread-local holder. The held value must be non-null.
 */
public final class ThreadLocalRandomSource extends RandomBase {
    public final ThreadLocalValue threadLocalRandom = new ThreadLocalValue(2);
    @Override
    public Random getRandom() {
        Object obj = threadLocalRandom.get();
        CipherUtil.checkNotNullExpressionValue(obj, "get(...)");
        return (Random) obj;
    }
}
