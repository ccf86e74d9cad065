package app.types;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/**
 * Contract for objects that can supply a default Kotlin type.
 */
public interface TypeProvider {
    KotlinType getDefaultType();
}
