/*
 * Function object that returns the smaller of two numbers as an Integer. It is shared as the MIN
 * instance, together with its method-reference metadata.
 */
package unnamed;

public final class MinFunction extends MethodReference implements SuspendFunction2 {

    public static final MinFunction MIN = new MinFunction(2, MathUtils.class, "min", "min(II)I", 1);

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments go through intValue first, so Long or Double inputs are truncated before
        // they are compared.
        return Integer.valueOf(Math.min(((Number) obj).intValue(), ((Number) obj2).intValue()));
    }


    public MinFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }


}
