/*
 * Supplies a lazy list's key and content-type lambdas as plain classes. The key lambda looks up
 * the item at an index and hands it to the selector.
 */
package unnamed

/** A pass's list key: its satellite and start. Kind 0 is the only kind. */
class PassKeySelector(val kind: Byte) : (Any?) -> Any {
    /**
     * Satellite 25544 starting at 1000 gives "25544_1000", so two passes with the same satellite
     * and start would share a key.
     */
    override fun invoke(pass: Any?): Any = (pass as OrbitalPass).let { "${it.catalogNumber}_${it.aosTime}" }
}

/** The key of the item at an index of [list], by [selector]. */
class ItemKeyLambda(val selector: (Any?) -> Any, val list: List<*>, val kind: Byte) : (Int) -> Any {
    override fun invoke(index: Int): Any = selector(list[index])
}

/** The content type of the item at an index of [list]: none, all rows are alike. */
class ContentTypeLambda(val list: List<*>, val kind: Byte) : (Int) -> Any? {
    /**
     * Returning null for every index lets any row's composition be reused for any other.
     */
    override fun invoke(index: Int): Any? = null
}
