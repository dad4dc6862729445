/*
 * Walks an array of alternating entries two slots per step, returning a KeyValuePair of both
 * slots, the first slot alone, or the second alone, as chosen by $id.
 */
package unnamed;

public final class ArrayPairIterator extends ArrayIteratorBase {
    public final byte $id;

    public ArrayPairIterator(byte arg1) {
        this.$id = arg1;
    }

    @Override
    public final Object next() {
        switch (this.$id) {
            case 0:
                int i = this.index;
                this.index = i + 2;
                Object[] objArr = this.array;
                return new KeyValuePair(objArr[i], objArr[i + 1], (byte) 0);
            case 1:
                int i2 = this.index;
                this.index = i2 + 2;
                return this.array[i2];
            default:
                // Any $id other than 0 or 1 lands here.
                int i3 = this.index;
                this.index = i3 + 2;
                return this.array[i3 + 1];
        }
    }
}
