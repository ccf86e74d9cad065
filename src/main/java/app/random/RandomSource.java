package app.random;

import platform.AndroidSdkVersion;

import compat.LegacyRandomSource;

public abstract class RandomSource {
    public static final DefaultRandomSource DEFAULT = new DefaultRandomSource();

    public static final RandomBase IMPL;

    static {
        Integer sdkInt = AndroidSdkVersion.SDK_INT;
        boolean belowSdk34 = false;
        // A null SDK level selects LegacyRandomSource. Only a known level below 34 picks the
        // thread-local source.
        if (sdkInt != null && sdkInt.intValue() < 34) {
            belowSdk34 = true;
        }
        IMPL = belowSdk34 ? new ThreadLocalRandomSource() : new LegacyRandomSource();
    }
}
