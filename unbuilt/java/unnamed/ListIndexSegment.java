/*
 * Describes a list type as one element slot whose descriptor is parent, with elements named by
 * their decimal index. Equality, hashing and toString combine parent with getSerialName, which a
 * subclass supplies.
 */
package unnamed;

import java.util.List;

public abstract class ListIndexSegment implements TypeDescriptor {
    public final TypeDescriptor parent;

    public ListIndexSegment(TypeDescriptor parent) {
        this.parent = parent;
    }

    @Override
    public final int size() {
        // A list is described with a single element slot.
        return 1;
    }

    @Override
    public final int toIndex(String name) {
        name.getClass();
        // Names map to indices by integer parsing, so "12" gives 12.
        Integer index = StringParsing.toIntOrNull(name);
        if (index != null) {
            return index.intValue();
        }
        // A non-numeric name goes to illegalArgument; the 0 below is returned only if that call
        // returns.
        Errors.illegalArgument(name.concat(" is not a valid list index"));
        return 0;
    }

    @Override
    public final String toName(int i) {
        return String.valueOf(i);
    }

    @Override
    public final TypeKind getKind() {
        return StructureKind.LIST;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any ListIndexSegment subclass matches if both parent and serial name are equal.
        if (!(obj instanceof ListIndexSegment)) {
            return false;
        }
        ListIndexSegment listIndexSegment = (ListIndexSegment) obj;
        return ObjectChecks.areEqual(this.parent, listIndexSegment.parent) && ObjectChecks.areEqual(getSerialName(), listIndexSegment.getSerialName());
    }

    @Override
    public final int hashCode() {
        // Serial name hash plus 31 times parent hash, in step with equals.
        return getSerialName().hashCode() + (this.parent.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return getSerialName() + "(" + this.parent + ")";
    }

    @Override
    public final List elementsAt(int i) {
        // Any non-negative index is accepted, with no upper bound.
        if (i >= 0) {
            return EmptyList.INSTANCE;
        }
        // A negative index goes to invalidIndex; null is returned only if that call returns.
        Errors.invalidIndex(i, getSerialName());
        return null;
    }

    @Override
    public final TypeDescriptor childAt(int i) {
        if (i >= 0) {
            // Every index resolves to the same element descriptor, parent.
            return this.parent;
        }
        Errors.invalidIndex(i, getSerialName());
        return null;
    }

    @Override
    public final boolean isNullableAt(int i) {
        if (i >= 0) {
            return false;
        }
        Errors.invalidIndex(i, getSerialName());
        return false;
    }
}
