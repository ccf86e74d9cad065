/*
 * Wraps a Kotlin reflection ClassDescriptor as a TypeProvider whose default type is the
 * descriptor's own default type. Equality and hashing are delegated to the descriptor.
 */
package app.types;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

import kotlin.jvm.internal.Intrinsics;

public final class ClassDescriptorType implements TypeProvider {
    public final ClassDescriptor classDescriptor;

    public ClassDescriptorType(ClassDescriptor classDescriptor) {
        // The descriptor is checked at construction, so later calls can use it without a null
        // check.
        Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
        this.classDescriptor = classDescriptor;
    }

    @Override
    public KotlinType getDefaultType() {
        SimpleType classDescriptor = this.classDescriptor.getDefaultType();
        // Throws if the descriptor returns a null default type.
        Intrinsics.checkNotNullExpressionValue(classDescriptor, "classDescriptor.defaultType");
        return classDescriptor;
    }

    @Override
    public boolean equals(Object object) {
        // Any object that is not a ClassDescriptorType is compared as null. Since the descriptor
        // is never null, that comparison is false.
        ClassDescriptorType classDescriptorType = object instanceof ClassDescriptorType ? (ClassDescriptorType) object : null;
        return Intrinsics.areEqual(this.classDescriptor, classDescriptorType != null ? classDescriptorType.classDescriptor : null);
    }

    @Override
    public int hashCode() {
        return this.classDescriptor.hashCode();
    }

    @Override
    public String toString() {
        // Formats as Class{ followed by the default type and a closing brace.
        StringBuilder sb = new StringBuilder();
        sb.append("Class{");
        SimpleType classDescriptor = this.classDescriptor.getDefaultType();
        Intrinsics.checkNotNullExpressionValue(classDescriptor, "classDescriptor.defaultType");
        sb.append(classDescriptor);
        sb.append('}');
        return sb.toString();
    }
}
