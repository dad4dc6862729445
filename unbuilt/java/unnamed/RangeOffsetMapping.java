/*
 * Offset mapping that returns each offset unchanged in both directions, passing it to a Helpers
 * check only when it lies in a range.
 */
package unnamed;

public final class RangeOffsetMapping implements OffsetMapping {
    public final int sourceLimit;
    public final int targetLimit;

    public RangeOffsetMapping(int sourceLimit, int targetLimit) {
        this.sourceLimit = sourceLimit;
        this.targetLimit = targetLimit;
    }

    @Override
    public final int originalToTransformed(int offset) {
        // An offset from 0 to targetLimit goes to checkOriginal with sourceLimit; any other offset
        // skips the check.
        if (0 <= offset && offset <= this.targetLimit) {
            Helpers.checkOriginal(offset, this.sourceLimit, offset);
        }

        return offset;
    }

    @Override
    public final int transformedToOriginal(int offset) {
        if (0 <= offset && offset <= this.sourceLimit) {
            Helpers.checkTransformed(offset, this.targetLimit, offset);
        }

        return offset;
    }
}
