/*
 * Wraps a Kotlin Function1 as a java.util.function.Function, passing each apply argument and
 * result through unchanged. The action code is stored, but both switch branches invoke the
 * function in the same way.
 */
package org.ixvelor.guard.ui.permission;

import kotlin.jvm.functions.Function1;

import java.util.function.Function;

public final class PermissionFunctionAdapter implements Function {

    public final int action;
    public final Function1 function;
    public PermissionFunctionAdapter(Function1 function1, int i) {
        this.action = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.action;
        Function1 function1 = this.function;
        switch (i) {
            case 0:
                return function1.invoke(obj);
            default:
                return function1.invoke(obj);
        }
    }
}
