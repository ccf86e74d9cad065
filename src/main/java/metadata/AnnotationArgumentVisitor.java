/*
 * Fills a ClassHeaderReader from the arguments of one annotation. c stores scalar and int-array
 * arguments in the reader's fields, and d returns a string-array visitor for the array arguments,
 * passing index 0 or 1 to tell the two arrays apart. b returns null, so nested annotations are
 * never visited, and a, e and f ignore their input. The mode set at construction decides which
 * argument names are recognised and which array visitor class is created.
 */
package metadata;

import kotlin.reflect.jvm.internal.impl.load.kotlin.x_2;
import kotlin.reflect.jvm.internal.impl.load.kotlin.y_2;
import kotlin.reflect.jvm.internal.impl.resolve.constants.f_2;

import names.ClassIdentifier;
import names.Identifier;
import versions.BytecodeVersion;

// Mode 0 reads the d1/d2 style arguments, any other mode the version/data/strings style ones.
public final class AnnotationArgumentVisitor implements x_2 {
    /**
     * Only 0 and non-zero matter; every switch here has a single case for 0 and a default for
     * everything else.
     */
    public int mode;
    public final ClassHeaderReader target;

    @Override
    public final void a() {
    }

    @Override
    public final void e(Identifier name, f_2 value) {
    }

    @Override
    public final void f(Identifier name, ClassIdentifier classId, Identifier entryName) {
    }

    /**
     * The third argument is unused; mode becomes 1 only when i is 1, so i = 2 gives mode 0.
     */
    public AnnotationArgumentVisitor(ClassHeaderReader reader, int i, int unusedFlag) {
        this(reader, i != 1 ? 0 : 1);
    }

    public AnnotationArgumentVisitor(ClassHeaderReader reader, int i) {
        this.mode = i;
        this.target = reader;
    }

    @Override
    public final x_2 b(ClassIdentifier classId, Identifier name) {
        // Both branches return null, so annotation-valued arguments are skipped whatever the mode.
        switch (this.mode) {
            case 0:
                return null;
            default:
                return null;
        }
    }

    @Override
    public final void c(Object obj, Identifier name) {
        switch (this.mode) {
            case 0:
                // If a value has the wrong type, it is skipped without error, and the field keeps
                // its earlier value; names not listed are ignored.
                String key = name.asString();
                if ("k".equals(key)) {
                    if (obj instanceof Integer) {
                        // The integer is turned into a HeaderKind through getById.
                        this.target.headerKind = HeaderKind.getById(((Integer) obj).intValue());
                    }
                } else if ("mv".equals(key)) {
                    if (obj instanceof int[]) {
                        this.target.metadataVersion = (int[]) obj;
                    }
                } else if ("bv".equals(key)) {
                    if (obj instanceof int[]) {
                        this.target.bytecodeVersion = new BytecodeVersion((int[]) obj);
                    }
                } else if ("xs".equals(key)) {
                    if (obj instanceof String) {
                        this.target.extraString = (String) obj;
                    }
                } else if ("xi".equals(key)) {
                    if (obj instanceof Integer) {
                        this.target.extraInt = (Integer) obj;
                    }
                } else if ("pn".equals(key) && (obj instanceof String)) {
                    this.target.packageName = (String) obj;
                }
                return;
            default:
                String key2 = name.asString();
                if ("version".equals(key2)) {
                    if (obj instanceof int[]) {
                        this.target.metadataVersion = (int[]) obj;
                        // A version seen after bv keeps the explicit bytecode version; otherwise
                        // one is built from the same array, so version [1,4,0] alone gives
                        // BytecodeVersion([1,4,0]).
                        if (this.target.bytecodeVersion == null) {
                            this.target.bytecodeVersion = new BytecodeVersion(this.target.metadataVersion);
                        }
                    }
                    return;
                } else if ("multifileClassName".equals(key2)) {
                    // Unlike xs in mode 0, a non-string value here clears extraString to null.
                    this.target.extraString = obj instanceof String ? (String) obj : null;
                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public final y_2 d(Identifier name) {
        switch (this.mode) {
            case 0:
                String key = name.asString();
                if ("d1".equals(key)) {
                    // This inner switch is reached only in mode 0, so it always makes a
                    // HeaderStringsVisitor; index 0 marks d1 and index 1 marks d2.
                    switch (this.mode) {
                        case 0:
                            return new HeaderStringsVisitor(this, 0);
                        default:
                            return new LegacyHeaderStringsVisitor(this, 0);
                    }
                } else if (!"d2".equals(key)) {
                    return null;
                } else {
                    switch (this.mode) {
                        case 0:
                            return new HeaderStringsVisitor(this, 1);
                        default:
                            return new LegacyHeaderStringsVisitor(this, 1);
                    }
                }
            default:
                String key2 = name.asString();
                // Both names share index 0, so the later of the two overwrites whatever the
                // visitor stores for the first.
                if ("data".equals(key2) || "filePartClassNames".equals(key2)) {
                    switch (this.mode) {
                        case 0:
                            return new HeaderStringsVisitor(this, 0);
                        default:
                            return new LegacyHeaderStringsVisitor(this, 0);
                    }
                } else if (!"strings".equals(key2)) {
                    // Any array name other than the three recognised ones gets no visitor.
                    return null;
                } else {
                    // Reached only in a non-zero mode, so it always creates
                    // LegacyHeaderStringsVisitor, with index 1 for strings.
                    switch (this.mode) {
                        case 0:
                            return new HeaderStringsVisitor(this, 1);
                        default:
                            return new LegacyHeaderStringsVisitor(this, 1);
                    }
                }
        }
    }
}
