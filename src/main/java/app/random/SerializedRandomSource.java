package app.random;

import java.io.Serializable;

/**
 * Serialization proxy: reading it back always resolves to the shared RandomSource.DEFAULT.
 */
public final class SerializedRandomSource implements Serializable {
    private static final long serialVersionUID = 0;
    public static final SerializedRandomSource INSTANCE = new SerializedRandomSource();
    private Object readResolve() {
        return RandomSource.DEFAULT;
    }
}
