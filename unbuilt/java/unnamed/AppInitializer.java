// Out of the build: the library bodies of AppInitializer (androidx.startup, emoji, window info, IME,
// thread-local values ...), which no app code reaches. The element parser role stays in
// src/main/java/unnamed/AppInitializer.java.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Trace;

import com.ixrera.look4sat.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The three untyped fields hold different state depending on which constructor built the instance,
 * and methods cast them to the types their own role needs, so calling a method on an instance
 * built for another role fails with ClassCastException or NullPointerException.
 */
public final class AppInitializer implements SnapBehavior, ViewSource, SharedBehavior {
   public Object first;
   public Object second;
   public Object third;
   public static volatile AppInitializer instance;
   public static final Object instanceLock = new Object();

   /**
    * variant decides which state is built up front. 8 gives the three TypedHolder sets read by
    * at_end, dispatchByType and isFlotic, and 23 gives the per-thread map and lock object used by
    * set and get. Any unlisted value sets only third, to the SyncLock that getLocales synchronizes
    * on; first and second stay null, so the first getLocales call builds the cache.
    */
   public AppInitializer(byte variant) {
      switch (variant) {
      case 8:
         first = new TypedHolder((byte) 11);
         second = new TypedHolder((byte) 11);
         third = new TypedHolder((byte) 11);
         return;
      case 11:
         first = new KeyedMap();
         return;
      case 18: {
         long[] emptyGroup = HashTables.EMPTY_GROUP;
         first = new KeyedMap();
         return;
      }
      case 23:
         first = new AtomicReference<>(EmptyValues.EMPTY_THREAD_MAP);
         second = new Object();
         return;
      case 24:
         first = new CapacityList(8);
         return;
      case 26:
         first = new WeakHashMap<>();
         second = new WeakHashMap<>();
         third = new WeakHashMap<>();
         return;
      default:
         third = new SyncLock((byte) 6);
         return;
      }
   }


   public AppInitializer(Object firstValue) {
      first = firstValue;
   }

   public AppInitializer(DataPair pair) {
      first = pair;
      // The pair's two halves are wrapped once here, and getPrimary and getSecondary hand back
      // these same wrappers.
      second = new PrimaryWrapper((PrimaryData) pair.primary);
      third = new SecondaryWrapper((SecondaryData) pair.secondary);
   }

   public AppInitializer(Listener listener) {
      first = listener;
      second = new LinkedHashMap<>();
      third = new LinkedHashMap<>();
   }

   public AppInitializer(TrackedValue value, AppInitializer parent) {
      first = value;
      second = parent;
      // third snapshots the value's initialValue so that isDone can later compare the current
      // value against it by reference.
      third = value.initialValue;
   }

   public AppInitializer() {}


   public static AppInitializer getInstance(Context context) {
      // Double-checked locking on the volatile instance: the object is fully filled before it is
      // published, so a thread that skips the lock never sees half-set fields.
      if (instance == null) {
         synchronized (instanceLock) {
            if (instance == null) {
               AppInitializer created = new AppInitializer();
               // Keeps the application context rather than the one passed in, so the process-wide
               // singleton does not hold on to an Activity.
               created.third = context.getApplicationContext();
               created.second = new HashSet<>();
               created.first = new HashMap<>();
               instance = created;
            }
         }
      }
      return instance;
   }

   public boolean isDone() {
      // Reference comparison: a value other than the initial snapshot means done, while an
      // unchanged value defers to the parent chain; with no parent the answer is false.
      if (((ValueSource) first).getValue() == third) {
         AppInitializer parent = (AppInitializer) second;
         if (parent == null || !parent.isDone()) {
            return false;
         }
      }
      return true;
   }

   public boolean at_end() {
      // Returns true while any of the three sets still has items, and false only when all three
      // are empty.
      return !(((ObjectSet) ((TypedHolder) first).items).isEmpty() && ((ObjectSet) ((TypedHolder) third).items).isEmpty()
            && ((ObjectSet) ((TypedHolder) second).items).isEmpty());
   }

   public void onInfoChanged(Activity activity, WindowInfo info) {
      WeakHashMap lastInfos = (WeakHashMap) third;
      ReentrantLock lock = (ReentrantLock) second;
      lock.lock();
      try {
         // A repeated equal WindowInfo for the same activity is dropped here, so listeners hear
         // only real changes; the check and the store both run under the lock.
         if (info.equals(lastInfos.get(activity))) {
            return;
         }
         lastInfos.put(activity, info);
      } finally {
         lock.unlock();
      }
      // Callbacks run after the lock is released. Only listeners registered for this activity are
      // updated, and each records the info as its lastInfo before it is called.
      Iterator iterator = ((ListenerRegistry) ((ListenerHolder) first).registry).listeners.iterator();
      while (iterator.hasNext()) {
         ActivityListener listener = (ActivityListener) iterator.next();
         if (!listener.activity.equals(activity)) {
            continue;
         }
         listener.lastInfo = info;
         listener.callback.accept(info);
      }
   }


   // Walks the emoji trie over the sequence and reports each matched emoji to the callback.
   public Object process(CharSequence sequence, int start, int end, int maxEmojis, boolean processAll, SpanCallback callback) {
      // The matcher starts at the trie root held in the DataPair in second, and segmentStart marks
      // where the current candidate emoji began.
      EmojiMatcher matcher = new EmojiMatcher((TrieNode) ((DataPair) second).primary);
      int index = start;
      int codePoint = Character.codePointAt(sequence, index);
      int emojiCount = 0;
      boolean keepGoing = true;
      outer: while (true) {
         int segmentStart = index;
         while (index < end && emojiCount < maxEmojis && keepGoing) {
            TrieNode child = (TrieNode) matcher.currentNode.children.get(codePoint);
            int action;
            // action 1 means no match, so scanning restarts one code point after segmentStart; 2
            // means the code point extended the match; 3 means a match ended just before index and
            // is reported.
            if (matcher.state != 2) {
               if (child == null) {
                  matcher.reset();
                  action = 1;
               } else {
                  matcher.state = 2;
                  matcher.currentNode = child;
                  matcher.matchCount = 1;
                  action = 2;
               }
            } else if (child != null) {
               matcher.currentNode = child;
               matcher.matchCount++;
               action = 2;
            } else if (codePoint == 65038) {
               // text variation selector
               matcher.reset();
               action = 1;
            } else if (codePoint != 65039) {
               TrieNode node = matcher.currentNode;
               if (node.metadata != null) {
                  // A match of a single code point counts only when it has emoji style; longer
                  // sequences that reach metadata are reported either way.
                  if (matcher.matchCount == 1) {
                     if (!matcher.hasEmojiStyle()) {
                        matcher.reset();
                        action = 1;
                     } else {
                        matcher.flushNode = matcher.currentNode;
                        matcher.reset();
                        action = 3;
                     }
                  } else {
                     matcher.flushNode = node;
                     matcher.reset();
                     action = 3;
                  }
               } else {
                  matcher.reset();
                  action = 1;
               }
            } else {
               // emoji variation selector
               action = 2;
            }
            matcher.lastCodepoint = codePoint;
            if (action != 1) {
               if (action != 2) {
                  if (action != 3) {
                     continue;
                  }
                  // Unless processAll is set, an emoji the font already draws is skipped and does
                  // not count toward maxEmojis. In both cases the next segment starts at index, so
                  // the code point that broke the match is tried again from the root.
                  if (!processAll && hasGlyph(sequence, segmentStart, index, matcher.flushNode.metadata)) {
                     continue outer;
                  }
                  keepGoing = callback.handleEmoji(sequence, segmentStart, index, matcher.flushNode.metadata);
                  emojiCount++;
                  continue outer;
               }
               index = Character.charCount(codePoint) + index;
               if (index < end) {
                  codePoint = Character.codePointAt(sequence, index);
               }
               continue;
            }
            // Rewinds to the code point after segmentStart, e.g. a failed match starting at 5
            // resumes at 6, or at 7 when a surrogate pair sits at 5, so an emoji starting inside
            // the failed prefix can still be found.
            index = Character.charCount(Character.codePointAt(sequence, segmentStart)) + segmentStart;
            if (index < end) {
               codePoint = Character.codePointAt(sequence, index);
            }
            continue outer;
         }
         // At the end of the range, a match still in progress is reported under the same rules as
         // action 3; the callback's return value no longer matters here.
         if (matcher.state == 2 && matcher.currentNode.metadata != null && (matcher.matchCount > 1 || matcher.hasEmojiStyle())
               && emojiCount < maxEmojis && keepGoing
               && (processAll || !hasGlyph(sequence, segmentStart, index, matcher.currentNode.metadata))) {
            callback.handleEmoji(sequence, segmentStart, index, matcher.currentNode.metadata);
         }
         return callback.getResult();
      }
   }

   public boolean performImeAction(int action) {
      // Actions 2 to 7 first require keyboardActions to be set, since getKeyboardActions throws
      // when it is null. 0 and 1 pass without that check and return false, and any other value
      // goes to throwInvalid.
      if (action == 7) {
         getKeyboardActions();
      } else if (action == 2) {
         getKeyboardActions();
      } else if (action == 6) {
         getKeyboardActions();
      } else if (action == 5) {
         getKeyboardActions();
      } else if (action == 3) {
         getKeyboardActions();
      } else if (action == 4) {
         getKeyboardActions();
      } else if (action != 1 && action != 0) {
         Errors.throwInvalid("invalid ImeAction");
         return false;
      }
      // 6 and 5 move focus with arguments 1 and 2 through the focus manager in third, which must
      // be set. 7 hides the keyboard in first when there is one, and every other accepted action
      // returns false.
      if (action == 6) {
         FocusController focus = (FocusController) third;
         if (focus == null) {
            Checks.uninitialized("focusManager");
            throw null;
         }
         ((FocusControllerImpl) focus).moveFocus(1, true);
         return true;
      }
      if (action == 5) {
         FocusController focus = (FocusController) third;
         if (focus == null) {
            Checks.uninitialized("focusManager");
            throw null;
         }
         ((FocusControllerImpl) focus).moveFocus(2, true);
         return true;
      }
      if (action == 7) {
         SoftKeyboard keyboard = (SoftKeyboard) first;
         if (keyboard != null) {
            ((SoftKeyboardImpl) keyboard).hide();
            return true;
         }
      }
      return false;
   }

   // Stores a value for the current thread; the main thread uses a dedicated slot.
   public void set(Object value) {
      long threadId = ThreadIds.currentThreadId();
      // The main thread writes third directly without the lock; other threads update under the
      // lock object in second.
      if (threadId == MainThread.ID) {
         third = value;
         return;
      }
      synchronized (second) {
         ThreadValueMap map = (ThreadValueMap) ((AtomicReference) first).get();
         int index = map.indexOf(threadId);
         // An existing slot is overwritten in place. A thread seen for the first time gets the map
         // returned by with(), published through the AtomicReference that get() reads without
         // locking.
         if (index >= 0) {
            map.values[index] = value;
            return;
         }
         ((AtomicReference) first).set(map.with(threadId, value));
      }
   }

   /**
    * The canvas, density, direction and size accessors all read and write the drawParams of the
    * DrawState in third.
    */
   public void setCanvas(DrawCanvas canvas) {
      ((DrawState) third).drawParams.canvas = canvas;
   }

   public void setDensity(DrawDensity density) {
      ((DrawState) third).drawParams.density = density;
   }

   public void setDirection(DrawDirection direction) {
      ((DrawState) third).drawParams.direction = direction;
   }

   public void setSize(long size) {
      ((DrawState) third).drawParams.size = size;
   }

   public void unblock() {
      synchronized (this) {
         ((AtomicInteger) first).decrementAndGet();
         // The decrement has already happened when this check throws, so an unbalanced call leaves
         // the count negative.
         if (((AtomicInteger) first).get() < 0) {
            throw new IllegalStateException("Unbalanced call to unblock() detected.");
         }
      }
   }

   public void unregister() {
      KeyedMap map = (KeyedMap) first;
      String key = (String) second;
      // The key's list is taken out and put back only if it still has observers, so a key whose
      // last observer leaves is dropped from the map.
      List observers = (List) map.remove(key);
      if (observers != null) {
         observers.remove((ChangeObserver) third);
      }
      if (observers != null && !observers.isEmpty()) {
         map.set(key, observers);
      }
   }

   public void dispatchByType(FocusNode node, NodeKind kind) {
      TypedHolder firstHolder = (TypedHolder) first;
      TypedHolder secondHolder = (TypedHolder) second;
      TypedHolder thirdHolder = (TypedHolder) third;
      // Ordinal 0 adds the node to first and third, and 1 to second and third. 2 adds it to third
      // when it has a parent and otherwise to first, and 3 to third when it has a parent and
      // otherwise to second. Any other ordinal goes to throwNoBranch.
      int ordinal = kind.ordinal();
      if (ordinal != 0) {
         if (ordinal != 1) {
            if (ordinal != 2) {
               if (ordinal == 3) {
                  if (node.parent != null) {
                     thirdHolder.addNode(node);
                     return;
                  }
                  secondHolder.addNode(node);
                  return;
               }
               Errors.throwNoBranch();
               return;
            }
            if (node.parent != null) {
               thirdHolder.addNode(node);
               return;
            }
            firstHolder.addNode(node);
            return;
         }
         secondHolder.addNode(node);
         thirdHolder.addNode(node);
         return;
      }
      firstHolder.addNode(node);
      thirdHolder.addNode(node);
   }

   public void addEntry(TypeKey type, Listener primaryHandler, Listener secondaryHandler, EntryOptions options) {
      Map entries = (LinkedHashMap) second;
      // The first registration for a type wins; a second one with the same TypeKey throws instead
      // of replacing it.
      if (!entries.containsKey(type)) {
         entries.put(type, new RegistryEntry(type, primaryHandler, secondaryHandler, options));
         return;
      }
      Errors.throwIllegalArgument(StringJoin.concat("An `entry` with the same `clazz` has already been added: ", type.getName(), "."));
   }

   public boolean tryBlock() {
      synchronized (this) {
         // Blocking is refused while the flag in second is set; otherwise the count in first rises
         // and must later be balanced by unblock.
         if (!((AtomicBoolean) second).get()) {
            ((AtomicInteger) first).incrementAndGet();
            return true;
         }
      }
      return false;
   }

   public boolean isFlotic(FocusNode node) {
      boolean hasNoParent = node.parent == null;
      boolean tracked = ((ObjectSet) ((TypedHolder) first).items).contains(node)
            || ((ObjectSet) ((TypedHolder) second).items).contains(node);
      // True only for a node that has a parent and sits in the first or second set; membership in
      // third alone does not count.
      return !hasNoParent && tracked;
   }

   public void discoverInitializers(Bundle metadata) {
      HashSet discovered = (HashSet) second;
      // Metadata keys whose value equals the androidx_startup string resource are treated as class
      // names, and those that implement StartupComponent join the discovered set; a null bundle
      // does nothing.
      String marker = ((Context) third).getString(R.string.androidx_startup);
      if (metadata != null) {
         try {
            HashSet initializing = new HashSet<>();
            for (String key : metadata.keySet()) {
               if (marker.equals(metadata.getString(key, null))) {
                  Class<StartupComponent> componentType = StartupComponent.class;
                  Class candidate = Class.forName(key);
                  if (componentType.isAssignableFrom(candidate)) {
                     discovered.add(candidate);
                  }
               }
            }
            // All discovered classes share one initializing set, so cycles are caught across the
            // whole graph. Because discovered is the singleton's set, classes found by earlier
            // calls are visited again but served from the cache.
            for (Class component : (HashSet<Class>) discovered) {
               initializeClass(component, initializing);
            }
         } catch (ClassNotFoundException e) {
            throw new StartupError(e);
         }
      }
   }

   public Object initializeClass(Class clazz, HashSet initializing) {
      HashMap initialized = (HashMap) first;
      boolean tracing = Tracing.isEnabled();
      Object result;
      try {
         if (tracing) {
            Tracing.beginSection(clazz.getSimpleName());
         }
         // initializing holds the classes on the current dependency path, e.g. A depending on B
         // depending on A finds A already in the set and throws here. Inside a dependency call,
         // that exception reaches the catch below and arrives wrapped in StartupError.
         if (initializing.contains(clazz)) {
            String message = "Cannot initialize " + clazz.getName() + ". Cycle detected.";
            throw new IllegalStateException(message);
         }
         if (!initialized.containsKey(clazz)) {
            initializing.add(clazz);
            try {
               // Each component needs a no-argument constructor. Its dependencies are created
               // depth-first before its own create, which receives the stored application context.
               StartupComponent component = (StartupComponent) clazz.getDeclaredConstructor(null).newInstance(null);
               List dependencies = component.dependencies();
               if (!dependencies.isEmpty()) {
                  for (Class dependency : (List<Class>) dependencies) {
                     if (!initialized.containsKey(dependency)) {
                        initializeClass(dependency, initializing);
                     }
                  }
               }
               result = component.create((Context) third);
               initializing.remove(clazz);
               // Caching the result in first means each class is created at most once per
               // singleton; later requests take the branch below.
               initialized.put(clazz, result);
            } catch (Throwable e) {
               throw new StartupError(e);
            }
         } else {
            result = initialized.get(clazz);
         }
      } finally {
         Trace.endSection();
      }
      return result;
   }

   @Override
   public float approachOffset(float velocity, float decayOffset) {
      return 0.0F;
   }

   public Object get() {
      long threadId = ThreadIds.currentThreadId();
      if (threadId == MainThread.ID) {
         return third;
      }
      ThreadValueMap map = (ThreadValueMap) ((AtomicReference) first).get();
      int index = map.indexOf(threadId);
      if (index >= 0) {
         return map.values[index];
      }
      return null;
   }

   public DrawCanvas getCanvas() {
      return ((DrawState) third).drawParams.canvas;
   }

   // Returns the wrapped default locales, rebuilt only when the system list changes.
   public LocaleListWrapper getLocales() {
      LocaleList locales = LocaleList.getDefault();
      LocaleListWrapper cached;
      synchronized ((SyncLock) third) {
         cached = (LocaleListWrapper) second;
         // The cache is keyed by the identity of the default LocaleList, so a new list object
         // rebuilds it even when its contents are equal. The check and the update both run under
         // the SyncLock in third.
         if (cached == null || locales != (LocaleList) first) {
            int size = locales.size();
            ArrayList wrapped = new ArrayList<>(size);
            for (int index = 0; index < size; index++) {
               wrapped.add(new LocaleWrapper(locales.get(index)));
            }
            LocaleListWrapper result = new LocaleListWrapper(wrapped);
            first = locales;
            second = result;
            return result;
         }
      }
      return cached;
   }

   @Override
   public float snapOffset(float velocity) {
      SnapLayout layout = (SnapLayout) first;
      float offset = layout.currentOffset();
      SnapPositions positions = layout.positions();
      Listener distanceMapper = (Listener) second;
      ThresholdSupplier threshold = (ThresholdSupplier) third;
      // A NaN offset goes to throwRequirement. Zero velocity snaps to the nearest position, and a
      // speed at or above the threshold snaps to the next position in the direction of motion.
      if (!Float.isNaN(offset)) {
         int decision = 0;
         boolean moving = Math.abs(velocity) > 0.0F;
         boolean forward = moving && velocity > 0.0F;
         Object target;
         if (!moving) {
            target = positions.nearest(offset);
         } else if (Math.abs(velocity) >= Math.abs(((Number) threshold.get()).floatValue())) {
            target = positions.directional(offset, forward);
         } else {
            target = positions.directional(offset, false);
            float backwardOffset = positions.offsetOf(target);
            Object forwardTarget = positions.directional(offset, true);
            float forwardOffset = positions.offsetOf(forwardTarget);
            // For slower flings, limit is the mapped gap between the two neighbours. If the
            // neighbour behind the motion is at least limit away, the snap follows the motion;
            // otherwise it goes to that neighbour. E.g. offset 30, neighbours at 0 and 100, a
            // mapper giving 50 and a small positive velocity: 30 < 50, so the target is 0 and the
            // result is -30.
            float limit = Math.abs(((Number) distanceMapper.invoke(Float.valueOf(Math.abs(backwardOffset - forwardOffset)))).floatValue());
            if (Math.abs((!forward ? forwardOffset : backwardOffset) - offset) >= limit) {
               decision = 1;
            }
            if (decision == 1) {
               if (forward) {
                  target = forwardTarget;
               }
            } else {
               if (decision != 0) {
                  Errors.throwNoBranch();
                  return 0.0F;
               }
               if (!forward) {
                  target = forwardTarget;
               }
            }
         }
         // The result is a distance to travel, the target's offset minus the current offset, so a
         // negative value moves backward.
         return layout.positions().offsetOf(target) - offset;
      }
      Errors.throwRequirement("The offset provided to computeTarget must not be NaN.");
      return 0.0F;
   }

   public DrawDensity getDensity() {
      return ((DrawState) third).drawParams.density;
   }

   @Override
   public SecondaryView getSecondary() {
      return (SecondaryWrapper) third;
   }

   public int startIndex() {
      if (getLayoutInfo().visibleItems.isEmpty()) {
         return -1;
      }
      // The visible range is widened by extraItems and clamped at 0, e.g. first visible 2 with 5
      // extra gives 0; the arithmetic is in long, so the subtraction cannot overflow int.
      long index = (long) ((VisibleItem) ListUtils.first(getLayoutInfo().visibleItems)).index - getLayoutInfo().extraItems;
      return (int) (index < 0L ? 0L : index);
   }

   public boolean hasItems() {
      return !getLayoutInfo().visibleItems.isEmpty();
   }

   @Override
   public PrimaryView getPrimary() {
      return (PrimaryWrapper) second;
   }

   public ImeActions getKeyboardActions() {
      ImeActions actions = (ImeActions) second;
      if (actions == null) {
         Checks.uninitialized("keyboardActions");
         throw null;
      }
      return actions;
   }

   public int endIndex() {
      if (getLayoutInfo().visibleItems.isEmpty()) {
         return -1;
      }
      long index = (long) ((VisibleItem) ListUtils.last(getLayoutInfo().visibleItems)).index + getLayoutInfo().extraItems;
      // Clamped to the last item, e.g. last visible 48 with 2 extra and 50 items gives 49.
      long lastIndex = itemCount() - 1L;
      return (int) (index > lastIndex ? lastIndex : index);
   }

   public DrawDirection getDirection() {
      return ((DrawState) third).drawParams.direction;
   }

   public LayoutSnapshot getLayoutInfo() {
      LayoutSnapshot layoutInfo = (LayoutSnapshot) second;
      if (layoutInfo == null) {
         Checks.uninitialized("layoutInfo");
         throw null;
      }
      return layoutInfo;
   }

   public int endOverflow() {
      if (getLayoutInfo().visibleItems.isEmpty()) {
         return 0;
      }
      // Distance between the end of the last visible item, including one spacing, and viewportEnd,
      // taken as an absolute value on whichever side it falls.
      return Math.abs(((VisibleItem) ListUtils.last(getLayoutInfo().visibleItems)).offset + getLayoutInfo().itemSize
            + getLayoutInfo().spacing - getLayoutInfo().viewportEnd);
   }

   public int startOverflow() {
      boolean empty = getLayoutInfo().visibleItems.isEmpty();
      int none = 0;
      if (empty) {
         return 0;
      }
      int distance = ((VisibleItem) ListUtils.first(getLayoutInfo().visibleItems)).offset + -getLayoutInfo().viewportStart;
      // Only a first item that begins at or before viewportStart counts, e.g. offset -12 with
      // start 0 gives 12, while one starting after the viewport start gives 0.
      return Math.abs(distance <= 0 ? distance : none);
   }

   public long getSize() {
      return ((DrawState) third).drawParams.size;
   }

   public int itemCount() {
      return ((Number) ((CountProvider) first).get()).intValue();
   }

   // Checks (and caches in the metadata flags) whether the font can draw the given range.
   public boolean hasGlyph(CharSequence sequence, int start, int end, EmojiMetadata metadata) {
      // Flag 1 records a missing glyph and flag 2 a present one. When either is set the font is
      // not asked again, and the 4 bit is preserved on update.
      if ((metadata.flags & 3) == 0) {
         GlyphChecker checker = (GlyphChecker) third;
         FlatTable table = metadata.getTable();
         int offset = table.fieldOffset(8);
         if (offset != 0) {
            ((ByteBuffer) table.buffer).getShort(offset + table.start);
         }
         ThreadLocal builders = GlyphChecker.BUILDER;
         if (builders.get() == null) {
            builders.set(new StringBuilder());
         }
         // Each thread reuses one StringBuilder, cleared before the chars from start to end are
         // copied in.
         StringBuilder builder = (StringBuilder) builders.get();
         builder.setLength(0);
         for (; start < end; start++) {
            builder.append(sequence.charAt(start));
         }
         boolean found = checker.paint.hasGlyph(builder.toString());
         int keptFlags = metadata.flags & 4;
         metadata.flags = found ? keptFlags | 2 : keptFlags | 1;
      }
      return (metadata.flags & 3) == 2;
   }
}
