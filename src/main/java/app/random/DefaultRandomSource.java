package app.random;

import java.io.Serializable;

/**
 * Serialized as the proxy instance, so deserializing yields DEFAULT again rather than a copy.
 */
public final class DefaultRandomSource extends RandomSource implements Serializable {
    private Object writeReplace() {
        return SerializedRandomSource.INSTANCE;
    }
}
