/*
 * Lazily walks the set's metadata as 64-bit words of eight slot bytes, treating a byte below 0x80
 * as occupied. The final metadata word is never scanned, and fewer than two words yield nothing.
 */
package unnamed

class Utf8Validator(private val source: ElementSetView, private val cursorRef: ElementIterator) {
    /** Yields every occupied slot's element, recording its index in [cursorRef] first. */
    fun validate(): Iterator<Any?> = iterator {
        val metadata = source.set.metadata
        val last = metadata.size - 2
        if (last < 0) return@iterator
        val emptyGroup = 0x8080808080808080uL.toLong()
        for (i in 0..last) {
            var word = metadata[i]
            // Skip groups whose slots are all free
            if (((word.inv() shl 7) and word and emptyGroup) != emptyGroup) {
                // end is 8 for groups before last and 7 for last: with i == last, (0).inv() is -1
                // and ushr 31 gives 1, so iteration stops after that group.
                val end = 8 - ((i - last).inv() ushr 31)
                for (j in 0 until end) {
                    if ((word and 0xFF) < 0x80) {
                        val index = (i shl 3) + j
                        cursorRef.current = index
                        yield(source.set.elements[index])
                    }
                    word = word shr 8
                }
                if (end != 8) return@iterator
            }
        }
    }
}
