package app.types;

import kotlin.reflect.jvm.internal.impl.descriptors.g_2;
import kotlin.reflect.jvm.internal.impl.types.i0_2;
import kotlin.reflect.jvm.internal.impl.types.p0_2;

import checks.CipherUtil;

/**
 * Wraps a class descriptor; equality and hash code follow the descriptor alone.
 */
public final class ClassDescriptorType implements TypeProvider {
    public final g_2 classDescriptor;

    public ClassDescriptorType(kotlin.reflect.jvm.internal.impl.descriptors.impl.c_2 classDescriptor) {
        CipherUtil.checkNotNullParameter(classDescriptor, "classDescriptor");
        this.classDescriptor = classDescriptor;
    }

    @Override
    public i0_2 getDefaultType() {
        // The default type is read from the descriptor on every call and never cached.
        p0_2 classDescriptor = this.classDescriptor.p();
        CipherUtil.checkNotNullExpressionValue(classDescriptor, "classDescriptor.defaultType");
        return classDescriptor;
    }

    @Override
    public boolean equals(Object object) {
        // A non-matching object, including null, is compared against null, which gives false
        // unless the other object holds an equal descriptor.
        ClassDescriptorType classDescriptorType = object instanceof ClassDescriptorType ? (ClassDescriptorType) object : null;
        return CipherUtil.areEqual(this.classDescriptor, classDescriptorType != null ? classDescriptorType.classDescriptor : null);
    }

    @Override
    public int hashCode() {
        return this.classDescriptor.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Class{");
        p0_2 classDescriptor = this.classDescriptor.p();
        CipherUtil.checkNotNullExpressionValue(classDescriptor, "classDescriptor.defaultType");
        sb.append(classDescriptor);
        sb.append('}');
        return sb.toString();
    }
}
