// Out of the build: the bodies of TypedHolder other than the catalog DAO (which is in
// src/main/java/unnamed/TypedHolder.kt): library bodies that no app code reaches.
package unnamed

import android.os.Build
import android.os.Bundle
import android.os.Parcel

import java.io.Serializable
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReadWriteLock

/**
 * Holds a kind byte and one untyped value. Most methods cast the value to the type they expect, so
 * calling one on a holder whose value has a different type throws ClassCastException.
 */
class TypedHolder : OffsetCalculator, TransformHost, DecayApproach {
    val kind: Byte
    /**
     * Set once by the chosen constructor. It stays null for the (kind, Char) constructor.
     */
    var value: Any? = null

    // Creates the backing value that matches the given kind.
    constructor(kind: Byte) {
        this.kind = kind
        // Kinds 1, 4, 7, 11, 12, 18, 23, 25, 28 and 29 get specific backing values. Any other kind
        // gets an empty HashMap.
        when (kind.toInt()) {
            1 -> {
                value = if (Build.VERSION.SDK_INT >= 26) {
                    NodeProviderApi26(this)
                } else {
                    NodeProviderLegacy(this)
                }
            }
            4 -> {
                value = AtomicReference<Any?>(null)
            }
            7 -> {
                value = TimedCache(Ticker.DEFAULT)
            }
            11 -> {
                value = NodeSet(Common.NODE_ORDER)
            }
            12 -> {
                value = ConcurrentHashMap<Any, Any>(16)
            }
            18 -> {
                value = ArrayList<Any>(20)
            }
            // The entered check runs before onEnter, and entered is set only after onEnter
            // returns. An abandoned store is kept as the value without entering.
            23 -> {
                val store = ValuesStore()
                this.value = store
                if (!store.abandoned) {
                    if (store.entered) {
                        StoreChecks.fail("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?")
                    }
                    store.onEnter()
                    store.entered = true
                }
            }
            25 -> {
                value = CopyOnWriteArrayList<Any>()
                HashMap<Any, Any>()
            }
            28 -> {
                // API 28 and above picks ApiImpl kind 16, and older releases pick kind 17.
                value = if (Build.VERSION.SDK_INT >= 28) {
                    ApiImpl(16.toByte())
                } else {
                    ApiImpl(17.toByte())
                }
            }
            29 -> {
                value = LongMap()
            }
            else -> {
                value = HashMap<Any, Any>()
            }
        }
    }

    /**
     * Stores the given value as is, whatever the kind.
     */
    constructor(value: Any?, kind: Byte) {
        this.kind = kind
        this.value = value
    }

    constructor(kind: Byte, c: Char) {
        this.kind = kind
    }


    // Builds one row of arc segments for every interval between two consecutive times.
    constructor(modes: IntArray, times: FloatArray, points: Array<FloatArray>) {
        this.kind = 3
        // For n times there are n - 1 intervals. So modes needs at least n - 1 entries and points
        // at least n. An empty times array gives a negative size and throws.
        val count = times.size - 1
        val rows = arrayOfNulls<Array<ArcSegment?>>(count)
        var lastMode = 1
        var arcMode = 1
        for (index in 0 until count) {
            // Mode 0 uses arc mode 3, and modes 4 and 5 use themselves, without changing lastMode.
            // Modes 1 and 2 set both. Mode 3 alternates from lastMode, so modes [3, 3, 3] give arc
            // modes 2, 1, 2. Any other mode keeps the previous arc mode.
            when (modes[index]) {
                0 -> arcMode = 3
                1 -> {
                    lastMode = 1
                    arcMode = lastMode
                }
                2 -> {
                    lastMode = 2
                    arcMode = lastMode
                }
                3 -> {
                    lastMode = if (lastMode != 1) 1 else 2
                    arcMode = lastMode
                }
                4 -> arcMode = 4
                5 -> arcMode = 5
            }
            val start = points[index]
            val end = points[index + 1]
            val startTime = times[index]
            val endTime = times[index + 1]
            // Each segment takes one x,y pair from the start and end points. A point of 4 floats
            // gives 2 segments.
            val segmentCount = start.size % 2 + start.size / 2
            val segments = arrayOfNulls<ArcSegment>(segmentCount)
            for (segment in 0 until segmentCount) {
                val x = segment * 2
                val y = x + 1
                segments[segment] = ArcSegment(arcMode, startTime, endTime, start[x], start[y], end[x], end[y])
            }
            rows[index] = segments
        }
        value = rows
    }

    /**
     * Wraps a zero-filled IntArray of the given length, with kind 26.
     */
    constructor(index: Int) {
        this.kind = 26
        value = IntArrays.wrap(IntArray(index))
    }

    fun translate(dx: Float, dy: Float) {
        (value as DrawTarget).transform().translate(dx, dy)
    }

    /**
     * The stored offset packs x in the high 32 bits and y in the low 32. Both sizes are packed the
     * same way. Only the x alignment depends on layout direction, while y passes true.
     */
    override fun calculateOffset(anchor: IntBounds, windowSize: Long, direction: Direction, contentSize: Long): Long {
        val offset = ((value as OffsetState).get() as PackedOffset).packed
        val x = Placement.align(
            anchor.left + (offset shr 32).toInt(),
            (contentSize shr 32).toInt(),
            (windowSize shr 32).toInt(),
            direction == Direction.Ltr
        )
        // The y result is masked so that a negative y does not sign-extend into the x half. For
        // example, x = 10 and y = -5 pack as (10 shl 32) or 0xFFFFFFFB.
        return (Placement.align(
            anchor.top + (offset and 0xffffffffL).toInt(),
            (contentSize and 0xffffffffL).toInt(),
            (windowSize and 0xffffffffL).toInt(),
            true
        ).toLong() and 0xffffffffL) or (x.toLong() shl 32)
    }

    /**
     * Add a node to this depth sorted set.
     */
    fun addNode(node: TreeNode) {
        if (!node.isAttached()) {
            NodeChecks.fail("DepthSortedSet.add called on an unattached node")
        }
        (value as NodeSet).add(node)
    }

    override suspend fun animateFloat(
        target: ScrollTarget,
        start: Float,
        velocity: Float,
        onStep: Callback?
    ): AnimResult {
        // The decay starts from an animation state with value 0 and the given velocity, using the
        // stored DecaySpec.
        return DecayAnimations.animateDecay(target, start, AnimationStates.create(0.0f, velocity), value as DecaySpec, onStep)
    }

    fun onMessage(id: Int, info: NodeInfo?, key: String?, bundle: Bundle?) {

    }

    fun clipRect(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int) {
        (value as DrawTarget).transform().clipRect(left, top, right, bottom, clipOp)
    }

    fun getFragment(index: Int): NodeInfo? {
        return null
    }

    fun release() {
        value as Resource
    }

    fun writeByte2(b: Byte) {
        (value as Parcel).writeByte(b)
    }

    fun writeFloat2(f: Float) {
        (value as Parcel).writeFloat(f)
    }

    // Writes a type tag, then the value unless the tag is 0.
    fun writeTextUnit(unit: Long) {
        // Type 0 writes only tag 0. Type 1 shl 32 writes tag 1 and type 2 shl 32 writes tag 2,
        // each followed by the float value.
        var tag = 0
        val type = TextUnits.typeOf(unit)
        if (!TextUnitTypes.equal(type, 0L)) {
            if (TextUnitTypes.equal(type, 4294967296L)) {
                tag = 1
            } else if (TextUnitTypes.equal(type, 8589934592L)) {
                tag = 2
            }
        }
        writeByte2(tag.toByte())
        if (!TextUnitTypes.equal(TextUnits.typeOf(unit), 0L)) {
            writeFloat2(TextUnits.valueOf(unit))
        }
    }

    fun getFragmentAt(index: Int): NodeInfo? {
        return null
    }

    fun acquireLock(): BoolState {
        val tracker = LoadTracker.instance()
        // If the tracker already reports state 1, the result is a constant true and no callback is
        // registered.
        if (tracker.currentState() == 1) {
            return ConstantBoolState(true)
        }
        val state = States.mutableOf(false)
        val callback = LoadCallback(state, this)
        (tracker.lock as ReadWriteLock).writeLock().lock()
        try {
            // In states 1 or 2 the callback is posted right away with the current state. Otherwise
            // it waits in the tracker's callback list.
            if (tracker.state.toInt() == 1 || tracker.state.toInt() == 2) {
                val handler = tracker.handler
                val current = tracker.state
                val list = Arrays.asList(callback)
                handler.post(CallbackDispatch(list, current, null))
            } else {
                tracker.callbacks.add(callback)
            }
        } finally {
            (tracker.lock as ReadWriteLock).writeLock().unlock()
        }
        // The returned state starts false and is the same object handed to LoadCallback.
        return state
    }

    fun setBounds(left: Float, top: Float, right: Float, bottom: Float) {
        val target = value as DrawTarget
        val transform = target.transform()
        // Size is packed as float bits, width high and height low. The insets are subtracted: a
        // 100 × 50 target with left 10, right 20, top 5 and bottom 5 becomes 70 × 40.
        val width = Float.fromBits((target.size() shr 32).toInt()) - (right + left)
        val height = Float.fromBits((target.size() and 0xffffffffL).toInt()) - (bottom + top)
        val widthBits = width.toRawBits().toLong()
        val packed = (height.toRawBits().toLong() and 0xffffffffL) or (widthBits shl 32)

        // Written as negated >= checks so that a NaN width or height also fails, not only a
        // negative one.
        if (!(Float.fromBits((packed shr 32).toInt()) >= 0.0f)
            || !(Float.fromBits((packed and 0xffffffffL).toInt()) >= 0.0f)
        ) {
            SizeChecks.fail("Width and height must be greater than or equal to zero")
        }
        target.setSize(packed)
        // The origin moves by the left and top insets after the size shrinks.
        transform.translate(left, top)
    }

    fun onCommand(id: Int, action: Int, bundle: Bundle?): Boolean {
        return false
    }

    fun applyDiff(batch: PointerBatch, mapper: PositionMapper): ProcessedPointers {
        // Maps each pointer id to its last down sample. It is updated in place, so state carries
        // from one batch to the next.
        val previous = value as LongMap
        val samples = batch.pointers as ArrayList<*>
        val changes = LongMap(samples.size)
        for (i in 0 until samples.size) {
            val sample = samples[i] as PointerSample
            val id = sample.id
            val last = previous.get(id) as LastPointer?
            val uptime: Long
            val position: Long
            val down: Boolean
            // A pointer not seen before reports its current uptime and position as previous and
            // was not down, so a first down sample reads as a press.
            if (last == null) {
                uptime = sample.uptime
                position = sample.position
                down = false
            } else {
                uptime = last.uptime
                down = last.down
                // The stored screen position is mapped into local coordinates at the time of this
                // batch.
                position = mapper.screenToLocal(last.screenPosition)
            }
            val pointerId = sample.id
            changes.put(
                pointerId,
                PointerChange(
                    pointerId,
                    sample.uptime,
                    sample.position,
                    sample.down,
                    sample.pressure,
                    uptime,
                    position,
                    down,
                    sample.type,
                    sample.enterExit,
                    sample.history,
                    sample.scroll,
                    sample.rawPosition,
                    sample.sourceEvent
                )
            )
            // Only down pointers are remembered. A released pointer's entry is removed, so its
            // next appearance starts fresh.
            if (sample.down) {
                previous.put(id, LastPointer(sample.uptime, sample.screenPosition, sample.down))
            } else {
                previous.remove(id)
            }
        }
        return ProcessedPointers(changes, batch)
    }

    override fun toString(): String {
        return when (kind.toInt()) {
            11 -> (value as NodeSet).toString()
            else -> super.toString()
        }
    }

    fun removeNode(node: TreeNode): Boolean {
        if (!node.isAttached()) {
            NodeChecks.fail("DepthSortedSet.remove called on an unattached node")
        }
        return (value as NodeSet).remove(node)
    }

    /**
     * The list holds alternating names and values. Names at even indices are compared
     * case-insensitively. Each match removes the name and the value after it.
     */
    fun removeHeader(name: String) {
        val list = value as ArrayList<String?>
        var i = 0
        while (i < list.size) {
            if (name.equals(list[i], ignoreCase = true)) {
                list.removeAt(i)
                list.removeAt(i)
                // Stepping back by 2 before the += 2 rechecks the same index. For example,
                // removing "a" from [A, 1, a, 2] matches at 0 twice and empties the list.
                i -= 2
            }
            i += 2
        }
    }

    /**
     * Moves to the pivot, rotates by the amount, then moves back, so the rotation is about the
     * pivot point rather than the origin.
     */
    fun scaleAbout(amount: Float, pivot: Long) {
        val transform = (value as DrawTarget).transform()
        val xBits = (pivot shr 32).toInt()
        val x = Float.fromBits(xBits)
        val yBits = (pivot and 0xffffffffL).toInt()
        transform.translate(x, Float.fromBits(yBits))
        transform.rotate(amount)
        transform.translate(-Float.fromBits(xBits), -Float.fromBits(yBits))
    }

    /**
     * Same pivot pattern as scaleAbout, but scales by sx and sy about the pivot.
     */
    fun translateAround(sx: Float, sy: Float, pivot: Long) {
        val transform = (value as DrawTarget).transform()
        val xBits = (pivot shr 32).toInt()
        val x = Float.fromBits(xBits)
        val yBits = (pivot and 0xffffffffL).toInt()
        transform.translate(x, Float.fromBits(yBits))
        transform.scale(sx, sy)
        transform.translate(-Float.fromBits(xBits), -Float.fromBits(yBits))
    }

    fun collectItems(line: Int): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        val layout = value as ItemLayout
        // Content is read with snapshot read observation suspended. The finally block restores the
        // previous snapshot even if measuring throws.
        val snapshot = Snapshots.current()
        val observer: Callback? = snapshot?.readObserver()
        val previous = Snapshots.makeCurrentNonObservable(snapshot)
        try {
            // A frozen layout uses its frozen content instead of the current state. If there is no
            // content, the result is an empty list.
            val content = if (layout.frozen) layout.frozenContent else layout.contentState.getValue() as ItemContentSet?
            if (content != null) {
                // One counter, starting at 1, is shared by every item content built in this call.
                val counter = IntHolder()
                counter.value = 1
                val items = content.lines.itemsAt(line) as List<*>
                val size = items.size
                for (i in 0 until size) {
                    val pair = items[i] as ItemPair
                    val measurer = layout.measurer
                    val index = (pair.first as Number).toInt()
                    // Each pair holds the item index first and its packed constraints second.
                    val constraints = (pair.second as PackedConstraints).packed
                    list.add(measurer.measure(index, constraints, false, LineItemContent(null, counter, items, line, content)))
                }
            }
        } finally {
            Snapshots.restoreNonObservable(snapshot, previous, observer)
        }
        return list
    }

    companion object {
        @JvmField
        val RETRY_DELAYS = longArrayOf(5000L, 15000L, 60000L, 120000L, 300000L)

        @JvmStatic
        fun itemContentAt(holder: TypedHolder, index: Int): ComposedItem {
            val source = holder.value as ItemSource
            val snapshot = Snapshots.current()
            val observer: Callback? = snapshot?.readObserver()
            val previous = Snapshots.makeCurrentNonObservable(snapshot)
            val items = try {
                source.itemsState.getValue() as ItemsSnapshot
            } finally {
                Snapshots.restoreNonObservable(snapshot, previous, observer)
            }
            return source.itemFactory.create(index, items.provider, source.scope, ItemContent(index, items))
        }
    }
}
