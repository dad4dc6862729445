/*
 * Two float operations: combine merges two values, and transform maps one.
 */
package unnamed;

public interface FloatMath {
    float combine(float first, float second);

    float transform(float value);
}
