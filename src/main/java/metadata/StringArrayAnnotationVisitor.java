/*
 * Gathers the string elements of an array annotation argument: d keeps only String values, and a
 * hands all kept values to the subclass through onStrings.
 */
package metadata;

import java.util.ArrayList;

import kotlin.reflect.jvm.internal.impl.load.kotlin.y_2;
import kotlin.reflect.jvm.internal.impl.resolve.constants.f_2;

import names.ClassIdentifier;
import names.Identifier;

public abstract class StringArrayAnnotationVisitor implements y_2 {
    public final ArrayList strings;

    @Override
    public final void a() {
        // The list is never cleared, so a second call would pass earlier elements again.
        onStrings((String[]) strings.toArray(new String[0]));
    }

    @Override
    public final void b(ClassIdentifier classId, Identifier name) {
    }

    @Override
    public final void c(f_2 kind) {
    }

    @Override
    public final void d(Object obj) {
        if (obj instanceof String) {
            // Non-string elements are dropped, so the array passed on can be shorter than the
            // argument.
            strings.add((String) obj);
        }
    }

    public StringArrayAnnotationVisitor() {
        this.strings = new ArrayList<>();
    }

    public abstract void onStrings(String[] values);
}
