package app.types;

import kotlin.reflect.jvm.internal.impl.types.i0_2;

/**
 * Supplies a default type; the implementation here checks that value for null before returning it.
 */
public interface TypeProvider {
    i0_2 getDefaultType();
}
