package app.types;

import app.types.base.DelegatingType;

import kotlin.reflect.jvm.internal.impl.types.i0_2;

/**
 * Wraps a type, passing null as the second base argument; toString marks it as transient.
 */
public final class TransientType extends DelegatingType {
    public TransientType(i0_2 type) {
        super(type, null);
    }

    @Override
    public String toString() {
        return "{Transient} : " + getDefaultType();
    }
}
