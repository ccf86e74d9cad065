/*
 * A receiver value that carries only a Kotlin type, with null as its second superclass argument,
 * and prints with a Transient prefix.
 */
package app.types;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.AbstractReceiverValue;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public final class TransientType extends AbstractReceiverValue {
    public TransientType(KotlinType type) {
        super(type, null);
    }

    @Override
    public String toString() {
        return "{Transient} : " + getType();
    }
}
