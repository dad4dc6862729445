/*
 * Growable list of long values; count marks how many slots of the array are in use.
 */
package unnamed;

import java.util.Arrays;

public final class LongList extends ListBase {
    public long[] values;
    public int count;

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final Object toListArray() {
        return Arrays.copyOf(this.values, this.count);
    }

    @Override
    public final void ensureCapacity(int minCapacity) {
        long[] values = this.values;
        if (values.length < minCapacity) {
            // Doubles the length unless minCapacity is larger: length 4 needing 5 grows to 8,
            // while needing 20 grows to 20.
            int newCapacity = values.length * 2;
            if (minCapacity >= newCapacity) {
                newCapacity = minCapacity;
            }

            this.values = Arrays.copyOf(values, newCapacity);
        }

    }
}
