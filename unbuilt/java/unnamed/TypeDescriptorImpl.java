/*
 * Type descriptor that is always marked inline. equals requires the same serial name, an inline
 * other descriptor, equal type parameter arrays and equal element counts, then compares each
 * element's serial name and kind. hashCode multiplies the superclass hash by 31.
 */
package unnamed;

import java.util.Arrays;

public final class TypeDescriptorImpl extends GeneratedTypeDescriptor {
    public final boolean inline;

    public TypeDescriptorImpl(String name, GeneratedSerializerSource source) {
        super(name, source, 1);
        // Fixed to true for every instance; the constructor has no way to set it otherwise.
        this.inline = true;
    }

    @Override
    public final boolean isInline() {
        return this.inline;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TypeDescriptorImpl)) {
            return false;
        }
        // Casting to the TypeDescriptor interface lets the serial name and element lookups go
        // through interface methods.
        TypeDescriptor other = (TypeDescriptor) obj;
        if (!serialName.equals(other.getSerialName())) {
            return false;
        }
        TypeDescriptorImpl typeDescriptorImpl = (TypeDescriptorImpl) obj;
        if (typeDescriptorImpl.inline && Arrays.equals((TypeDescriptor[]) this.typeParameters.getValue(), (TypeDescriptor[]) typeDescriptorImpl.typeParameters.getValue()) && other.getElementsCount() == this.elementsCount) {
            int count = this.elementsCount;
            // Element descriptors are compared only by serial name and kind, so their deeper
            // structure does not affect equality.
            for (int i = 0; i < count; i++) {
                if (!Equality.areEqual(getElementDescriptor(i).getSerialName(), other.getElementDescriptor(i).getSerialName()) || !Equality.areEqual(getElementDescriptor(i).getKind(), other.getElementDescriptor(i).getKind())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return super.hashCode() * 31;
    }
}
