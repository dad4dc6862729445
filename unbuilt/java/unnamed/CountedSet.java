/*
 * Abstract set whose size() delegates to the subclass's count(); both constructors do nothing, and
 * the int argument is discarded.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class CountedSet extends AbstractSet implements Set, CollectionMarker {
   public CountedSet() {}

   @Override
   public final int size() {
      return this.count();
   }

   public abstract int count();

   public CountedSet(int ignored) {}
}
