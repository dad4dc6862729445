/*
 * Float mapper whose map returns its argument unchanged, an identity transform.
 */
package unnamed;

public final class IdentityFloatMapper implements FloatMapper {
   @Override
   public final float map(float value) {
      return value;
   }
}
